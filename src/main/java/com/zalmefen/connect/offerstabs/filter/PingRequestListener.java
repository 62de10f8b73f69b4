/*
 * Callback for a ping request about a merchant, driving a progress dialog kept in the helper's
 * filterAdapter field. requestStarted shows it, creating it on first use, and both
 * requestCompleted and requestEndedWithError cancel it and notify the offers view through
 * onOffersPinged. A completed response is parsed as JSON; a true data.status shows a confirmation
 * dialog with data.message and logs ping_sent, while any other outcome logs ping_failed.
 */
package com.zalmefen.connect.offerstabs.filter;

import app.api.ApiCallback;
import app.dialog.ConfirmDialog3;
import app.dialog.CustomProgressDialog;

import com.android.volley.VolleyError;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.ModelMerchant;

import org.json.JSONObject;

class PingRequestListener extends ApiCallback {
    final OfferActionsHelper outer;
    /**
     * Merchant whose id goes into each analytics event this callback logs.
     */
    final ModelMerchant merchant;

    PingRequestListener(OfferActionsHelper offerActionsHelper,
            ModelMerchant merchant) {
        this.outer = offerActionsHelper;
        this.merchant = merchant;
    }

    @Override
    public void requestCompleted(String response) {
        try {
            // A null response counts as a failed ping and skips parsing.
            if (response != null) {
                JSONObject json = new JSONObject(response);
                // Success needs data.status to be true. A missing "data" or "status" throws
                // JSONException, which the catch below logs as a failed ping.
                if ((json.getJSONObject("data")
                        .getBoolean("status") & json
                                .getJSONObject("data") != null)) {

                    // The server-supplied data.message becomes the confirmation text.
                    ConfirmDialog3 dialog = new ConfirmDialog3(
                            this.outer.activity, json.getJSONObject(
                            "data").getString(
                            "message"));
                    dialog.show();
                    AnalyticsEventJsonHandler
                            .logEvent(
                                    this.outer.activity,
                                    "Ping Card",
                                    "ping_sent",
                                    "{\"merchant_id\":\""
                                            + this.merchant.getId() + "\"}",
                                    false, this.outer.categoryName,
                                    this.outer.categoriesAnalytics);

                } else {
                    AnalyticsEventJsonHandler
                            .logEvent(
                                    this.outer.activity,
                                    "Ping Card",
                                    "ping_failed",
                                    "{\"merchant_id\":\""
                                            + this.merchant.getId() + "\"}",
                                    false, this.outer.categoryName,
                                    this.outer.categoriesAnalytics);
                }

            } else {
                AnalyticsEventJsonHandler
                        .logEvent(
                                this.outer.activity,
                                "Ping Card",
                                "ping_failed",
                                "{\"merchant_id\":\""
                                        + this.merchant.getId() + "\"}",
                                false, this.outer.categoryName,
                                this.outer.categoriesAnalytics);
            }

        } catch (Exception e) {
            // Any parse or dialog error, including a missing data.message, is logged as
            // ping_failed rather than rethrown, so the cleanup below still runs.
            e.printStackTrace();
            AnalyticsEventJsonHandler
                    .logEvent(
                            this.outer.activity,
                            "Ping Card",
                            "ping_failed",
                            "{\"merchant_id\":\""
                                    + this.merchant.getId() + "\"}",
                            false, this.outer.categoryName,
                            this.outer.categoriesAnalytics);
        }

        // This cleanup follows every branch of the parsing above, so the progress dialog shown by
        // requestStarted is closed and the offers view refreshed whether the ping succeeded or
        // failed.
        if (this.outer.filterAdapter != null) {
            this.outer.filterAdapter.cancel();
        }

        if (this.outer.offersView != null) {
            this.outer.offersView.onOffersPinged();
        }

        super.requestCompleted(response);
    }

    @Override
    public void requestEndedWithError(VolleyError paramVolleyError) {
        // Same cleanup as requestCompleted, so a network error also closes the progress dialog and
        // refreshes the offers view.
        if (this.outer.filterAdapter != null) {
            this.outer.filterAdapter.cancel();
        }
        if (this.outer.offersView != null) {
            this.outer.offersView.onOffersPinged();
        }

        // This event uses the logEvent overload without the category name and analytics arguments
        // passed on the other paths.
        AnalyticsEventJsonHandler
                .logEvent(this.outer.activity, "Ping Card", "ping_failed",
                        "{\"merchant_id\":\"" + this.merchant.getId()
                                + "\"}", false);

        super.requestEndedWithError(paramVolleyError);
    }

    @Override
    public void requestStarted() {
        // The base class runs first; the progress dialog is then created once and reused for later
        // pings through the same helper.
        super.requestStarted();
        if (this.outer.filterAdapter == null) {
            this.outer.filterAdapter = new CustomProgressDialog(
                    this.outer.activity);
        }
        this.outer.filterAdapter.show();
    }
}
