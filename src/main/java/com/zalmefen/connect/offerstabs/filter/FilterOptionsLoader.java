/*
 * Turns stored filter options into the flat row list that the filter panel shows, then hands that
 * list to the owning FilterController. onResult queries option rows for one category, or for all
 * of them, and copies the saved Yes, No and option flags onto rows with matching uids. It then
 * groups the rows by section name and adds a header row for each section. Some sections collapse
 * into a single summary row, and the result is sorted by section order id. onStart reads the
 * sections and sectionMap that onResult built, so it has nothing to publish if onResult has not
 * produced rows.
 */
package com.zalmefen.connect.offerstabs.filter;

import android.content.Context;
import android.view.View;

import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelFilterSelectionItem;
import com.zalmefen.connect.utils.ResultCallback2;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

class FilterOptionsLoader extends ResultCallback2 {
    final FilterController owner;
    /**
     * Maps each section name to its option rows; the LinkedHashMap keeps sections in the order
     * their first row came from the database. It is rebuilt on every onResult.
     */
    private LinkedHashMap<String, ArrayList<ModelFilterOptionsItem>> sectionMap;
    /**
     * The flat list the adapter shows: one header row (row type 0) per section, followed by either
     * one summary row (row type 1) or the section's own option rows.
     */
    List<ModelFilterOptionsItem> sections;

    FilterOptionsLoader(FilterController controller) {
        super();
        owner = controller;
    }

    @Override
    public void onResult(Context context, Object object) {
        // The handler is initialised with this context before any of the queries below.
        EntertainerDatabaseHandler.init(context);
        List<ModelFilterOptionsItem> dbItems = null;
        List<ModelFilterSelectionItem> dbSelectedItems = null;
        // "All" or an empty string loads every option row; any other value is matched against the
        // category column.
        if (object.toString().equals("All") || object.toString().equals("")) {
            dbItems = (List) EntertainerDatabaseHandler.queryAll(ModelFilterOptionsItem.class);
        } else {
            dbItems = (List) EntertainerDatabaseHandler.queryByStringField(ModelFilterOptionsItem.class, ModelFilterOptionsItem.getCategoryColumName(), object.toString());
        }
        // When the query returns null, no rows are built and sections keeps whatever it held
        // before.
        if (dbItems != null) {
            if (object.toString().equals("All") || object.toString().equals("")) {
                dbSelectedItems = (List) EntertainerDatabaseHandler.queryAll(ModelFilterSelectionItem.class);
            } else {
                dbSelectedItems = (List) EntertainerDatabaseHandler.queryByStringField(ModelFilterSelectionItem.class, ModelFilterSelectionItem.getCategoryColumName(), object.toString());
            }
            // An empty saved-selection list becomes null so that the per-row lookup below is
            // skipped altogether.
            if (dbSelectedItems != null && dbSelectedItems.size() == 0) {
                dbSelectedItems = null;
            }
            sectionMap = new LinkedHashMap<>();
            int index = 0;
            while (index < dbItems.size()) {
                if (dbSelectedItems != null) {
                    // Rows without a saved entry keep the flags they were loaded with.
                    int selectedIndex = owner.indexOfUid(dbSelectedItems, dbItems.get(index).getUid());
                    if (selectedIndex >= 0) {
                        dbItems.get(index).setIsYesSelected(dbSelectedItems.get(selectedIndex).isYesSelected());
                        dbItems.get(index).setIsNoSelected(dbSelectedItems.get(selectedIndex).isNoSelected());
                        dbItems.get(index).setIsOptionSelected(dbSelectedItems.get(selectedIndex).isOptionSelected());
                    }
                }

                // Rows are grouped by section name, and within a section they keep their database
                // order.
                if (sectionMap.containsKey(((ModelFilterOptionsItem) dbItems.get(index)).getSection_name())) {
                    ((ArrayList<ModelFilterOptionsItem>) sectionMap.get(((ModelFilterOptionsItem) dbItems.get(index)).getSection_name())).add(dbItems.get(index));

                } else {
                    ArrayList<ModelFilterOptionsItem> tmp = new ArrayList<>();
                    tmp.add(dbItems.get(index));
                    sectionMap.put(dbItems.get(index).getSection_name(), tmp);
                }

                index++;
            }
            sections = new ArrayList<>();

            for (String mKey : sectionMap.keySet()) {
                ModelFilterOptionsItem headerItem = new ModelFilterOptionsItem();
                headerItem.setRowType(0);
                // The header takes the order id of the section's first row, so the sort keeps it
                // in step with that section.
                if (sectionMap.get(mKey).size() > 0) {
                    headerItem.setSection_order_id(sectionMap.get(mKey).get(0).getSection_order_id());
                }
                headerItem.setSection_name(mKey);

                sections.add(headerItem);

                ArrayList<ModelFilterOptionsItem> filterOptions = sectionMap.get(mKey);
                if (filterOptions != null && filterOptions.size() > 0) {

                    // For selection types 1 and 2, the section's options are not listed. They are
                    // replaced by one summary row whose name comes from the select_more_formated
                    // string and whose value lists the selected names. The options themselves stay
                    // reachable through sectionMap.
                    if (filterOptions.get(0).getSelection_type() == 1 || filterOptions.get(0).getSelection_type() == 2) {
                        headerItem = new ModelFilterOptionsItem();
                        headerItem.setRowType(1);
                        headerItem.setSection_order_id(filterOptions.get(0).getSection_order_id());

                        headerItem.setSection_name(filterOptions.get(0).getSection_name());
                        headerItem.setName(String.format(context.getResources().getString(R.string.select_more_formated),
                                filterOptions.get(0).getSection_name()));

                        StringBuilder selectedValuesSb = new StringBuilder();

                        for (ModelFilterOptionsItem option : filterOptions) {
                            if (option.isOptionSelected()) {
                                // A comma goes in only before the second and later names. For
                                // example, with A and C selected out of A, B and C, the string is
                                // "A,C".
                                if (!selectedValuesSb.toString().equals(""))
                                    selectedValuesSb.append(",");

                                selectedValuesSb.append(option.getName());
                            }
                        }

                        // With nothing selected, the summary row holds null rather than an empty
                        // string.
                        if (!selectedValuesSb.toString().equals(""))
                            headerItem.setSelectedValuesString(selectedValuesSb.toString());
                        else
                            headerItem.setSelectedValuesString(null);

                        sections.add(headerItem);
                    } else {
                        sections.addAll(filterOptions);
                    }
                }
            }
            // Collections.sort is stable, so rows with equal order ids keep their built order,
            // header first.
            if (sections != null)
                Collections.sort(sections, new SectionOrderComparator(this));
        }
        super.onResult(context, object);
    }

    @Override
    public void onStart(Context context) {
        // An empty or missing result leaves the controller's current items, map and adapters
        // untouched.
        if (sections != null && sections.size() > 0) {
            owner.allItems = sections;
            owner.sectionMap = sectionMap;
            if (owner.allItems != null) {
                owner.optionsAdapter.setItems(owner.allItems);
                owner.optionsAdapter.setSectionMap(owner.sectionMap);
                owner.optionsAdapter.notifyDataSetChanged();
            }
            // The checked items are read back from the adapter after it has received the new rows,
            // so they reflect the flags restored above.
            owner.selectedItems = owner.optionsAdapter.getCheckedItems();
            if (owner.selectedItems != null) {
                owner.selectedAdapter.setItems(owner.selectedItems);
                owner.selectedAdapter.notifyDataSetChanged();
                if (owner.selectedItems.size() > 0) {
                    // The selected strip is only ever shown here, never hidden.
                    owner.selectedRecycler.setVisibility(View.VISIBLE);
                }
            }
        }
        // The listener is told of the current selection only when categorySelected is set, and
        // this happens even when no rows were published.
        if (owner.listener != null && owner.categorySelected) {
            owner.listener.onFiltersChanged(owner.selectedItems);
        }

        super.onStart(context);
    }
}
