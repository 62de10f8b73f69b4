/*
 * Orders countries by ascending position for CountryLoader's sort. For example, positions 3 and 1
 * compare as 1, so the country at position 1 comes first. Equal positions keep their input order
 * because Collections.sort is stable.
 */
package com.zalmefen.connect.utils;

import com.zalmefen.connect.models.CountryItemModel;

import java.util.Comparator;

class CountryPositionComparator implements Comparator<CountryItemModel> {
    final CountryLoader owner;

    CountryPositionComparator(CountryLoader owner) {
        this.owner = owner;
    }

    @Override
    public int compare(CountryItemModel countryItemModel, CountryItemModel other) {
        if (countryItemModel.getPosition() > other.getPosition()) {
            return 1;
        } else if (countryItemModel.getPosition() < other.getPosition()) {
            return -1;
        } else {
            return 0;
        }
    }
}
