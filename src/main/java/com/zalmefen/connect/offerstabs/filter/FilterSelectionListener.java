/*
 * Reacts to an item being removed from the selected-filter strip. It clears that option's flags
 * and refreshes its row, or its section summary, in the options list. It then updates the stored
 * selection, tells the listener and writes a cleared selection record for the option.
 */
package com.zalmefen.connect.offerstabs.filter;

import android.view.View;

import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelFilterSelectionItem;
import com.zalmefen.connect.home.adapter.SelectedFiltersAdapter;

import java.util.ArrayList;
import java.util.List;

class FilterSelectionListener implements SelectedFiltersAdapter.SelectionChangeListener {
    final FilterController owner;

    FilterSelectionListener(FilterController ctrl) {
        owner = ctrl;
    }

    @Override
    public void onSelectionChanged(List<ModelFilterOptionsItem> selectedItems, ModelFilterOptionsItem selectedItem, int position) {
        if (selectedItem != null) {
            selectedItem.setIsNoSelected(false);
            selectedItem.setIsYesSelected(false);
            selectedItem.setIsOptionSelected(false);
            // indexOf compares with equals. A result of -1 means the option is not itself a row in
            // allItems, so its section header summary is refreshed instead.
            int index = owner.allItems.indexOf(selectedItem);

            if (index == -1) {
                ArrayList<ModelFilterOptionsItem> items = owner.sectionMap.get(selectedItem.getSection_name());
                items.indexOf(selectedItem);
                owner.refreshSectionSummary(selectedItem);
            } else {
                owner.optionsAdapter.notifyItemChanged(index);
            }

            // Hides the strip once the last chip is removed.
            if (selectedItems.size() == 0) {
                owner.selectedRecycler.setVisibility(View.GONE);
            }
            // The adapter's remaining list becomes the controller's selection.
            owner.selectedItems = selectedItems;
            owner.listener.onFiltersChanged(owner.selectedItems);

            // Builds a record keyed by uid and category with cleared flags, written through
            // updateObject.
            ModelFilterSelectionItem item = new ModelFilterSelectionItem();
            item.setIsNoSelected(false);
            item.setIsYesSelected(false);
            item.setIsNoSelected(false);
            item.setUid(selectedItem.getUid());
            item.setCategory_name(selectedItem.getCategory_name());
            EntertainerDatabaseHandler.init(owner.context);
            EntertainerDatabaseHandler.updateObject(item, ModelFilterSelectionItem.class);
        }
    }
}
