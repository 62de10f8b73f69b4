/*
 * Supplies CountriesLoader with a country list from the bundled raw resource. onLoad reads the
 * file, parses it with Gson and sorts the result by position. onComplete then hands the list to
 * the listener, or falls back to the API fetch through the loader when no list was produced.
 */
package com.zalmefen.connect.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.zalmefen.connect.models.CountryItemModel;
import com.zalmefen.connect.models.ModelCountriesApiResponce;
import com.zalmefen.scbentertainer.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

class CountryLoader extends TaskCallback {
    final CountriesLoader loader;
    /**
     * Stays null if reading or parsing fails before assignment, and that null is what sends
     * onComplete to the API.
     */
    public ArrayList<CountryItemModel> countries;

    CountryLoader(CountriesLoader loader) {
        this.loader = loader;
    }

    private void sortCountries() {
        Collections.sort(countries, new CountryPositionComparator(this));
    }

    @Override
    public void onLoad(Context context) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            try (InputStream inputStream = context.getResources().openRawResource(R.raw.country);
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                // Lines are joined without separators; JSON does not need the line breaks between
                // tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }

            String jsonString = stringBuilder.toString();
            Gson gson = new Gson();
            ModelCountriesApiResponce response = gson.fromJson(jsonString, ModelCountriesApiResponce.class);
            countries = response.getData().getCountries();
            // A parsed file without a countries array leaves countries null, so sorting is skipped
            // and onComplete fetches from the API.
            if (countries != null) {
                sortCountries();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLoad(context);
    }

    @Override
    public void onComplete(Context context, Object o) {
        // An empty but non-null list still goes to the listener; only null triggers the fetch.
        if (countries != null) {
            if (loader.listener != null) {
                loader.listener.onCountriesLoaded(countries);
            }
        } else {
            loader.fetchCountries();
        }
        super.onComplete(context, o);
    }
}
