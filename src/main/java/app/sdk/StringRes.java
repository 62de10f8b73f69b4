/*
 * Mirrors three R.string ids of the SDK as public constants; the private constructor keeps it
 * non-instantiable.
 */
package app.sdk;

/**
 * The SDK's string resources.
 */
public final class StringRes {
    public static final int app_name = R.string.app_name;
    public static final int notification_alert_without_push = R.string.notification_alert_without_push;
    public static final int no_campaign_receive_yet = R.string.no_campaign_receive_yet;

    private StringRes() {
    }
}
