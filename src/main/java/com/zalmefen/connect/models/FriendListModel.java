/*
 * Maps the friends reply as a tree. The root's Data holds a ranking list of UserFriendsRanking and
 * one FriendsConnectReferralSections, which splits into a ConnectSection and a ReferralSection.
 * ReferralSection extends ConnectSection, so it has the same message, share link, share text and
 * image plus two extra texts, and code that takes a ConnectSection accepts either. All types
 * expose getters only.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * Reply of the friends endpoint: the friends ranking and the texts of the invite screens.
 */
public class FriendListModel {
    /**
     * This stays null unless the reply fills it, so every path down this tree needs a null check
     * first.
     */
    private Data data;

    public static class Data {
        private List<UserFriendsRanking> userFriendsRanking;
        private FriendsConnectReferralSections friendsConnectReferralSections;

        public List<UserFriendsRanking> getUserFriendsRanking() {
            return userFriendsRanking;
        }

        public FriendsConnectReferralSections getFriendsConnectReferralSections() {
            return friendsConnectReferralSections;
        }
    }

    public static class FriendsConnectReferralSections {
        private ConnectSection connectSection;
        private ReferralSection referralSection;

        public ConnectSection getConnectSection() {
            return connectSection;
        }

        public ReferralSection getReferralSection() {
            return referralSection;
        }
    }

    public static class ConnectSection {
        private String message;
        private String shareLink;
        private String shareText;
        private String imageUrl;

        public String getMessage() {
            return message;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getShareText() {
            return shareText;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class ReferralSection extends ConnectSection {
        /**
         * Both extra texts are strings, so any numbers in them reach the screen exactly as given.
         */
        private String smilesNewRegistration;
        private String smilesProductPurchase;

        public String getSmilesNewRegistration() {
            return smilesNewRegistration;
        }

        public String getSmilesProductPurchase() {
            return smilesProductPurchase;
        }
    }

    public static class UserFriendsRanking {
        private long userId;
        private String name;
        private String profileImage;
        private String currency;
        /**
         * The amount is a bare long, and the matching currency is the separate text above it.
         */
        private long savings;

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public String getCurrency() {
            return currency;
        }

        public long getSavings() {
            return savings;
        }
    }

    public Data getData() {
        return data;
    }
}
