package com.zalmefen.connect.models;

/**
 * Header row of an offer section; the section's product sku keys its offers.
 */
public class ModelOfferTypeSperator extends ModelOfferTypeItem {
    private String productTitle;
    private String productSku;
    private boolean expended;

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public void setExpended(boolean expended) {
        this.expended = expended;
    }
}
