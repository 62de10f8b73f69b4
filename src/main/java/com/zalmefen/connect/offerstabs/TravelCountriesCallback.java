/*
 * Ties the travel countries request to the owning fragment's swipe-refresh spinner: it turns on
 * when the request starts and off on an error or a response without data. A response with data
 * goes to TravelCountriesFragment.callFetchCountries, and this callback leaves the spinner running
 * on that path.
 */
package com.zalmefen.connect.offerstabs;

import app.api.ApiCallback;
import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelTravelCountriesResult;

class TravelCountriesCallback extends ApiCallback {
    final TravelCountriesFragment owner;

    TravelCountriesCallback(TravelCountriesFragment travelCountriesFragment) {
        owner = travelCountriesFragment;
    }

    @Override
    public void requestStarted() {
        owner.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void requestCompleted(Object responce) {
        // A response of another type or a null response throws inside the try, is printed, and
        // also leaves the spinner on.
        try {
            ModelTravelCountriesResult result = (ModelTravelCountriesResult) responce;
            if(result.getData()!= null) {
                TravelCountriesFragment.callFetchCountries(owner, result.getData());
            } else {
                owner.swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        owner.swipeRefreshLayout.setRefreshing(false);
    }
}
