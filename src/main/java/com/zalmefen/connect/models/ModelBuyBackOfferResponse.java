/*
 * Buy-back offer reply: a top-level message, and a nested Data whose success flag is the outcome.
 * If the data block is missing, getData returns null.
 */
package com.zalmefen.connect.models;

public class ModelBuyBackOfferResponse {
    private String message;
    private Data data;

    public static class Data {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
