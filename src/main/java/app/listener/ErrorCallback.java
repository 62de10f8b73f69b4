package app.listener;

/**
 * Receives the action link of a tapped in-app message.
 */
public interface ErrorCallback {
    void onError(String link);
}
