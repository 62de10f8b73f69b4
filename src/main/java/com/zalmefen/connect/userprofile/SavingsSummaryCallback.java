/*
 * Handles the monthly summary response for SavingsBreakdownFragment. On HTTP 200 it stores the
 * data in monthlySummary and shows it only while the this-month toggle is checked. Data for the
 * unselected view is just stored, so switching the toggle can display it without a new request.
 */
package com.zalmefen.connect.userprofile;

import app.api.ApiCallback;

import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelRedemptionSummeryResponse;

class SavingsSummaryCallback extends ApiCallback {
    final SavingsBreakdownFragment owner;

    SavingsSummaryCallback(SavingsBreakdownFragment savingsBreakdownFragment) {

        this.owner = savingsBreakdownFragment;
    }

    @Override
    public void requestCompleted(Object result) {
        try {
            ModelRedemptionSummeryResponse response = (ModelRedemptionSummeryResponse) result;
            if (response != null && response.getHttp_response() == 200) {
                owner.monthlySummary = response.getData();
                // The check is the reverse of the one in RedemptionHistoryCallback, so whichever
                // summary arrives, only the one for the selected toggle is drawn.
                if (owner.thisMonthButton.isChecked())
                    owner.showMonthly();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These run even when parsing failed, so the loading indicators always stop once a
        // response arrives.
        owner.swipeRefresh.setRefreshing(false);
        owner.progressBar.setVisibility(View.GONE);
        owner.errorView.setVisibility(View.GONE);
    }

    @Override
    public void requestEndedWithError(VolleyError volleyError) {
        owner.swipeRefresh.setRefreshing(false);
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void requestStarted() {
        // Only this callback turns the refresh indicator on when its request starts.
        owner.swipeRefresh.setRefreshing(true);
    }
}
