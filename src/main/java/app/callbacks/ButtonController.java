/*
 * Gives callers a button to enable, relabel by string resource, or fetch.
 */
package app.callbacks;

import android.widget.Button;

/**
 * Button access contract
 */
public interface ButtonController {

    void enableButton();

    void setButtonText(int resId);

    Button getButton();
}
