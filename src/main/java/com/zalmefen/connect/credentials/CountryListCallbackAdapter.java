/*
 * Takes the result of a countries load and appends it to the signup fragment's shared countries
 * list. A null list leaves the fragment's list unchanged.
 */
package com.zalmefen.connect.credentials;

import com.zalmefen.connect.models.CountryItemModel;
import com.zalmefen.connect.utils.CountriesLoader;

import java.util.List;

class CountryListCallbackAdapter implements CountriesLoader.OnCountriesLoadedListener {
    final SignupFragment fragment;

    CountryListCallbackAdapter(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountriesLoaded(List<CountryItemModel> countries) {
        if (countries != null) {
            this.fragment.countries.addAll(countries);
        }
    }
}
