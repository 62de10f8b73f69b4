/*
 * Unwraps the product detail reply into a list of detail rows and the payment info with two buy
 * pages.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * Reply of the product detail endpoint.
 */
public class ModelProductDetailResponce {
    private Data data;

    public static class Data {
        private List<ModelProductDetail> productDetails;
        /**
         * Null when the reply has no payment block, so callers check it before reading the pages.
         */
        private PaymentInfo payment_info;

        public List<ModelProductDetail> getProductDetails() {
            return productDetails;
        }

        public PaymentInfo getPayment_info() {
            return payment_info;
        }
    }

    /**
     * Two url-title pairs, plain and pm-prefixed; the caller decides which one a screen opens.
     */
    public static class PaymentInfo {
        private String buy_page_url;
        private String buy_page_title;
        private String pm_buy_page_url;
        private String pm_buy_page_title;

        public String getBuy_page_url() {
            return buy_page_url;
        }

        public String getBuy_page_title() {
            return buy_page_title;
        }

        public String getPm_buy_page_url() {
            return pm_buy_page_url;
        }

        public String getPm_buy_page_title() {
            return pm_buy_page_title;
        }
    }

    public Data getData() {
        return data;
    }
}
