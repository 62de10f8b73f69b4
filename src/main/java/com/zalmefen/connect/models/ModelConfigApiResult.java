/*
 * Maps the app config reply. data holds the config flags, the customer profile as
 * ModelUserProfileResponce.ModelUserProfile, and a list of pending pings. Each ModelEntryObject
 * has an id, a message and ModelSharedOffer items giving a shared offer's name, validity, category
 * and small logo.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * Reply of the app config endpoint.
 */
public class ModelConfigApiResult {
    private Data data;

    public static class Data {
        private ModelConfigItem config;
        private ModelUserProfileResponce.ModelUserProfile customer;
        private List<ModelEntryObject> offer_pinging_pending;

        public ModelConfigItem getConfig() {
            return config;
        }

        public ModelUserProfileResponce.ModelUserProfile getCustomer() {
            return customer;
        }

        public List<ModelEntryObject> getOffer_pinging_pending() {
            return offer_pinging_pending;
        }
    }

    public static class ModelConfigItem {
        private String cartUrl;
        /**
         * These are Boolean objects rather than primitives, so a flag missing from the reply stays
         * null, not false. Use Boolean.TRUE.equals or check for null before unboxing, or a
         * NullPointerException follows.
         */
        private Boolean liveChatEnabled;
        private Boolean getawaysEnable;
        /**
         * This is a string, not a Boolean, so callers must parse its value themselves.
         */
        private String logAnalytics;
        /** Versions of the country, currency, location and filter lists. */
        private String countries;
        private String currencies;
        private String locations;
        private String filters;

        public String getCartUrl() {
            return cartUrl;
        }

        public Boolean getLiveChatEnabled() {
            return liveChatEnabled;
        }

        public Boolean getGetawaysEnable() {
            return getawaysEnable;
        }

        public String getLogAnalytics() {
            return logAnalytics;
        }

        public String getCountries() {
            return countries;
        }

        public String getCurrencies() {
            return currencies;
        }

        public String getLocations() {
            return locations;
        }

        public String getFilters() {
            return filters;
        }
    }

    /** A pending ping: offers another user shared, waiting for an answer. */
    public static class ModelEntryObject {
        /**
         * A string id, unlike the numeric ids in the other models.
         */
        private String id;
        private String message;
        private List<ModelSharedOffer> offers;

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public List<ModelSharedOffer> getOffers() {
            return offers;
        }
    }

    public static class ModelSharedOffer {
        private String offer_name;
        /**
         * The validity end is plain text, and this class fixes no format for it.
         */
        private String offer_valid_to;
        private String category;
        private String logoSmallUrl;

        public String getOffer_name() {
            return offer_name;
        }

        public String getOffer_valid_to() {
            return offer_valid_to;
        }

        public String getCategory() {
            return category;
        }

        public String getLogoSmallUrl() {
            return logoSmallUrl;
        }
    }

    public Data getData() {
        return data;
    }
}
