/*
 * Compile-time switches read across the app; in the code here, ActivityLanding checks
 * rootCheckEnabled and branchEnabled, and AppClass checks messagingEnabled and branchEnabled to
 * decide which startup steps run.
 */
package com.zalmefen.connect.wlutils;

public class FeatureFlags {
    public static final Boolean rootCheckEnabled = true;
    public static final Boolean featureB = false;
    public static final Boolean autoScrollCover = false;
    public static final Boolean customHomeHeader = false;
    public static final Boolean extraSectionsEnabled = false;
    public static final Boolean showHeaderNextArrow = false;
    public static final Boolean showPromotionMessages = false;
    public static final Boolean messagingEnabled = true;
    public static final Boolean analyticsEnabled = true;
    public static final Boolean liveChatEnabled = true;
    public static final Boolean myProductsEnabled = true;
    public static final Boolean showWhiteLabelLogo = false;
    /**
     * Turning this off skips Branch setup in AppClass and makes ActivityLanding navigate at once
     * instead of after 5 seconds.
     */
    public static final Boolean branchEnabled = true;
    public static final Boolean notificationsEnabled = true;
    public static final Boolean useNonMuslimFilters = false;
}
