/*
 * Describes one product's offers section on the merchant screen: sku, section name, two product
 * ids, the flags is_delivery_section, is_pinged_section and is_show_purchase_button, and the
 * offers to display.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * A section of offers of one product on the merchant screen.
 */
public class ModelOffersSectionItem implements Cloneable {
    private String product_sku;
    private String section_name;
    private long product_id;
    private long purchase_product_id;
    private boolean is_delivery_section;
    private boolean is_pinged_section;
    private boolean is_show_purchase_button;
    private List<ModelSectionedOfferItem> offers_to_display;

    /**
     * Object.clone makes a shallow copy: the clone shares the offers_to_display list, so
     * setOffers_to_display on the clone swaps only its own reference, while adding to the shared
     * list changes both. The exception never arises because the class implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    public String getSection_name() {
        return section_name;
    }

    public long getProduct_id() {
        return product_id;
    }

    public long getPurchase_product_id() {
        return purchase_product_id;
    }

    public boolean is_delivery_section() {
        return is_delivery_section;
    }

    public boolean is_pinged_section() {
        return is_pinged_section;
    }

    public boolean is_show_purchase_button() {
        return is_show_purchase_button;
    }

    public List<ModelSectionedOfferItem> getOffers_to_display() {
        return offers_to_display;
    }

    public void setOffers_to_display(List<ModelSectionedOfferItem> offers_to_display) {
        this.offers_to_display = offers_to_display;
    }
}
