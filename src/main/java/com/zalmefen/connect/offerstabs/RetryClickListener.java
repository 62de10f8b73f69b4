/*
 * Handles any click on its view by asking the owning TravelCountriesFragment's listener to clear
 * the back stack.
 */
package com.zalmefen.connect.offerstabs;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TravelCountriesFragment owner;

    RetryClickListener(TravelCountriesFragment travelCountriesFragment) {
        owner = travelCountriesFragment;
    }

    @Override
    public void onClick(View v) {
        owner.listener.clearBackStack();
    }
}
