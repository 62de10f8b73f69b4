/*
 * Handles the buy-back request started from an earn-back dialog. When the request starts it shows
 * a progress dialog. On a successful response it notifies the dialog's listener and closes the
 * dialog; otherwise it shows the server message in an error dialog. The progress dialog is created
 * lazily and reused across calls, and both completion handlers cancel it.
 */
package com.zalmefen.connect.offerstabs;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelBuyBackOfferResponse;

import app.api.ApiCallback;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

class BuyBackCallback extends ApiCallback {

    /**
     * Null until the first requestStarted, which is why both completion handlers check it before
     * cancelling.
     */
    CustomProgressDialog progressDialog;
        final EarnBackOfferDialog dialog;

        BuyBackCallback(EarnBackOfferDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void requestCompleted(Object response) {
            if (response != null && response instanceof ModelBuyBackOfferResponse) {
                ModelBuyBackOfferResponse merchantsResponce = (ModelBuyBackOfferResponse) response;
                if (merchantsResponce.getData().isSuccess()) {
                    dialog.listener.onBuyCompleted(dialog.item,dialog.merchant);
                    dialog.cancel();
                } else {
                    new ErrorDialog(dialog.getContext(), merchantsResponce.getMessage()).show();
                }

            }

            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }

        @Override
        public void requestEndedWithError(VolleyError error) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }

        @Override
        public void requestStarted() {
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(dialog.getContext());
            }
            progressDialog.show();
        }
    }
