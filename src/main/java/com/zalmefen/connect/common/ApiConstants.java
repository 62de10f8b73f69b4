/*
 * Builds every server URL at call time from a base plus a fixed path. The prefix is read from
 * AppPreferences on each call, so a changed prefix applies to the next URL built. Each getter asks
 * CLibController for the base matching the prefix, then appends its own segment or query. Most
 * URLs hang off getBaseUrl. The backup and authenticated bases share a second CLibController
 * value, and redemption history uses its own prefix key. Several getters are plain aliases of
 * others.
 */
package com.zalmefen.connect.common;

import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.CLibController;
import com.zalmefen.scbentertainer.AppClass;

/**
 * Server URLs. The bases come from the native library for the environment prefix (stored by
 * ChangePrefixDialog, "production" by default); each getter adds its own path.
 */
public class ApiConstants {

    /**
     * Used whenever a prefix key is unset, empty or cannot be read.
     */
    private static final String DEFAULT_PREFIX = "production";

    /**
     * Any exception while reading is swallowed, and null or empty values fall through too, so
     * callers always get a non-empty prefix.
     */
    private static String getStoredPrefix(String key) {
        try {
            String value = AppPreferences.getString(AppClass.getAppContext(), key);
            if (value != null && !value.equals("")) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return DEFAULT_PREFIX;
    }

    public static String getPrefix() {
        return getStoredPrefix("prefix");
    }

    public static String getAnalyticsPrefix() {
        return getStoredPrefix("prefix_analytics");
    }

    public static String getRedemptionPrefix() {
        return getStoredPrefix("prefix_redemption");
    }

    public static String getMessagingPrefix() {
        return getStoredPrefix("prefix_messaging");
    }

    /**
     * Paths are joined with no separator, so this base must end with a slash for "login" and the
     * rest to form path segments.
     */
    public static String getBaseUrl() {
        return CLibController.getInstance().getBaseUrlOnline(getPrefix());
    }

    /**
     * Where failed requests are sent again while the main base is down.
     */
    public static String getBackupBaseUrl() {
        return CLibController.getInstance().getBaseUrlOfline(getPrefix());
    }

    /**
     * Redirected requests are resent only to URLs under this base.
     */
    public static String getAuthenticatedBaseUrl() {
        // Returns the same value as getBackupBaseUrl, read fresh on each call.
        return getBackupBaseUrl();
    }

    // Account and session

    public static String getLoginUrl() {
        return getBaseUrl() + "login";
    }

    public static String getRegisterUrl() {
        return getBaseUrl() + "register";
    }

    public static String getAccountEmailUrl() {
        return getBaseUrl() + "account_email";
    }

    public static String getResendEmailUrl() {
        return getBaseUrl() + "resend_email";
    }

    public static String getValidationUrl() {
        return getBaseUrl() + "validation";
    }

    public static String getKeyValidationUrl() {
        return getBaseUrl() + "key_validation";
    }

    public static String getVipKeyUrl() {
        return getBaseUrl() + "vip_key";
    }

    public static String getPreferencesUrl() {
        return getBaseUrl() + "preferences";
    }

    /**
     * The id is inserted without encoding, and a null id becomes the text "null".
     */
    public static String getUserProfileUrl(String userId) {
        return getBaseUrl() + "user_profile/" + userId;
    }

    /**
     * The argument carries both the id and any query string, appended exactly as given.
     */
    public static String getProfileUpdateUrl(String userIdAndQuery) {
        return getBaseUrl() + "profile_update/" + userIdAndQuery;
    }

    public static String getUploadProfileImageUrl() {
        return getBaseUrl() + "profile_image";
    }

    public static String getPlayerProfileUrl() {
        return getBaseUrl() + "player_profile";
    }

    public static String getCustomerPageUrl(String userId) {
        return getBaseUrl() + "customer_page/" + userId;
    }

    // Configuration

    public static String getAppConfigUrl() {
        return getBaseUrl() + "config";
    }

    public static String getCheersConfigUrl() {
        return getBaseUrl() + "cheers_config";
    }

    public static String getCountriesUrl() {
        return getBaseUrl() + "countries";
    }

    public static String getLocationUrl() {
        return getBaseUrl() + "locations";
    }

    public static String getFiltersUrl() {
        return getBaseUrl() + "filters";
    }

    public static String getTabsUrl() {
        return getBaseUrl() + "tabs";
    }

    public static String getHomeScreenUrl() {
        return getBaseUrl() + "home";
    }

    public static String getTutorialUrl() {
        return getBaseUrl() + "tutorial";
    }

    // Offers and merchants

    public static String getOffersUrl() {
        return getBaseUrl() + "offers";
    }

    public static String getMerchantOfferUrl() {
        return getBaseUrl() + "merchant_offer";
    }

    public static String getMerchantOutletsUrl(String merchantId) {
        return getBaseUrl() + "merchants/" + merchantId + "/outlets";
    }

    public static String getBuyBackUrl() {
        return getBaseUrl() + "buy_back";
    }

    public static String getEntryStatusUrl() {
        return getBaseUrl() + "entry_status";
    }

    public static String getBookingRequestUrl() {
        return getBaseUrl() + "booking_request";
    }

    public static String getFromEndpointUrl(String from) {
        return getBaseUrl() + "reviews/" + from;
    }

    // Redemption

    public static String getRedemptionSubmitUrl(String language) {
        // Query values here and in the getters below are appended without URL encoding. Callers
        // must pass values that contain no characters needing escapes.
        return getBaseUrl() + "redemptions/submit?language=" + language;
    }

    public static String getRedemptionResponsesUrl() {
        return getBaseUrl() + "redemption_responses";
    }

    public static String getRedemptionSummaryUrl() {
        return getBaseUrl() + "redemption_summary";
    }

    public static String getRedemptionHistoryUrl() {
        // The base comes from CLibController.getRedemptionHistoryUrl with the "prefix_redemption"
        // key, not from getBaseUrl with "prefix".
        return CLibController.getInstance().getRedemptionHistoryUrl(getRedemptionPrefix()) + "redemption_history";
    }

    // Products

    public static String getProductDetailUrl() {
        return getBaseUrl() + "product_detail";
    }

    public static String getProductMerchantsUrl() {
        return getBaseUrl() + "product_merchants";
    }

    public static String getMyProductsUrl(String userId) {
        return getBaseUrl() + "my_products/" + userId;
    }

    // Friends and shared offers

    public static String getFriendListUrl() {
        return getBaseUrl() + "friends";
    }

    public static String getUnfriendUrl() {
        return getBaseUrl() + "unfriend";
    }

    public static String getSendOffersEmailUrl() {
        return getBaseUrl() + "send_offers_email";
    }

    public static String getReceivedOffersUrl() {
        return getBaseUrl() + "received_offers";
    }

    public static String getReceivedOffersListUrl() {
        return getBaseUrl() + "received_offers_list";
    }

    // Careem rides

    public static String getCareemTimeUrl(String latitude, String longitude) {
        return getBaseUrl() + "careem/eta?start_latitude=" + latitude + "&start_longitude=" + longitude;
    }

    /**
     * The destination Doubles are turned into text by string concatenation: 25.2 becomes "25.2"
     * and null becomes "null".
     */
    public static String getCareemPriceUrl(String latitude, String longitude, Double destinationLat, Double destinationLong, String serviceName) {
        return getBaseUrl() + "careem/price?start_latitude=" + latitude + "&start_longitude=" + longitude
                + "&end_latitude=" + destinationLat + "&end_longitude=" + destinationLong + "&product=" + serviceName;
    }

    // Web pages

    public static String getWalletUrl(String userId, String language) {
        return getBaseUrl() + "wallet?user_id=" + userId + "&language=" + language;
    }

    public static String getEulaUrl() {
        return getBaseUrl() + "pages/eula";
    }

    public static String getEndUserLicenseUrl() {
        // This and getEndUserLicenceUrl both return getEulaUrl, so all three build the same URL.
        return getEulaUrl();
    }

    public static String getEndUserLicenceUrl() {
        return getEulaUrl();
    }

    public static String getPrivacyPolicyUrl() {
        return getBaseUrl() + "pages/privacy_policy";
    }

    public static String getRulesOfUseUrl() {
        return getBaseUrl() + "pages/rules_of_use";
    }

    public static String getHotelRulesUrl() {
        return getBaseUrl() + "pages/hotel_rules";
    }

    public static String getHotelRulesOfUseUrl() {
        return getHotelRulesUrl();
    }

    public static String getHelpUrl() {
        return getBaseUrl() + "pages/help";
    }

    // Share links and images (String.format templates)

    /** Merchant id, outlet id, "currency_saving". */
    public static String getShareLinkFormat() {
        // String.format fills the three %s slots in order. For example, arguments "12", "34",
        // "x_5" end the link in "share/redemption/12/34/x_5".
        return getBaseUrl() + "share/redemption/%s/%s/%s";
    }

    public static String getMerchantShareUrlFormat() {
        return getBaseUrl() + "share/merchant/%s";
    }

    public static String getBadgeShareUrl() {
        return getBaseUrl() + "share/badge/%s";
    }

    public static String getLevelShareUrl() {
        return getBaseUrl() + "share/level/%s";
    }

    public static String getFilterIconUrlFormat() {
        // String.format fills the single %s with the file name, and the ".png" suffix is fixed.
        return getBaseUrl() + "images/filters/%s.png";
    }
}
