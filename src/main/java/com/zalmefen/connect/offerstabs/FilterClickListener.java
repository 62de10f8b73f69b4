/*
 * Click handler for the filter button: hides the soft keyboard, notifies the host listener through
 * showHistory, and expands the sliding filter panel.
 */
package com.zalmefen.connect.offerstabs;

import android.view.View;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.customviews.SlidingUpPanelLayout;

class FilterClickListener implements View.OnClickListener {
    final OffersTabFragment fragment;

    FilterClickListener(OffersTabFragment offersTabFragment) {
        this.fragment = offersTabFragment;
    }

    @Override
    public void onClick(View v) {
        AppHelper.hideKeyboard(this.fragment.getContext());
        // The host is told before the panel expands.
        fragment.listener.showHistory();
        fragment.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // Logged after the panel state change, tagged with the fragment's categoryKey.
        AnalyticsEventJsonHandler.logEvent(this.fragment.getActivity(), "Offers", "select_filter", true, fragment.categoryKey);

    }
}
