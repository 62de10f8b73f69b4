/*
 * Handles a failed time request by trying to decode the error body as an error response; a decoded
 * error is stored on the helper and sent to the offers view, otherwise the view gets null.
 */
package com.zalmefen.connect.offerstabs.filter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmefen.connect.models.CareemErrorResponse;
import com.zalmefen.connect.utils.Logger;

import app.api.NetworkRequests;

class TimeErrorListener implements Response.ErrorListener {
    final OfferActionsHelper outer;

    TimeErrorListener(OfferActionsHelper offerActionsHelper) {
        this.outer = offerActionsHelper;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The decoded value is held as Object, so the instanceof check guards the cast when
        // decoding yields nothing or another type.
        Object response = NetworkRequests.decodeJsonResponse(error,
                CareemErrorResponse.class);
        if ((response != null) && (response instanceof CareemErrorResponse)) {
            Logger.verbose("Careem Time Error : " + response.toString());
            this.outer.errorResponse = (CareemErrorResponse) response;
            if (this.outer.offersView != null) {
                this.outer.offersView.onCareemTimeLoaded(this.outer.errorResponse);
            }
        } else if (this.outer.offersView != null) {
            this.outer.offersView.onCareemTimeLoaded(null);
        }
    }

}
