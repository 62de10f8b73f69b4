package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.scbentertainer.R;

/**
 * Confirmation dialog box with Yes and No buttons. The share form passes the email address, which
 * is shown on its own line below the question.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView yesButton;
    private TextView noButton;
    private ConfirmListener listener;
    private ConfirmCallback callback;

    /**
     * Parameterised constructor
     */
    public ConfirmDialog(Context context, String message, String email, ConfirmListener listener) {
        super(context, R.style.dialog_style_simple);
        this.listener = listener;
        initViews(email != null && !email.trim().equals("") ? message + "\n" + email : message);
    }

    /**
     * Parameterised constructor
     */
    public ConfirmDialog(Context context, String message, ConfirmCallback callback) {
        super(context, R.style.dialog_style_simple);
        this.callback = callback;
        initViews(message);
    }

    private void initViews(String message) {
        setContentView(R.layout.layout_popup_yes_no);
        ((TextView) findViewById(R.id.textview_error_message)).setText(message);
        yesButton = (TextView) findViewById(R.id.textview_popup_yes);
        yesButton.setOnClickListener(this);
        noButton = (TextView) findViewById(R.id.textview_popup_no);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listeners run before cancel, so they see the dialog still open.
        if (view == yesButton) {
            if (listener != null) {
                listener.onConfirm();
            }
            if (callback != null) {
                callback.onConfirm();
            }
            cancel();
        } else if (view == noButton) {
            if (listener != null) {
                listener.onCancel();
            }
            cancel();
        }
    }

    /**
     * Interface to register for Yes and No clicks.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Interface to register for the Yes click only.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }
}
