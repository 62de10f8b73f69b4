/*
 * Callback that receives a single string result.
 */
package app.callbacks;

public interface StringCallback {
    void onResult(String value);
}
