package com.zalmefen.connect.models;

import java.util.List;

/**
 * The products the user owns, grouped in sections.
 */
public class ModelMyProductsResponse {
    private Data data;

    public static class Data {
        private List<ModelMyProductISectionItem> products;

        public List<ModelMyProductISectionItem> getProducts() {
            return products;
        }
    }

    public Data getData() {
        return data;
    }
}
