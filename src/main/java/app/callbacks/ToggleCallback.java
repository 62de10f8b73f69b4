/*
 * Reports a checked or selected state for the item at a position.
 */
package app.callbacks;

public interface ToggleCallback {
    void onToggle(boolean checked, int position);

    void onSelect(boolean selected, int position);
}
