/*
 * Holds a product's name, its product id, five summary texts and its prices. Prices stay a raw
 * Gson JsonObject, so any set of currencies can arrive without a matching field.
 */
package com.zalmefen.connect.models;

import com.google.gson.JsonObject;

/**
 * The summary texts and prices of a product.
 */
public class ModelProductInfoSection {
    private String name;
    private String magentoProductId;
    private String categorySummary;
    private String offerSummary;
    private String productSummary;
    private String savingsSummary;
    private String travelSummary;
    /** Prices keyed by currency. */
    private JsonObject prices;

    public String getName() {
        return name;
    }

    public String getMagentoProductId() {
        return magentoProductId;
    }

    public String getCategorySummary() {
        return categorySummary;
    }

    public String getOfferSummary() {
        return offerSummary;
    }

    public String getProductSummary() {
        return productSummary;
    }

    public String getSavingsSummary() {
        return savingsSummary;
    }

    public String getTravelSummary() {
        return travelSummary;
    }

    /**
     * Returns the stored JsonObject itself, not a copy, so a change made by the caller shows up in
     * this section; asking JsonObject.get for a missing currency key yields null.
     */
    public JsonObject getPrices() {
        return prices;
    }
}
