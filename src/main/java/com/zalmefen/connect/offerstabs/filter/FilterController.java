/*
 * Coordinates the filter panel, whose helper classes all read and write this controller's
 * package-private fields. bindViews builds two lists: a vertical one for every filter option and a
 * horizontal strip for the chosen ones. setSlidingPanel then attaches the panel, button and strip
 * listeners. Loading, saving and resetting each run on a SyncTaskThread with a callback object
 * that works on those fields. setReloadEnabledAndLoad reads bundled JSON, falling back to the
 * network, and setCategoryName loads one category's options. bindViews must run before
 * setSlidingPanel, which uses the buttons and adapter that bindViews creates.
 */
package com.zalmefen.connect.offerstabs.filter;

import app.home.adapter.FilterOptionsAdapter;
import com.zalmefen.connect.home.adapter.SelectedFiltersAdapter;

import app.api.ApiRequests;
import app.callbacks.FragmentNavigator;
import com.zalmefen.connect.customviews.SlidingUpPanelLayout;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelFilterSelectionItem;
import com.zalmefen.connect.models.ModelFiltersEndPointResult;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FilterController {

    /**
     * bindViews casts this to Activity when it builds the adapters, so it must be an Activity.
     */
    Context context;
    private Button doneButton;
    private Button clearButton;
    /**
     * Horizontal strip of chosen filters, hidden until Done produces a non-empty selection.
     */
    RecyclerView selectedRecycler;
    FilterOptionsAdapter optionsAdapter;
    SelectedFiltersAdapter selectedAdapter;
    SlidingUpPanelLayout slidingPanel;
    String categoryName;
    /**
     * Last selection handed to the listener; it is null until Done or a strip removal sets it, so
     * readers check for null.
     */
    List<ModelFilterOptionsItem> selectedItems;
    /**
     * Rows shown in the options list, in adapter order; refreshSectionSummary uses positions in
     * this list as adapter positions.
     */
    List<ModelFilterOptionsItem> allItems;
    /**
     * Options grouped by section name in insertion order, looked up by an option's section name to
     * build its header summary.
     */
    LinkedHashMap<String, ArrayList<ModelFilterOptionsItem>> sectionMap;

    FragmentNavigator callback;
    OnFilterChangeListener listener;
    /**
     * Set when a category is chosen, and cleared by the Done and Clear buttons.
     */
    boolean categorySelected = false;
    /**
     * FilterResultSaver reads this to decide whether to load category options.
     */
    boolean reloadEnabled = true;

    public FilterController(Context context) {
        this.context = context;
    }

    public List<ModelFilterOptionsItem> getSelectedItems() {
        return this.selectedItems;
    }

    public void setCallback(FragmentNavigator callback) {
        this.callback = callback;
    }

    public void bindViews(View rootView) {
        doneButton = (Button) rootView.findViewById(R.id.btn_done_filter);
        clearButton = (Button) rootView.findViewById(R.id.btn_clear_filter);
        RecyclerView filtersRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_filters);

        optionsAdapter = new FilterOptionsAdapter((Activity) context);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(context);
        filterLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        filtersRecycler.setLayoutManager(filterLayoutManager);
        filtersRecycler.setAdapter(optionsAdapter);

        selectedRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_filters_selected);
        LinearLayoutManager selectedFiltersManager = new LinearLayoutManager(context);
        selectedFiltersManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(selectedFiltersManager);
        selectedAdapter = new SelectedFiltersAdapter((Activity) context, selectedRecycler);
        selectedRecycler.setAdapter(selectedAdapter);
        // Stays hidden until Done finds at least one selected item.
        selectedRecycler.setVisibility(View.GONE);

    }

    /**
     * Linear scan that returns the first position whose uid equals the given one, or -1. For
     * example, uids a, b, c with "b" give 1. A null uid in the list throws.
     */
    final int indexOfUid(List<ModelFilterSelectionItem> items, String uid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUid().equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * bindViews must have run, because doneButton, clearButton and selectedAdapter are
     * dereferenced here.
     */
    public void setSlidingPanel(SlidingUpPanelLayout slidingUpPanelLayout) {
        slidingPanel = slidingUpPanelLayout;
        slidingPanel.setPanelSlideListener(new SlidingPanelListener(this));
        doneButton.setOnClickListener(new FilterDoneClickListener(this));
        clearButton.setOnClickListener(new FilterClearClickListener(this));
        selectedAdapter.setSelectionListener(new FilterSelectionListener(this));
    }

    public void setListener(OnFilterChangeListener filterChangeListener) {
        listener = filterChangeListener;
    }

    /**
     * Records the category and at once starts a background load of its options.
     */
    public void setCategoryName(String category) {
        categoryName = category;
        categorySelected = true;
        fetchCategoryFilters();
    }

    // Updates the header row of the item's section with the names of its selected options
    void refreshSectionSummary(ModelFilterOptionsItem item) {
        try {
            // i follows filterItem's position in allItems, so it can be passed to
            // notifyItemChanged as the adapter position.
            int i = -1;
            for (ModelFilterOptionsItem filterItem : allItems) {
                i++;
                // Row type 1 marks a section header; FilterResultSaver stores option rows as type
                // 2.
                if (filterItem.getRowType() == 1) {
                    if (item.getSection_name().equals(filterItem.getSection_name())) {
                        ArrayList<ModelFilterOptionsItem> optionsItems = sectionMap.get(item.getSection_name());
                        if (optionsItems != null && optionsItems.size() > 0) {

                            // Only selection types 1 and 2 get a name summary, but the header row
                            // is refreshed for any type.
                            if (optionsItems.get(0).getSelection_type() == 1
                                    || optionsItems.get(0).getSelection_type() == 2) {

                                StringBuilder summaryBuilder = new StringBuilder();

                                for (ModelFilterOptionsItem i_filterItem : optionsItems) {
                                    if (i_filterItem.isOptionSelected()) {
                                        // A comma goes before every name but the first, so
                                        // selecting A and C gives "A,C".
                                        if (!summaryBuilder.toString().equals("")) {
                                            summaryBuilder.append(",");
                                        }
                                        summaryBuilder.append(i_filterItem.getName());
                                    }
                                }
                                if (!summaryBuilder.toString().equals("")) {
                                    filterItem.setSelectedValuesString(summaryBuilder.toString());
                                } else {
                                    // With nothing selected, the summary becomes null rather than
                                    // an empty string.
                                    filterItem.setSelectedValuesString(null);
                                }
                            }
                            optionsAdapter.notifyItemChanged(i);

                            // Stops at the first header for the section; later headers with the
                            // same name are not touched.
                            break;
                        }
                    }
                }
            }
        } catch (Exception err) {

        }
    }

    /**
     * Sets the flag that FilterResultSaver reads later, then parses the bundled filter JSON on a
     * worker thread.
     */
    public void setReloadEnabledAndLoad(boolean enabled) {
        reloadEnabled = enabled;
        SyncTaskThread thread = new SyncTaskThread(context, null, new FilterLocalLoader(this));
        thread.start();
    }

    public interface OnFilterChangeListener {
        void onFiltersChanged(List<ModelFilterOptionsItem> selectedItems);
    }

    final void processFilterResult(ModelFiltersEndPointResult filterResult) {
        SyncTaskThread thread = new SyncTaskThread(AppClass.getAppContext(), filterResult, new FilterResultSaver(this));
        thread.start();
    }

    final void fetchFilters() {
        ApiRequests.fetchFilters(new FilterRequestListener(this));
    }

    final void fetchCategoryFilters() {
        SyncTaskThread thread = new SyncTaskThread(AppClass.getAppContext(), categoryName, new FilterOptionsLoader(this));
        thread.start();
    }

    final void resetSavedFilters() {
        // The adapter's current selection is the thread input that FilterResetSaver.onResult
        // receives.
        SyncTaskThread thread = new SyncTaskThread(AppClass.getAppContext(), optionsAdapter.getSelectedItems(), new FilterResetSaver(this));
        thread.start();
    }

    final void saveSelectedFilters() {
        // Takes the same input as resetSavedFilters, but the saver keeps the flags as they are.
        SyncTaskThread thread = new SyncTaskThread(AppClass.getAppContext(), optionsAdapter.getSelectedItems(), new FilterSelectionSaver(this));
        thread.start();
    }
}
