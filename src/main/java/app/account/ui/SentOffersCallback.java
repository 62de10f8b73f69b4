/*
 * Delivers the sent-offers request to SentOffersFragment, reusing the received-offers result model
 * and driving the fragment's spinner, adapter and empty view.
 */
package app.account.ui;

import app.api.ApiCallback;

import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelReceivedOffersApiResult;

class SentOffersCallback extends ApiCallback {
    final SentOffersFragment fragment;

    SentOffersCallback(SentOffersFragment sentOffersFragment) {
        fragment = sentOffersFragment;
    }

    @Override
    public void requestCompleted(Object o) {
        try {
            // Stopping the spinner first keeps it from spinning on when the cast below fails.
            fragment.swipeRefresh.setRefreshing(false);
            ModelReceivedOffersApiResult result = (ModelReceivedOffersApiResult) o;
            fragment.offers = result.getResults().getSharedOffers();
            // An empty list shows the empty view over the list; a non-empty one hides it.
            if (fragment.offers.size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
            }
            fragment.adapter.setOffers(fragment.offers);
            fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any cast or data failure shows the empty view and keeps the previous adapter
            // contents.
            e.printStackTrace();
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestStarted() {
        fragment.swipeRefresh.setRefreshing(true);
    }
}
