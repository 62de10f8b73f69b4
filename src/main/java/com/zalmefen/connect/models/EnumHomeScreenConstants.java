package com.zalmefen.connect.models;

/**
 * Identifiers of the home screen sections and tiles; toString() gives the identifier the server
 * sends and toInteger() the adapter view type.
 */
public enum EnumHomeScreenConstants {
    COVER("cover", 1),
    CATEGORIES("categories", 2),
    FEATURED("featured", 3),
    MESSAGING("messaging", 4),
    SAVINGS("savings", 5),
    FREEMIUM("freemium", 6);

    private final String identifier;
    private final int viewType;

    EnumHomeScreenConstants(String identifier, int viewType) {
        this.identifier = identifier;
        this.viewType = viewType;
    }

    public int toInteger() {
        return viewType;
    }

    @Override
    public String toString() {
        return identifier;
    }
}
