/*
 * Describes a merchant in a product's merchant list: name, category ids, cuisine, small logo and
 * three flags.
 */
package com.zalmefen.connect.models;

/**
 * A merchant that takes part in a product.
 */
public class ModelProductMerchantItem {
    private String name;
    /** Comma-separated category ids. */
    private String category;
    private String cuisine;
    private String logo_small_url;
    /**
     * This and the next two flags are Strings rather than booleans, so callers compare the text
     * themselves; each is null when absent.
     */
    private String is_cheers;
    private String is_delivery;
    private String is_more_sa;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getCuisine() {
        return cuisine;
    }

    public String getLogo_small_url() {
        return logo_small_url;
    }

    public String getIs_cheers() {
        return is_cheers;
    }

    public String getIs_delivery() {
        return is_delivery;
    }

    public String getIs_more_sa() {
        return is_more_sa;
    }
}
