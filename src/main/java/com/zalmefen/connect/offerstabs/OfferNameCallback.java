/*
 * Parses the raw JSON response of an offer-name request and passes data.offer_name to the
 * redemption dialog. A missing key or malformed JSON throws JSONException, which is printed, and
 * setOfferNameRaw is then not called.
 */
package com.zalmefen.connect.offerstabs;

import org.json.JSONObject;

import app.api.ApiCallback;

class OfferNameCallback extends ApiCallback {
        
        final RedemptionDialog fragment;

        OfferNameCallback(RedemptionDialog dialog) {
            fragment = dialog;
        }

        @Override
        public void requestCompleted(String responce) {
            try {
                JSONObject object = new JSONObject(responce);
                JSONObject dataobject = object.getJSONObject("data");
                fragment.setOfferNameRaw(dataobject.getString("offer_name"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
