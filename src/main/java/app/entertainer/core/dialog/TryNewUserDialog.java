package app.entertainer.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zalmefen.scbentertainer.R;

/**
 * Asks a new user to confirm going on without a membership. Yes tells the listener and closes;
 * No only closes.
 */
public class TryNewUserDialog extends Dialog implements View.OnClickListener {

    private final OnConfirmListener listener;
    private View yesButton;
    private View noButton;

    /**
     * Parameterised constructor
     */
    public TryNewUserDialog(Activity activity, OnConfirmListener listener) {
        super(activity, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_try_new_user);
        this.listener = listener;
        yesButton = findViewById(R.id.btn_try_new_yes);
        yesButton.setOnClickListener(this);
        noButton = findViewById(R.id.btn_try_new_no);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == yesButton) {
            // Closed first, since the listener may finish the activity.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (view == noButton) {
            cancel();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
