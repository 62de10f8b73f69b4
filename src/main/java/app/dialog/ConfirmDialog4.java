/*
 * Asks a yes-or-no question. Yes calls the callback and then cancels the dialog; no only cancels
 * it, so the caller hears only about a yes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.scbentertainer.R;

/**
 * Class represents Confirmation dialog box with Yes and No buttons.
 */
public class ConfirmDialog4 extends Dialog implements View.OnClickListener {

    private TextView yesButton;
    private TextView noButton;
    private ConfirmCallback listener;

    /**
     * Parameterised constructor
     */
    public ConfirmDialog4(Context context, String message, ConfirmCallback listener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.layout_popup_yes_no);
        ((TextView) findViewById(R.id.textview_error_message)).setText(message);
        yesButton = (TextView) findViewById(R.id.textview_popup_yes);
        yesButton.setOnClickListener(this);
        noButton = (TextView) findViewById(R.id.textview_popup_no);
        noButton.setOnClickListener(this);
        this.listener = listener;
    }

    /**
     * To show up the dialog.
     */
    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View view) {
        if (view == yesButton) {
            if (listener != null) {
                listener.onYes();
            }
            cancel();
        } else if (view == noButton) {
            // No has no callback, so a caller cannot tell a no from any other way of closing.
            cancel();
        }
    }

    /**
     * Interface to register for Confirmation Click Event.
     */
    public interface ConfirmCallback {
        void onYes();
    }

}
