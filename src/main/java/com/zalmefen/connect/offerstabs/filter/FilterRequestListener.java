/*
 * Receives the network filter response, casts it to the filters result and passes it on to be
 * saved; errors are only logged, so a failure saves nothing.
 */
package com.zalmefen.connect.offerstabs.filter;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelFiltersEndPointResult;
import com.zalmefen.connect.utils.Logger;
import app.api.ApiCallback;

class FilterRequestListener extends ApiCallback {
    final FilterController owner;

    FilterRequestListener(FilterController ctrl) {
        owner = ctrl;
    }

    @Override
    public void requestCompleted(Object result) {
        // The cast throws if the request delivers a different type.
        ModelFiltersEndPointResult filterResult = (ModelFiltersEndPointResult) result;
        owner.processFilterResult(filterResult);
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        Logger.error("VolleyError", "Err:" + error.getMessage() + "-" + error.getCause());
    }
}
