/*
 * Keeps two lists under one Data object: the countries and the global travel ads. getData() and
 * each list read null when absent, so callers check both levels.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * Reply of the travel countries endpoint.
 */
public class ModelTravelCountriesResult {
    private Data data;

    public static class Data {
        private List<ModelTravelCountry> countries;
        private List<ModelGlobalTravelAds> globalTravelAds;

        public List<ModelTravelCountry> getCountries() {
            return countries;
        }

        public List<ModelGlobalTravelAds> getGlobalTravelAds() {
            return globalTravelAds;
        }
    }

    public Data getData() {
        return data;
    }
}
