/*
 * Receives a text message, a key-value pair or an integer count.
 */
package app.callbacks;

public interface ValueListener {
    void onMessage(String text);

    void onPair(String key, String value);

    void onCount(int value);
}
