/*
 * Carries a PIN redemption request for a redemption dialog through its lifecycle, reading and
 * writing many of the dialog's package-visible fields. requestStarted shows a progress dialog kept
 * in the dialog's helper field, and the completion paths cancel it when it is showing. A response
 * whose success flag is the string true stores the redemption code and id, switches the dialog to
 * its redeemed state and clears the transaction id. Other results restore the keyboard and, in
 * most branches, show an error. Every handler does nothing when the activity is null or finishing.
 */
package com.zalmefen.connect.offerstabs;

import com.android.volley.VolleyError;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelRedeemptionResponce;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

import app.api.ApiCallback;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

class RedemptionCallback extends ApiCallback {
        
        final RedemptionDialog fragment;

        RedemptionCallback(RedemptionDialog dialog) {
            fragment = dialog;
        }

        @Override
        public void requestCompleted(Object response) {

            // A response that arrives after the host activity has gone is dropped, so no dialogs
            // or views are touched then.
            if (fragment.activity != null && !fragment.activity.isFinishing()) {
                // The PIN is cleared before the outcome is known, so any retry starts from an
                // empty entry.
                fragment.resetPin();

                if (fragment.helper != null && fragment.helper.isShowing()) {
                    fragment.helper.cancel();
                }
                fragment.hideKeyboard();

                try {
                    ModelRedeemptionResponce responce = (ModelRedeemptionResponce) response;
                    // success is a string compared with "true". For example, "false" reaches this
                    // branch: the keyboard comes back for another try, and an error_incorrect_pin
                    // event is logged with the merchant, outlet and offer ids.
                    if (!responce.getSuccess().equals("true")) {
                        fragment.showKeyboard();
                        ErrorDialog dialog = new ErrorDialog(fragment.activity, responce.getMessage());
                        dialog.show();
                        AnalyticsEventJsonHandler.logEvent(fragment.activity, "Redemption Card", "error_incorrect_pin", "{\"merchant_id\":\"" + fragment.merchantId + "\",\"outlet_id\":\"" + fragment.outletId + "\",\"offer_id\":\"" + fragment.offerId + "\"}", false, fragment.category);
                    } else if (responce.getSuccess().equals("true")) {
                        // The callback is told first. Then the code and id are copied into
                        // sharedRef and extraInfo, and showRedeemedState receives the code.
                        if (fragment.callback != null) {
                            fragment.callback.onRedemptionSuccess();
                        }
                        fragment.sharedRef = responce.getData().getReferenceNo().getRedemption_code();
                        fragment.extraInfo = responce.getData().getReferenceNo().getRedemption_id();
                        fragment.showRedeemedState(fragment.sharedRef);
                        fragment.clearTransactionId();
                        // trackRedemptionSuccess runs only when merchant is set.
                        if (fragment.merchant != null) {
                            fragment.trackRedemptionSuccess(fragment.merchant.getCategory(), responce);
                        }
                    } else {
                        fragment.showKeyboard();
                        ErrorDialog dialog = new ErrorDialog(fragment.activity, fragment.activity.getResources().getString(R.string.opps_wrong));
                        dialog.show();
                    }
                } catch (Exception e) {
                    fragment.showKeyboard();

                    if (fragment.helper != null && fragment.helper.isShowing()) {
                        fragment.helper.cancel();
                    }
                }
            }
        }

        @Override
        public void requestEndedWithError(VolleyError error) {

            // A transport failure shows no message; it only cancels progress and brings the
            // keyboard back.
            if (fragment.activity != null && !fragment.activity.isFinishing()) {

                if (fragment.helper != null && fragment.helper.isShowing()) {
                    fragment.helper.cancel();
                }
                // The keyboard is shown again so the PIN can be re-entered after the network
                // failure.
                fragment.showKeyboard();
            }
        }

        @Override
        public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {

            if (fragment.activity != null && !fragment.activity.isFinishing()) {
                // A null error body on a delivery-section offer counts as a completed redemption.
                // onDismiss fires only while a network is available. Any other section
                // gets a generic error.
                if (errorResponce == null && fragment.isShowing()) {
                    if (fragment.sectionedOffer.getSectionDetail() != null && fragment.sectionedOffer.getSectionDetail().is_delivery_section()) {
                        fragment.completeRedemption();
                        if (fragment.callback != null && NetworkUtils.isNetworkAvailable(fragment.activity)) {
                            fragment.callback.onDismiss();
                        }
                        fragment.hideKeyboard();
                    } else {
                        fragment.showKeyboard();
                        ErrorDialog dialog = new ErrorDialog(fragment.getContext(), fragment.getContext().getResources().getString(R.string.opps_wrong));
                        dialog.showDialog();
                    }
                } else if (errorResponce != null && !errorResponce.getSuccess() && fragment.isShowing()) {
                    // The server message is used for both arguments of shakeOnInvalidPin. The
                    // invalid_merchent_pin string is the fallback when no message is given.
                    if (errorResponce.getMessage() != null) {
                        fragment.shakeOnInvalidPin(errorResponce.getMessage(), errorResponce.getMessage());

                    } else {
                        fragment.shakeOnInvalidPin(fragment.getContext().getResources().getString(R.string.invalid_merchent_pin), fragment.getContext().getResources().getString(R.string.invalid_merchent_pin));

                    }
                    fragment.showKeyboard();
                }
                // Progress is cancelled, the PIN cleared and a redeemption_failed_card event
                // logged for every error body, including the delivery-section completion path and
                // when the dialog is no longer showing.
                if (fragment.helper != null && fragment.helper.isShowing()) {
                    fragment.helper.cancel();
                }
                fragment.resetPin();
                AnalyticsEventJsonHandler.logEvent(fragment.activity, "Redemption Card", "redeemption_failed_card", "{\"merchant_id\":\"" + fragment.merchantId + "\",\"outlet_id\":\"" + fragment.outletId + "\",\"offer_id\":\"" + fragment.offerId + "\",\"Product_sku\":\"" + fragment.productSku + "\"}", false, fragment.category);
            }
        }

        @Override
        public void requestStarted() {
            if (fragment.activity != null && !fragment.activity.isFinishing()) {

                // One progress dialog is reused across attempts, so a repeated request shows the
                // same instance again.
                if (fragment.helper == null) {
                    fragment.helper = new CustomProgressDialog(fragment.activity);
                }
                fragment.helper.show();
            }
        }
    }
