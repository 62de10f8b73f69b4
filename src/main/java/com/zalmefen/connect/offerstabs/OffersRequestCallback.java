/*
 * Receives the outcome of an offers API request and updates the owning fragment. It sets the
 * fragment's isBusy flag when the request starts and clears it on success or error, and
 * OffersLoadMoreListener reads that flag before it fetches another page. On success the result
 * goes to the fragment. On error a 403 logs the user out and any other error refreshes the empty
 * state.
 */
package com.zalmefen.connect.offerstabs;

import app.api.ApiCallback;

import com.android.volley.VolleyError;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelOutletsApiResult;

/** Offers API Callback */
class OffersRequestCallback extends ApiCallback {
    final AllOffersFragment offersFragment;

    OffersRequestCallback(AllOffersFragment fragment) {
        this.offersFragment = fragment;
    }

    @Override
    public void requestCompleted(Object response) {
        // A response of any other type is not passed on, but the busy flag and loading footer are
        // still reset below.
        if (response instanceof ModelOutletsApiResult) {
            ModelOutletsApiResult result = (ModelOutletsApiResult) response;
            offersFragment.handleResult(result);
        }
        // The flag is cleared only after handleResult, so no load-more can start while the result
        // is being applied.
        offersFragment.isBusy = false;
        offersFragment.stopLoadingFooter();
        super.requestCompleted(response);
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        offersFragment.isBusy = false;
        // Only the error path stops the pull-to-refresh indicator here.
        offersFragment.stopRefreshing();
        offersFragment.stopLoadingFooter();
        try {
            // A null error or one without a network response falls through to the empty-state
            // update.
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 403) {
                // getActivity is null once the fragment is detached, and logout needs an activity.
                if (offersFragment.getActivity() != null)
                    AppHelper.logout(offersFragment.getActivity());
            } else {
                offersFragment.updateEmptyState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestEndedWithError(error);
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        // The flag is set after the superclass call.
        offersFragment.isBusy = true;
    }
}
