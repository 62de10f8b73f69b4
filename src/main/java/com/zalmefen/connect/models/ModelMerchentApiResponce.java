package com.zalmefen.connect.models;

/**
 * Reply of the merchant detail endpoint.
 */
public class ModelMerchentApiResponce {
    private ModelMerchant data;

    public ModelMerchant getData() {
        return data;
    }
}
