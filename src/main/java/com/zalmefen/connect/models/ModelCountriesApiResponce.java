/*
 * Countries reply: data wraps an ArrayList of CountryItemModel, the same class that is stored as
 * ORMLite rows, so parsed items can be saved as they are.
 */
package com.zalmefen.connect.models;

import java.util.ArrayList;

public class ModelCountriesApiResponce {
    private Data data;

    public static class Data {
        private ArrayList<CountryItemModel> countries;

        public ArrayList<CountryItemModel> getCountries() {
            return countries;
        }
    }

    public Data getData() {
        return data;
    }
}
