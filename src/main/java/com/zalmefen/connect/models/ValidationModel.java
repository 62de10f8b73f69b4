/*
 * Wraps two booleans under Data: whether validation passed and whether the customer exists. Both
 * read false when absent, the same as a negative answer.
 */
package com.zalmefen.connect.models;

/**
 * Reply of the key validation endpoint.
 */
public class ValidationModel {
    private Data data;

    public static class Data {
        private boolean validationStatus;
        private boolean isCustomerExists;

        public boolean getValidationStatus() {
            return validationStatus;
        }

        public boolean getIsCustomerExists() {
            return isCustomerExists;
        }
    }

    public Data getData() {
        return data;
    }
}
