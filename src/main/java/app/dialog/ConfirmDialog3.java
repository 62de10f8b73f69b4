/*
 * Shows a message with a single OK button and an optional title. The four constructors differ only
 * in whether they set a title and a listener. Tapping OK notifies the listener, if there is one,
 * and then cancels the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.scbentertainer.R;

/**
 * Class represents Confirmation dialog box including an Ok button.
 */
public class ConfirmDialog3 extends Dialog implements View.OnClickListener {

    private TextView okButton;
    private ConfirmListener listener;

    /**
     * Parameterised constructor
     */
    public ConfirmDialog3(Context context, String errorMessage) {
        // The constructors without a listener leave it null, so OK only closes the dialog.
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_success);
        ((TextView) findViewById(R.id.textview_error_message)).setText(errorMessage);
        okButton = (TextView) findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
    }

    /**
     * Parameterised constructor
     */
    public ConfirmDialog3(Context context, String errorMessage, ConfirmListener listener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_success);
        ((TextView) findViewById(R.id.textview_error_message)).setText(errorMessage);
        okButton = (TextView) findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
        this.listener = listener;
    }

    /**
     * Parameterised constructor
     */
    public ConfirmDialog3(Context context, String errorMessage, String title) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_success);
        ((TextView) findViewById(R.id.textview_error_message)).setText(errorMessage);
        okButton = (TextView) findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        // A null or blank title, including one made only of spaces, hides the title view rather
        // than showing it empty.
        if (null != title && !title.trim().equalsIgnoreCase("")) {
            titleText.setText(title);
        } else
            titleText.setVisibility(View.GONE);
    }

    /**
     * Parameterised constructor
     */
    public ConfirmDialog3(Context context, String errorMessage, String title, ConfirmListener listener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_success);
        ((TextView) findViewById(R.id.textview_error_message)).setText(errorMessage);
        okButton = (TextView) findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        // Same title rule as the three-argument constructor: text that trims to empty hides the
        // view.
        if (null != title && !title.trim().equalsIgnoreCase("")) {
            titleText.setText(title);
        } else
            titleText.setVisibility(View.GONE);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == okButton) {
            // The listener runs before cancel, while the dialog is still showing.
            if (listener != null) {
                listener.onOk();
            }
            cancel();
        }
    }

    /**
     * Interface to register for Confirmation Click Event.
     */
    public interface ConfirmListener {
        void onOk();
    }

}
