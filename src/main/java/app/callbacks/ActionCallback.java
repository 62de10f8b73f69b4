/*
 * Single callback invoked when an action finishes, carrying no result.
 */
package app.callbacks;

public interface ActionCallback {
    void onComplete();
}
