package com.zalmefen.connect.models;

/**
 * Title row above a merchant attribute section.
 */
public class ModelMerchantAttributesSeperator {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
