/*
 * Shows an error message with an OK button and a second, optional button. The five constructors
 * choose between plain text, pre-styled text and HTML messages, and they can also set a title, an
 * OK background or an OK listener. setOkText and setSecondaryText relabel the buttons after
 * construction. Tapping OK notifies the listener, when one was given, and then cancels.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmefen.scbentertainer.R;

/**
 * Class represents Error dialog box including an Ok button.
 */
public class ErrorDialog extends Dialog implements View.OnClickListener {

    private TextView okButton;
    private ErrorOkListener listener;
    private Button secondaryButton;

    /**
     * Parameterised constructor
     */
    public ErrorDialog(Context context, Spanned errorMessage) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_error);
        ((TextView) findViewById(R.id.textview_error_message)).setText(errorMessage);
        ((TextView) findViewById(R.id.textview_error_message)).setMovementMethod(LinkMovementMethod.getInstance());
        okButton = (TextView) findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
        secondaryButton = (Button) findViewById(R.id.btn_secondary);
        secondaryButton.setOnClickListener(this);
    }

    /**
     * Parameterised constructor
     */
    public ErrorDialog(Context context, String errorMessage) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_error);
        ((TextView) findViewById(R.id.textview_error_message)).setText(errorMessage);
        okButton = (TextView) findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
        secondaryButton = (Button) findViewById(R.id.btn_secondary);
        secondaryButton.setOnClickListener(this);
    }

    /**
     * Parameterised constructor
     */
    public ErrorDialog(Context context, String errorMessage, ErrorOkListener listener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_error);
        ((TextView) findViewById(R.id.textview_error_message)).setText(errorMessage);
        okButton = (TextView) findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
        this.listener = listener;
        secondaryButton = (Button) findViewById(R.id.btn_secondary);
        secondaryButton.setOnClickListener(this);
    }

    /**
     * Parameterised constructor
     */
    public ErrorDialog(Context context, String errorMessage, Drawable background, ErrorOkListener listener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_error);
        ((TextView) findViewById(R.id.textview_error_message)).setText(errorMessage);
        okButton = (TextView) findViewById(R.id.textview_popup_ok);
        // Only the OK button gets the custom background; the secondary button keeps its layout
        // style.
        okButton.setBackground(background);
        okButton.setOnClickListener(this);
        this.listener = listener;
        secondaryButton = (Button) findViewById(R.id.btn_secondary);
        secondaryButton.setOnClickListener(this);
    }

    /**
     * Parameterised constructor
     */
    public ErrorDialog(Context context, String errorMessage, String title, boolean isHtml) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_error);
        TextView htmlErrorMessageView = ((TextView) findViewById(R.id.textview_error_message_spanned));
        TextView normalMsgView = ((TextView) findViewById(R.id.textview_error_message));
        // HTML messages use a separate text view, so the plain one is hidden and the spanned one
        // shown.
        normalMsgView.setVisibility(View.GONE);
        htmlErrorMessageView.setVisibility(View.VISIBLE);
        htmlErrorMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        htmlErrorMessageView.setLinkTextColor(context.getResources().getColor(android.R.color.holo_blue_dark));
        // When isHtml is true, both the literal two-character sequence backslash-n and real line
        // breaks become <br>, so "a\nb" shows as two lines. When it is false, the text is still
        // passed through Html.fromHtml, so real line breaks collapse into spaces.
        String result = isHtml ? errorMessage.replace("\\n", "<br>").replace("\n", "<br>")
                : errorMessage;
        htmlErrorMessageView.setText(Html.fromHtml(result));
        okButton = (TextView) findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        secondaryButton = (Button) findViewById(R.id.btn_secondary);
        secondaryButton.setOnClickListener(this);
    }

    /**
     * To show up the dialog.
     */
    public void showDialog() {
        show();
    }

    /**
     * A null or empty label leaves the current OK text unchanged.
     */
    public void setOkText(String title) {
        if (!TextUtils.isEmpty(title) && okButton != null) {
            okButton.setText(title);
        }
    }

    public void setSecondaryText(String text) {
        if (!TextUtils.isEmpty(text) && secondaryButton != null) {
            secondaryButton.setText(text);
            // The secondary button becomes visible only once it gets a non-empty label.
            secondaryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only OK is acted on; the listener runs before the dialog is cancelled.
        if (view == okButton) {
            if (listener != null) {
                listener.onOk();
            }
            cancel();
        }
    }

    /**
     * Interface to register for Confirmation Click Event.
     */
    public interface ErrorOkListener {
        void onOk();
    }

}
