/*
 * Turns a failed price request into a null price result for the offers view, so the view handles
 * errors through the same price-loaded callback it gets on success.
 */
package com.zalmefen.connect.offerstabs.filter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmefen.connect.models.CareemPriceResponse;

class PriceErrorListener implements Response.ErrorListener {
    final OfferActionsHelper outer;

    PriceErrorListener(OfferActionsHelper offerActionsHelper) {
        this.outer = offerActionsHelper;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        if (this.outer.offersView != null) {
            this.outer.offersView.onCareemPriceLoaded((CareemPriceResponse) null);
        }
    }
}
