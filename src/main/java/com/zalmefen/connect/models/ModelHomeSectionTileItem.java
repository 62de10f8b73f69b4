/*
 * One flat shape for every kind of home tile. It has fields for images and colors, a message list,
 * names and an api name, map pin URLs, a banner, a logo, a deep link, a price through
 * ModelHomeProductInfo and a nested Savings block. Which fields are set depends on the tile, so
 * the ones a tile does not use stay null, false or 0. All members are getters.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * One tile of a home screen section.
 */
public class ModelHomeSectionTileItem {
    private String identifier;
    private String mainTopImage;
    /**
     * Colors are plain strings and are not parsed here, so a bad value fails where it is used, not
     * while loading.
     */
    private String mainTopColor;
    private String mainTopTextColor;
    /**
     * This is null, not empty, when the reply has no messages.
     */
    private List<String> messages;
    private String welcomeTitle;
    private String foregroundText;
    private String foregroundTextAdditional;
    private String image;
    private String tileId;
    private String displayName;
    private String apiName;
    private String color;
    private String mapPinUrl;
    private String mapPinInvalidUrl;
    private String bannerImage;
    private String logo;
    private String message;
    /**
     * A primitive that reads as false when missing; read it together with deepLink.
     */
    private boolean isDeepLink;
    private String deepLink;
    private ModelHomeProductInfo productInfo;
    private Savings savings;

    public static class Savings {
        /**
         * The amount is a double while the counts below are longs. savings_this_year_label carries
         * the display text, so the number is not formatted here.
         */
        private double savings_this_year;
        private String savings_this_year_label;
        private long smiles_earned;
        private long offers_used;

        public double getSavings_this_year() {
            return savings_this_year;
        }

        public String getSavings_this_year_label() {
            return savings_this_year_label;
        }

        public long getSmiles_earned() {
            return smiles_earned;
        }

        public long getOffers_used() {
            return offers_used;
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getMainTopImage() {
        return mainTopImage;
    }

    public String getMainTopColor() {
        return mainTopColor;
    }

    public String getMainTopTextColor() {
        return mainTopTextColor;
    }

    public List<String> getMessages() {
        return messages;
    }

    public String getWelcomeTitle() {
        return welcomeTitle;
    }

    public String getForegroundText() {
        return foregroundText;
    }

    public String getForegroundTextAdditional() {
        return foregroundTextAdditional;
    }

    public String getImage() {
        return image;
    }

    public String getTileId() {
        return tileId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getApiName() {
        return apiName;
    }

    public String getColor() {
        return color;
    }

    public String getMapPinUrl() {
        return mapPinUrl;
    }

    public String getMapPinInvalidUrl() {
        return mapPinInvalidUrl;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getLogo() {
        return logo;
    }

    public String getMessage() {
        return message;
    }

    public boolean getIsDeepLink() {
        return isDeepLink;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public ModelHomeProductInfo getProductInfo() {
        return productInfo;
    }

    public Savings getSavings() {
        return savings;
    }
}
