/*
 * Handles the lifetime summary response for SavingsBreakdownFragment. On HTTP 200 it stores the
 * data in the fragment's lifeTimeSummary and shows it unless the this-month toggle is checked.
 * SavingsSummaryCallback does the same for monthly data, so each arriving result is stored but
 * only the selected view is redrawn.
 */
package com.zalmefen.connect.userprofile;

import app.api.ApiCallback;

import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelRedemptionSummeryResponse;

class RedemptionHistoryCallback extends ApiCallback {
    final SavingsBreakdownFragment owner;

    RedemptionHistoryCallback(SavingsBreakdownFragment savingsBreakdownFragment) {

        this.owner = savingsBreakdownFragment;
    }

    @Override
    public void requestCompleted(Object result) {
        try {
            // A failed cast or an exception while showing the data is printed. The refresh
            // spinner, progress bar and error view are still reset below.
            ModelRedemptionSummeryResponse response = (ModelRedemptionSummeryResponse) result;
            if (response != null && response.getHttp_response() == 200) {
                owner.lifeTimeSummary = response.getData();
                if (!owner.thisMonthButton.isChecked())
                    owner.showLifeTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.swipeRefresh.setRefreshing(false);
        owner.progressBar.setVisibility(View.GONE);
        owner.errorView.setVisibility(View.GONE);
    }

    @Override
    public void requestEndedWithError(VolleyError volleyError) {
        // On failure the error view is left as it was, and only the loading indicators are
        // stopped.
        owner.swipeRefresh.setRefreshing(false);
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void requestStarted() {

    }
}
