/*
 * Travel advert with an id, an image URL and a web URL, plus two flags of different types:
 * is_deeplink is an int and isKaligo is a String.
 */
package com.zalmefen.connect.models;

/**
 * A travel advert shown above the travel countries.
 */
public class ModelGlobalTravelAds {
    private long id;
    private String image_url;
    private String web_url;
    private int is_deeplink;
    private String isKaligo;

    public long getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public int getIs_deeplink() {
        return is_deeplink;
    }

    public String getIsKaligo() {
        return isKaligo;
    }
}
