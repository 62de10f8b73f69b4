/*
 * Ties the outlet API request to the controller's progress bar, which is shown when the request
 * starts and hidden when it ends either way. On success the response's outlet list goes to
 * onOutletsLoaded; an error only hides the bar.
 */
package com.zalmefen.connect.maps;

import android.view.View;

import app.api.ApiCallback;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelOutletsApiResult;

class OutletsRequestListener extends ApiCallback {
    final OffersMapController controller;

    OutletsRequestListener(OffersMapController controller) {
        this.controller = controller;
    }

    @Override
    public void requestCompleted(Object response) {
        if (null != controller.progressBar) controller.progressBar.setVisibility(View.GONE);
        // The response must be a ModelOutletsApiResult or this cast throws.
        ModelOutletsApiResult result = (ModelOutletsApiResult) response;
        controller.onOutletsLoaded(result.getData().getOutlets());
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        if (null != controller.progressBar) controller.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void requestStarted() {
        if (null != controller.progressBar) controller.progressBar.setVisibility(View.VISIBLE);
    }
}
