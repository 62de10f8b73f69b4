package com.zalmefen.connect.models;

/**
 * One row of the product detail; only one of its sections is set.
 */
public class ModelProductDetail {
    private ModelProductInfoSection productInfoSection;
    private ModelMerchantInfoSection merchantInfoSection;
    private ModelProductSupplements productSupplements;

    public ModelProductInfoSection getProductInfoSection() {
        return productInfoSection;
    }

    public ModelMerchantInfoSection getMerchantInfoSection() {
        return merchantInfoSection;
    }

    public ModelProductSupplements getProductSupplements() {
        return productSupplements;
    }
}
