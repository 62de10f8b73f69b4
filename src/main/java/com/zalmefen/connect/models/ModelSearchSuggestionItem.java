package com.zalmefen.connect.models;

/**
 * A "near me" suggestion of the outlet search; type=value narrows the offers list.
 */
public class ModelSearchSuggestionItem {
    private String type;
    private String value;
    private String name;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
