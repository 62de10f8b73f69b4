/*
 * Handles the offers tabs request for OffersTabFragment. While it runs, the map toggle is hidden
 * and a loading indicator shown. On success the ModelTabsResponce goes to handleTabsResponse. On
 * error it either logs the user out on HTTP 403 or falls back to setupTabs.
 */
package com.zalmefen.connect.offerstabs;

import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.credentials.CredentialsFragmentActivity;
import com.zalmefen.connect.models.ModelTabsResponce;

import app.api.ApiCallback;

class TabsRequestCallback extends ApiCallback {
    final OffersTabFragment fragment;

    TabsRequestCallback(OffersTabFragment offersTabFragment) {
        this.fragment = offersTabFragment;
    }

    public void requestCompleted(Object result) {
        // The result is dropped when the activity is gone or finishing or the fragment is
        // detached; the cast assumes a ModelTabsResponce.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && this.fragment.isAdded()) {
            this.fragment.handleTabsResponse((ModelTabsResponce) result);

        }
    }


    @Override
    public void requestEndedWithError(VolleyError error) {

        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            try {
                // On 403 the session is logged out, the credentials screen opens with CLEAR_TOP
                // and no animation, and the current activity finishes. Any other error, including
                // a null error or a missing network response, rebuilds the tabs with setupTabs.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 403) {
                    AppHelper.logout(this.fragment.getActivity());
                    Intent extIntent = new Intent(this.fragment.getActivity(), CredentialsFragmentActivity.class);
                    extIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    extIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.fragment.startActivity(extIntent);
                    this.fragment.getActivity().finish();
                } else {
                    this.fragment.setupTabs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The base handling runs after either branch, but only while the activity is alive;
            // isAdded is not checked on this path.
            super.requestEndedWithError(error);
        }
    }

    @Override
    public void requestStarted() {
        // No fragment-state check here, so mapToggle and mapLoading must already be bound when the
        // request starts.
        fragment.mapToggle.setVisibility(View.GONE);
        fragment.mapLoading.setVisibility(View.VISIBLE);
    }
}
