/*
 * On click, collapses the fragment's sliding panel, then has any location controller save the
 * picked location non-silently, so its listener fires only if the id changed.
 */
package com.zalmefen.connect.homecontrolers;

import android.view.View;

import com.zalmefen.connect.customviews.SlidingUpPanelLayout;

class PanelExpandClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    PanelExpandClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        if (null != fragment.locationController)
            fragment.locationController.selectLocation(false);
    }
}
