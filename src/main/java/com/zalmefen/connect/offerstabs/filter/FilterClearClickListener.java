/*
 * Handles the clear button: drops the category flag, hides and empties the selected-filter strip,
 * tells the listener, then collapses the panel.
 */
package com.zalmefen.connect.offerstabs.filter;

import android.view.View;

import com.zalmefen.connect.customviews.SlidingUpPanelLayout;

class FilterClearClickListener implements View.OnClickListener {
    final FilterController owner;

    FilterClearClickListener(FilterController ctrl) {
        owner = ctrl;
    }

    @Override
    public void onClick(View v) {
        owner.categorySelected = false;
        owner.selectedRecycler.setVisibility(View.GONE);

        if (owner.selectedItems != null)
            owner.selectedItems.clear();

        owner.listener.onFiltersChanged(owner.selectedItems);
        // This persists cleared flags for whatever the options adapter still reports as selected,
        // because selectedItems has just been emptied.
        owner.resetSavedFilters();
        owner.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
