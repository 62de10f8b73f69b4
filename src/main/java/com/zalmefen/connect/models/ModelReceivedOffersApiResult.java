/*
 * Holds a parsed shared-offers reply in two nested levels: getResults() gives the Results wrapper,
 * and its getSharedOffers() gives the list of entries. Every field is private with only a getter,
 * so callers can read the values but not change them. A field missing from the data stays null.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * Offers shared with or by the user.
 */
public class ModelReceivedOffersApiResult {
    private Results results;

    public static class Results {
        private List<ModelReceivedOffersObject> sharedOffers;

        public List<ModelReceivedOffersObject> getSharedOffers() {
            return sharedOffers;
        }
    }

    public static class ModelReceivedOffersObject {
        private String offerName;
        private String merchantName;
        private String senderName;
        /**
         * Spelled recipienName, without the second t, in both the field and its getter.
         */
        private String recipienName;
        /**
         * Kept as a raw String; nothing here parses or checks its format.
         */
        private String createdDate;
        private String category;
        private String logoSmallUrl;

        public String getOfferName() {
            return offerName;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getRecipienName() {
            return recipienName;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getCategory() {
            return category;
        }

        public String getLogoSmallUrl() {
            return logoSmallUrl;
        }
    }

    public Results getResults() {
        return results;
    }
}
