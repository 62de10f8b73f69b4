/*
 * Stores a successful time response on the helper and passes it to the offers view, falling back
 * to null for the view when handling throws.
 */
package com.zalmefen.connect.offerstabs.filter;

import com.android.volley.Response;
import com.zalmefen.connect.models.CareemTimeResponse;
import com.zalmefen.connect.utils.Logger;

class TimeResponseListener implements Response.Listener<Object> {
    final OfferActionsHelper outer;

    TimeResponseListener(OfferActionsHelper offerActionsHelper) {
        this.outer = offerActionsHelper;
    }

    @Override
    public void onResponse(Object response) {
        try {
            // A wrong type fails the cast and null fails at toString; both print the stack trace
            // and give the view null.
            this.outer.timeResponse = (CareemTimeResponse) response;
            Logger.verbose("Careem Time : "
                    + this.outer.timeResponse.toString());
            if (this.outer.offersView != null) {
                this.outer.offersView.onCareemTimeLoaded(this.outer.timeResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.outer.offersView != null) {
                this.outer.offersView.onCareemTimeLoaded(null);
            }
        }
    }
}
