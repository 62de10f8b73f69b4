/*
 * Unwraps a reply with a numeric HTTP status and, under data, the merchants that take part in a
 * product.
 */
package com.zalmefen.connect.models;

import java.util.List;

public class ModelProductMerchantsApiResponce {
    private int http_response;
    private Data data;

    public static class Data {
        private List<ModelProductMerchantItem> merchants;

        public List<ModelProductMerchantItem> getMerchants() {
            return merchants;
        }
    }

    public int getHttp_response() {
        return http_response;
    }

    public Data getData() {
        return data;
    }
}
