/*
 * Callback signalling completion without a value.
 */
package app.callbacks;

public interface VoidCallback {
    void onDone();
}
