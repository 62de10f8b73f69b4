/*
 * Holds one travel country as three Strings, its name, short name and region, each read-only
 * through a getter.
 */
package com.zalmefen.connect.models;

public class ModelTravelCountry {
    private String name;
    private String shortname;
    private String region;

    public String getName() {
        return name;
    }

    public String getShortname() {
        return shortname;
    }

    public String getRegion() {
        return region;
    }
}
