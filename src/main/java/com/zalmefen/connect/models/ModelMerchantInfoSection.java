package com.zalmefen.connect.models;

import java.util.List;

/**
 * The merchants of a product, shown on the product detail.
 */
public class ModelMerchantInfoSection {
    private String merchantSectionTitle;
    private List<ModelProductMerchantItem> merchants;

    public String getMerchantSectionTitle() {
        return merchantSectionTitle;
    }

    public List<ModelProductMerchantItem> getMerchants() {
        return merchants;
    }
}
