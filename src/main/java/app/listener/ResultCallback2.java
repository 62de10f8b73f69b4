package app.listener;

import app.sdk.listener.PushPayloadCallback;

/**
 * The app's base for the push payloads the SDK hands back; the hooks are PushPayloadCallback's.
 */
public abstract class ResultCallback2 implements PushPayloadCallback {
}
