/*
 * Shows one dialog layout in two modes, chosen by which constructor runs. With reset info it asks
 * for an email, and after connectivity and format checks sends an account email request whose
 * replies go to a ServiceCallbackHandler. With already-logged-in info it hides the email field,
 * and its confirm button calls the ResetListener before dismissing. Title, message, button labels
 * and image come from whichever model was given, falling back to a bundled lock icon when the
 * image string is empty.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiRequests;
import app.api.ConnectivityHelper;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.models.ModelLoginInfo;
import com.zalmefen.scbentertainer.R;

public class ResetPasswordDialog extends android.app.Dialog implements View.OnClickListener {
    private EditText emailField;
    CustomProgressDialog loadingDialog;
    private ModelLoginInfo.ModelResetPassInfo resetInfo;
    private ModelLoginInfo.ModelUserAlreadyLogedIn loggedInInfo;
    private ResetListener resetListener;

    Activity activity;

    /**
     * Logged-in mode: the listener is stored after bindContent, which does not read it, so that
     * order is harmless here.
     */
    public ResetPasswordDialog(FragmentActivity context, ModelLoginInfo.ModelUserAlreadyLogedIn quickRegisterinfo, ResetListener listener) {
        super(context, R.style.dialog_style_simple);

        setContentView(R.layout.dialog_reset_password);

        // Resize mode lets the window shrink when the soft keyboard opens, so the email field and
        // button stay reachable.
        if (getWindow() != null)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        loggedInInfo = quickRegisterinfo;
        activity = context;
        bindContent();
        resetListener = listener;
    }

    public ResetPasswordDialog(@NonNull Activity context, ModelLoginInfo.ModelResetPassInfo resetinfo) {
        super(context, R.style.dialog_style_simple);

        setContentView(R.layout.dialog_reset_password);

        if (getWindow() != null)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        resetInfo = resetinfo;
        activity = context;
        bindContent();
    }

    @SuppressWarnings("all")
    private void bindContent() {
        View closeIcon = findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        TextView changeMind = (TextView) findViewById(R.id.tv_change_mind);
        changeMind.setOnClickListener(this);

        TextView message = (TextView) findViewById(R.id.tv_description);
        TextView header = (TextView) findViewById(R.id.tv_title);
        emailField = (EditText) findViewById(R.id.et_email);
        Button resetButton = (Button) findViewById(R.id.btn_reset_pass);
        resetButton.setOnClickListener(this);

        ImageView lockIcon = (ImageView) findViewById(R.id.iv_lock);

        if (resetInfo != null) {
            header.setText(resetInfo.getTitle());
            resetButton.setText(resetInfo.getButtonTitle());
            changeMind.setVisibility(View.GONE);
            emailField.setVisibility(View.VISIBLE);
            // The reset message is parsed as HTML, while the logged-in message in the other branch
            // is set as plain text.
            message.setText(Html.fromHtml(resetInfo.getMessage()));

            if (TextUtils.isEmpty(resetInfo.getImage())) {
                Drawable d;

                // Before Lollipop the theme-aware getDrawable overload is unavailable, so the
                // older single-argument form is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    d = activity.getResources().getDrawable(R.drawable.locked_offer_icon);
                } else {
                    d = activity.getResources().getDrawable(R.drawable.locked_offer_icon, getContext().getTheme());
                }
                lockIcon.setImageDrawable(d);
            } else {
                MiscHelper.displayArgbImage(lockIcon, resetInfo.getImage());
            }
        } else if (loggedInInfo != null) {
            message.setText(loggedInInfo.getMessage());
            header.setText(loggedInInfo.getTitle());
            resetButton.setText(loggedInInfo.getYesButtonTitle());
            changeMind.setVisibility(View.VISIBLE);
            changeMind.setText(loggedInInfo.getNoButtonTitle());
            emailField.setVisibility(View.GONE);
            if (TextUtils.isEmpty(loggedInInfo.getImage())) {
                Drawable d;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    d = activity.getResources().getDrawable(R.drawable.locked_offer_icon);
                } else {
                    d = activity.getResources().getDrawable(R.drawable.locked_offer_icon, getContext().getTheme());
                }
                lockIcon.setImageDrawable(d);
            } else {
                MiscHelper.displayArgbImage(lockIcon, loggedInInfo.getImage());
            }
        } else {
            // Reached when the constructor got a null model, so the dialog closes instead of
            // showing empty views.
            dismiss();
        }
    }

    private boolean isValidEmail(CharSequence target) {
        try {
            // A null target returns false; any exception from matching is logged and also yields
            // false.
            return target != null && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void submitReset() {
        Dialog d;

        if (!ConnectivityHelper.isConnected(activity)) {
            d = new ErrorDialog(activity, activity.getResources().getString(R.string.connection_down));
        } else if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
            d = new ErrorDialog(activity, activity.getResources().getString(R.string.please_enter_email));
        } else {
            if (isValidEmail(emailField.getText().toString().trim())) {
                ApiRequests.sendAccountEmail(activity, emailField.getText().toString().trim(), new ServiceCallbackHandler(
                        this
                ));

                // Returning here skips d.show(), because d is only assigned on the error paths;
                // the reset dialog stays open while the request runs.
                return;
            } else {
                d = new ErrorDialog(activity, activity.getResources().getString(R.string.enter_valid_email));
            }
        }
        d.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_reset_pass:
                // In reset mode the break keeps the dialog open after submitting; in logged-in
                // mode, even without a listener, control falls into the dismiss case.
                if (resetInfo != null) {
                    submitReset();
                    break;
                } else if (loggedInInfo != null && resetListener != null) {
                    resetListener.onResetAction();
                }
                // falls through to dismiss the dialog
            case R.id.tv_change_mind:
                dismiss();
                break;
            case R.id.iv_close:
                // The close icon cancels rather than dismisses, so a registered cancel listener
                // would fire; the confirm and change-mind paths only dismiss.
                cancel();
                break;
        }
    }

    public interface ResetListener {
        void onResetAction();
    }
}
