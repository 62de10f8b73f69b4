/*
 * Connects the location API request to the picker. The progress bar is shown when the request
 * starts and hidden on completion or error. A response is passed to fetchLocations only when it
 * reports HTTP 200 with a non-null data object and location list.
 */
package com.zalmefen.connect.homecontrolers;

import android.view.View;

import app.api.ApiCallback;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelLocationApiResponce;

class LocationsRequestCallback extends ApiCallback {
    final LocationPickerController owner;


    @Override
    public void requestCompleted(Object data) {
        try {
            ModelLocationApiResponce locationor = (ModelLocationApiResponce) data;
            if (locationor != null) {
                if (locationor.getHttp_response() == 200) {
                    if (locationor.getData() != null) {
                        if (locationor.getData().getLocations() != null) {
                            owner.fetchLocations(locationor);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hiding runs outside the try, so the bar also disappears when the response is rejected or
        // fetchLocations throws.
        if (owner.progressBar != null) {
            owner.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        if (owner.progressBar != null) {
            owner.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestStarted() {
        if (owner.progressBar != null) {
            owner.progressBar.setVisibility(View.VISIBLE);
        }
    }

    LocationsRequestCallback(LocationPickerController owner) {
        this.owner = owner;
    }
}
