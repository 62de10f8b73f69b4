package com.zalmefen.connect.models;

/**
 * Price line of a product tile on the home screen.
 */
public class ModelHomeProductInfo {
    private String currency;
    private String price;
    private String subTitle;

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
