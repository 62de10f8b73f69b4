/*
 * Maps the home screen reply. data holds the home sections, each a ModelHomeSectionItem, plus
 * account flags and travel sign-in settings, with getters only.
 */
package com.zalmefen.connect.models;

import java.util.HashMap;
import java.util.List;

/**
 * Reply of the home screen endpoint.
 */
public class ModelHomeScreenInfo {
    private ModelHomeInfoData data;

    public static class ModelHomeInfoData {
        private List<ModelHomeSectionItem> homeSections;
        private String locationVersion;
        private String kaligoEncryptedString;
        /**
         * A HashMap of string pairs, returned as received. If it is absent from the reply, it is
         * null, not an empty map.
         */
        private HashMap<String, String> validationParams;
        private boolean showPurchaseHistory;
        /**
         * This flag is a String, while showPurchaseHistory and showUpgradeButton are primitive
         * booleans that default to false when missing.
         */
        private String isKaligoTravelEnable;
        private String kaligoSignInApiEndpoint;
        private boolean showUpgradeButton;
        /**
         * The title and color arrive as text, and the color format is not checked here.
         */
        private String upgradeBtnTitle;
        private String upgradeBtnColor;

        public List<ModelHomeSectionItem> getHomeSections() {
            return homeSections;
        }

        public String getLocationVersion() {
            return locationVersion;
        }

        public String getKaligoEncryptedString() {
            return kaligoEncryptedString;
        }

        public HashMap<String, String> getValidationParams() {
            return validationParams;
        }

        public boolean isShowPurchaseHistory() {
            return showPurchaseHistory;
        }

        public String getIsKaligoTravelEnable() {
            return isKaligoTravelEnable;
        }

        public String getKaligoSignInApiEndpoint() {
            return kaligoSignInApiEndpoint;
        }

        public boolean getShowUpgradeButton() {
            return showUpgradeButton;
        }

        public String getUpgradeBtnTitle() {
            return upgradeBtnTitle;
        }

        public String getUpgradeBtnColor() {
            return upgradeBtnColor;
        }
    }

    public ModelHomeInfoData getData() {
        return data;
    }
}
