package com.zalmefen.connect.offerstabs;

import android.view.View;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;

class BackClickListener implements View.OnClickListener {
    final OffersTabFragment fragment;

    BackClickListener(OffersTabFragment offersTabFragment) {
        this.fragment = offersTabFragment;
    }

    @Override
    public void onClick(View v) {
        AppHelper.hideKeyboard(this.fragment.getContext());
        // With no billing country the saved filters are reset; otherwise the filter panel is only
        // dismissed. Both paths log "select_back".
        if (fragment.billingCountry == null)
            fragment.listener.resetSavedFilters();
        else
            this.fragment.listener.dismissFilters();
        AnalyticsEventJsonHandler.logEvent(this.fragment.getActivity(), "Offers", "select_back", true, fragment.categoryKey);
    }
}
