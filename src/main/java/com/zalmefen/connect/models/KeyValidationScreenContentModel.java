/*
 * Carries the server-set texts and the box layout for entering a key, reached through data and
 * then configurations, with getters only.
 */
package com.zalmefen.connect.models;

/**
 * Texts of the key validation screen.
 */
public class KeyValidationScreenContentModel {
    private Data data;

    public static class Data {
        /**
         * The field is named configurations but holds a single Configuration object, not a list.
         */
        private Configuration configurations;

        public Configuration getConfigurations() {
            return configurations;
        }
    }

    public static class Configuration {
        private String welcomeMessage;
        private String keyInputMessage;
        private String keyFailureMessage;
        /** Box lengths, comma-separated, e.g. "3,3,3". */
        private String keyInputPattern;
        private String keySeparator;
        /**
         * This should match the number of entries in keyInputPattern, e.g. 3 for "3,3,3". The two
         * values arrive separately and nothing here ties them together.
         */
        private int numberOfBoxes;

        public String getWelcomeMessage() {
            return welcomeMessage;
        }

        public String getKeyInputMessage() {
            return keyInputMessage;
        }

        public String getKeyFailureMessage() {
            return keyFailureMessage;
        }

        public String getKeyInputPattern() {
            return keyInputPattern;
        }

        public String getKeySeparator() {
            return keySeparator;
        }

        public int getNumberOfBoxes() {
            return numberOfBoxes;
        }
    }

    public Data getData() {
        return data;
    }
}
