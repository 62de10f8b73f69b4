/*
 * Orders two ModelTravelCountry items by name, ignoring case; any other item type fails the cast
 * with ClassCastException.
 */
package com.zalmefen.connect.offerstabs;

import com.zalmefen.connect.models.ModelTravelCountry;

import java.util.Comparator;

class CountryNameComparator implements Comparator<Object> {
    final TravelCountriesFragment owner;

    CountryNameComparator(TravelCountriesFragment travelCountriesFragment) {
        owner = travelCountriesFragment;
    }

    @Override
    public int compare(Object item1, Object item2) {
        String merchant1 = ((ModelTravelCountry) item1).getName();
        String merchant2 = ((ModelTravelCountry) item2).getName();
        // For example "chile" against "Chile" gives 0, and a null name on either side throws
        // NullPointerException.
        return merchant1.compareToIgnoreCase(merchant2);
    }
}
