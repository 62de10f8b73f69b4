/*
 * Keeps the home fragment's error view in step with connectivity, and retries the home-screen
 * fetch once a network is available again.
 */
package com.zalmefen.connect.homecontrolers;

import android.view.View;
import android.widget.TextView;

import com.zalmefen.connect.utils.ConnectivityObserver;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

class ConnectionRetryListener implements ConnectivityObserver.ConnectivityListener {
    final HomeFragment fragment;

    ConnectionRetryListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnectivityChanged() {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.errorView.setVisibility(View.GONE);
            // Refetches only when no sections are held yet, and only if a loader is set.
            if (null == fragment.sections && null != fragment.homeLoader)
                fragment.homeLoader.fetchHomeScreen();
        } else {
            ((TextView) fragment.errorView).setText(fragment.getResources().getString(R.string.internet_connection_issue));
            fragment.errorView.setVisibility(View.VISIBLE);
        }
    }
}
