/*
 * Reacts to connectivity changes for the home activity. When a network is available, it hides the
 * no-internet view and calls launchTask; otherwise it shows that view. A null view is skipped.
 */
package com.zalmefen.connect.homecontrolers;

import android.view.View;

import com.zalmefen.connect.utils.ConnectivityObserver;
import com.zalmefen.connect.utils.NetworkUtils;

class VisibilityCallback implements ConnectivityObserver.ConnectivityListener{
    final HomeFragmentActivity activity;
    VisibilityCallback(HomeFragmentActivity a){this.activity=a;}
    @Override public void onConnectivityChanged() {
        // Hide the offline banner and reload once the network is back
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (activity.noInternetView != null) activity.noInternetView.setVisibility(View.GONE);
            // This runs on every change that finds a network, so launchTask may run more than
            // once.
            activity.launchTask();
        } else {
            if (activity.noInternetView != null) activity.noInternetView.setVisibility(View.VISIBLE);
        }
    }
}
