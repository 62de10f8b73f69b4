/*
 * Stores a successful price response on the helper and passes it to the offers view; if handling
 * throws, the view gets null instead, as on a request error.
 */
package com.zalmefen.connect.offerstabs.filter;

import com.android.volley.Response;
import com.zalmefen.connect.models.CareemPriceResponse;
import com.zalmefen.connect.utils.Logger;

class PriceResponseListener implements Response.Listener<Object> {
    final OfferActionsHelper outer;

    PriceResponseListener(OfferActionsHelper offerActionsHelper) {
        this.outer = offerActionsHelper;
    }

    @Override
    public void onResponse(Object response) {
        try {
            // A response of another type fails the cast and a null one fails at toString; both
            // reach the catch and give the view null.
            this.outer.priceResponse = (CareemPriceResponse) response;
            Logger.verbose("Careem Price : "
                    + this.outer.priceResponse.toString());
            if (this.outer.offersView != null) {
                this.outer.offersView
                        .onCareemPriceLoaded(this.outer.priceResponse);
            }
        } catch (Exception e) {
            if (this.outer.offersView != null) {
                this.outer.offersView.onCareemPriceLoaded((CareemPriceResponse) null);
            }
        }
    }
}
