package app.sdk.listener;

import android.os.Bundle;

import java.util.Map;

/**
 * Receives the pushes the SDK does not show itself: success for payloads of other platforms,
 * failure for silent ones; map for a received message, bundle for a tapped notification.
 */
public interface PushPayloadCallback {
    void onMapSuccess(Map<String, String> map);

    void onMapFailure(Map<String, String> map);

    void onBundleSuccess(Bundle bundle);

    void onBundleFailure(Bundle bundle);
}
