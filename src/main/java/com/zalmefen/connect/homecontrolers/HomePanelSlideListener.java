package com.zalmefen.connect.homecontrolers;

import android.view.View;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.customviews.SlidingUpPanelLayout;

/**
 * Location panel of the home screen: once it is open, the search field gives up focus and the
 * keyboard closes, so the location list is not covered.
 */
class HomePanelSlideListener implements SlidingUpPanelLayout.PanelStateListener {
    final HomeFragment fragment;

    HomePanelSlideListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
    }

    @Override
    public void onPanelExpanded(View panel) {
        if (fragment.searchView != null) {
            fragment.searchView.clearFocus();
        }
        if (fragment.getActivity() != null) {
            AppHelper.hideKeyboard(fragment.getActivity());
        }
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelHidden(View panel) {
    }
}
