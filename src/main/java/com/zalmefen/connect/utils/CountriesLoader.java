/*
 * Loads the country list for a listener as soon as it is constructed. A SyncTaskThread runs a
 * CountryLoader that reads the bundled list, and when that yields nothing, CountryLoader calls
 * fetchCountries to ask the API instead.
 */
package com.zalmefen.connect.utils;

import android.content.Context;

import com.zalmefen.connect.models.CountryItemModel;
import app.api.ApiRequests;

import java.util.List;

public class CountriesLoader {
    /**
     * Package-private so that CountryLoader and CountriesRequestCallback can deliver the result.
     */
    OnCountriesLoadedListener listener;
    private Context context;

    public CountriesLoader(Context context, OnCountriesLoadedListener listener) {
        this.listener = listener;
        this.context = context;
        requestCountries();
    }

    private void requestCountries() {
        new SyncTaskThread(context, null, new CountryLoader(this)).start();
    }

    protected void fetchCountries() {
        ApiRequests.fetchCountries(new CountriesRequestCallback(this));
    }

    public interface OnCountriesLoadedListener {
        void onCountriesLoaded(List<CountryItemModel> countries);
    }
}
