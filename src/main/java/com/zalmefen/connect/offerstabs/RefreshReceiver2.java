/*
 * Restarts the offers tab when a broadcast arrives: it cancels that tab's pending requests, then
 * refreshes the fragment.
 */
package com.zalmefen.connect.offerstabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.api.NetworkRequests;

/** Refresh Receiver */
class RefreshReceiver2 extends BroadcastReceiver {
    final AllOffersFragment offersFragment;

    RefreshReceiver2(AllOffersFragment fragment) {
        this.offersFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Requests are cancelled by the tab's section type; with no tab the refresh still runs.
        if (offersFragment.offersTab != null)
            NetworkRequests.cancelRequests("" + offersFragment.offersTab.getSection_type());
        offersFragment.onRefresh();
    }
}
