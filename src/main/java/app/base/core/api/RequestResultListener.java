package app.base.core.api;

/**
 * Receives the raw reply of an upload and its HTTP status code.
 */
public interface RequestResultListener {
    void onResult(String result, int resultCode);
}
