package com.zalmefen.connect.models;

/**
 * Message shown instead of an empty outlet list, asking the user to buy a product.
 */
public class ModelNoOutletsMessage {
    private String description;
    private String image;
    private String bottomButtonTitle;

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getBottomButtonTitle() {
        return bottomButtonTitle;
    }
}
