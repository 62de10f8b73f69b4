/*
 * Builds the engagement endpoint URLs by appending fixed path names to one stored base URL.
 */
package app.endpoints;

/**
 * Engagement SDK URLs, under the messaging base URL that EngagementSdk.initialize sets.
 */
public class ApiEndpoints {

    private static String baseUrl = "";

    public static void setBaseUrl(String url) {
        // A base of "api" or "api/" gives "api/initialize_app". A null base gives the bare path
        // name, and so does an empty one.
        baseUrl = url == null ? "" : url.endsWith("/") ? url : url + "/";
    }

    public static String getInitializeAppUrl() {
        return baseUrl + "initialize_app";
    }

    public static String getTriggerActionUrl() {
        return baseUrl + "trigger_action";
    }

    public static String getConversionUrl() {
        return baseUrl + "conversion";
    }

    public static String getPushTrackingUrl() {
        return baseUrl + "push_tracking";
    }

    public static String getNewsfeedUrl() {
        return baseUrl + "newsfeed";
    }
}
