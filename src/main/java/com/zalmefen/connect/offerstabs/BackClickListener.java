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
        // With no billing country the host goes back to home; otherwise it pops back to the countries
        // list. Both paths log "select_back".
        if (fragment.billingCountry == null)
            fragment.listener.showSharing();
        else
            this.fragment.listener.hideDialog();
        AnalyticsEventJsonHandler.logEvent(this.fragment.getActivity(), "Offers", "select_back", true, fragment.categoryKey);
    }
}
