/*
 * Handles the API answer requested by CountriesLoader.fetchCountries and passes its country list
 * to the loader's listener, unsorted, unlike the bundled list.
 */
package com.zalmefen.connect.utils;

import com.zalmefen.connect.models.CountryItemModel;
import com.zalmefen.connect.models.ModelCountriesApiResponce;
import app.api.ApiCallback;

import java.util.ArrayList;

class CountriesRequestCallback extends ApiCallback {
    final CountriesLoader owner;

    CountriesRequestCallback(CountriesLoader owner) {
        this.owner = owner;
    }

    @Override
    public void requestCompleted(Object response) {
        // A response of another type, a null response or missing data throws; the exception is
        // printed and the listener is not called.
        try {
            ModelCountriesApiResponce responce = (ModelCountriesApiResponce) response;
            ArrayList<CountryItemModel> localList = responce.getData().getCountries();
            if (owner.listener != null) {
                owner.listener.onCountriesLoaded(localList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
