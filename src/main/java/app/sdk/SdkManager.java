package app.sdk;

/**
 * The SDK under its other name; getInstance, getUser and getContext are EngagementSdk's.
 */
public class SdkManager extends EngagementSdk {
    private SdkManager() {
    }
}
