/*
 * Reacts to filter-panel state changes for the owning FilterController. Anchoring clears its
 * categorySelected flag, and hiding closes the dialog and resets saved filters.
 */
package com.zalmefen.connect.offerstabs.filter;

import android.view.View;

import com.zalmefen.connect.customviews.SlidingUpPanelLayout;

class SlidingPanelListener implements SlidingUpPanelLayout.PanelStateListener {
    final FilterController owner;

    SlidingPanelListener(FilterController controller) {
        super();
        owner = controller;
    }

    @Override
    public void onPanelAnchored(View panel) {
        // Clearing this flag stops the options loader from notifying the filters listener.
        owner.categorySelected = false;
    }

    @Override
    public void onPanelCollapsed(View panel) {
    }

    @Override
    public void onPanelExpanded(View panel) {
    }

    @Override
    public void onPanelHidden(View panel) {
        if (owner.callback != null) {
            owner.callback.closeDialog();
        }
        // The saved filters are reset even when no callback is set.
        owner.resetSavedFilters();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }
}
