/*
 * Links the request lifecycle to ActivityAllOffers: a start sets loading and shows the adapter
 * loader, and completion or error clears both.
 */
package com.zalmefen.connect.searchs;

import app.api.ApiCallback;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelOutletsApiResult;

class OfferRequestCallback extends ApiCallback {
    final ActivityAllOffers offers;

    OfferRequestCallback(ActivityAllOffers offers) {
        this.offers = offers;
    }

    @Override
    public void requestCompleted(Object object) {
        // A null reply stays null through the cast, and onOutletsLoaded ignores it.
        ModelOutletsApiResult apiResult = (ModelOutletsApiResult) object;

        // The result is handled before loading goes false, so scroll loading cannot start another
        // page until offset has moved on.
        offers.onOutletsLoaded(apiResult);

        offers.loading = false;

        offers.hideAdapterLoader();
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        // On an error the list and offset stay as they were, so the next scroll asks for the same
        // page again.
        offers.loading = false;

        offers.hideAdapterLoader();
    }

    @Override
    public void requestStarted() {
        offers.loading = true;

        offers.showAdapterLoader();
    }
}
