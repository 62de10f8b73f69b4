/*
 * Tracks an outlet request for OutletsFragment: requestStarted sets loading, and both success and
 * error clear it, hide the loading footer and stop the spinner. On success the result is passed to
 * handleResult first.
 */
package app.ui.offers;

import app.api.ApiCallback;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelOutletsApiResult;

class OutletsRequestCallback extends ApiCallback {
    final OutletsFragment fragment;

    OutletsRequestCallback(OutletsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestCompleted(Object data) {
        ModelOutletsApiResult result = (ModelOutletsApiResult) data;
        // loading stays true while handleResult appends the page and is cleared only afterwards.
        fragment.handleResult(result);
        fragment.loading = false;
        fragment.hideLoadingFooter();
        fragment.stopRefreshing();
    }

    @Override
    public void requestStarted() {
        fragment.loading = true;
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        fragment.loading = false;
        fragment.hideLoadingFooter();
        fragment.stopRefreshing();
    }
}
