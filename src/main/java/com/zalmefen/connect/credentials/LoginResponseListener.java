/*
 * Handles the login API call for a LoginFragment, driving the fragment's shared loading dialog,
 * its input fields and its follow-up dialogs. requestStarted hides the keyboard and shows the
 * loading dialog. requestCompleted or requestEndedWithErrorResponce then cancels it, shows
 * whatever dialog the response calls for, logs analytics and re-enables the fields. A successful
 * response either hands the typed credentials to the fragment's pairing listener or completes the
 * login through onLoginSuccess. A failed one may open a reset-password, already-logged-in or
 * resend-invitation flow.
 */
package com.zalmefen.connect.credentials;

import app.api.ApiCallback;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;
import app.dialog.ResetPasswordDialog;

import android.app.Dialog;
import android.text.TextUtils;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.analyticshandlers.AppFlyerAnalyticHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelLoginInfo;
import com.zalmefen.connect.models.ModelLoginResponse;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

class LoginResponseListener extends ApiCallback
{

    final String email;
    final LoginFragment fragment;

    LoginResponseListener(LoginFragment loginfragment, String s)
    {
        super();
        fragment = loginfragment;
        email = s;
    }

    @Override
    public void requestCompleted(Object obj)
    {
        // Returns before any UI work when the fragment has no live host; enableFields is skipped
        // on this path too.
        if(fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isAdded())
            return;
        if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
            fragment.loadingDialog.cancel();
        try
        {
            obj = (ModelLoginResponse)obj;
            // Success is read as a string and accepted as "true" or "1" ignoring case, so "TRUE"
            // counts and "yes" counts as neither success nor failure.
            if(((ModelLoginResponse) (obj)).getSuccess() != null && (((ModelLoginResponse) (obj)).getSuccess().equalsIgnoreCase("true") || ((ModelLoginResponse) (obj)).getSuccess().equalsIgnoreCase("1")))
            {
                ModelLoginInfo loginInfo = ((ModelLoginResponse) (obj)).getData();
                if(loginInfo != null)
                {
                    // When registration is still required, the login is not completed here. The
                    // typed email and password go to the listener's onPair, and only when both
                    // fields are non-empty.
                    if(loginInfo.getRegistration_required())
                    {
                        if(fragment.listener != null && !TextUtils.isEmpty(fragment.emailField.getText().toString()) && !TextUtils.isEmpty(fragment.passwordField.getText().toString()))
                            fragment.listener.onPair(fragment.emailField.getText().toString(), fragment.passwordField.getText().toString());
                    } else
                    if(!TextUtils.isEmpty(loginInfo.getUser_id()))
                    {
                        // onLoginSuccess runs before the analytics calls. A success whose user_id
                        // is empty and which needs no registration skips both and only re-enables
                        // the fields.
                        fragment.onLoginSuccess(((ModelLoginResponse) (obj)));
                        AppFlyerAnalyticHandler.setCustomerId(fragment.getActivity());
                        AppFlyerAnalyticHandler.setUserEmail(fragment.getActivity(), email);
                        AppFlyerAnalyticHandler.trackEvent(fragment.getActivity(), "login_success");
                        AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Login", "login_success", false);
                    }
                } else
                {
                    (new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.process_failed))).show();
                    // A success without data is treated as a failure, with the generic
                    // process_failed message and a login_fail event.
                    AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Login", "login_fail", false);
                }
            } else
            {
                // Only an explicit "false" or "0" (any case) shows a dialog; a null or other
                // success value leaves the user with no message, only re-enabled fields.
                if(((ModelLoginResponse) (obj)).getSuccess() != null && (((ModelLoginResponse) (obj)).getSuccess().equalsIgnoreCase("false") || ((ModelLoginResponse) (obj)).getSuccess().equalsIgnoreCase("0")))
                {
                    Dialog dialog;
                    // The data sections are checked in order and the first present one wins: reset
                    // password, then already logged in, then resend invitation, then the plain
                    // message.
                    if(((ModelLoginResponse) (obj)).getData() != null && ((ModelLoginResponse) (obj)).getData().getResetPasswordSection() != null)
                    {
                        dialog = new ResetPasswordDialog(fragment.getActivity(), ((ModelLoginResponse) (obj)).getData().getResetPasswordSection());
                        dialog.show();
                    } else
                    if(((ModelLoginResponse) (obj)).getData() != null && ((ModelLoginResponse) (obj)).getData().getUserAlreadyLoggedinSection() != null)
                    {
                        dialog = new ResetPasswordDialog(fragment.getActivity(), ((ModelLoginResponse) (obj)).getData().getUserAlreadyLoggedinSection(), new ResetPasswordDialogListener(this));
                        dialog.show();
                    } else
                    if(((ModelLoginResponse) (obj)).getData() != null && ((ModelLoginResponse) (obj)).getData().getResendInviteSection() != null)
                    {
                        // Stored on the fragment, where EmailSendConfirmListener reads the email
                        // for a later forgot-password request.
                        fragment.resendInvitationSection = ((ModelLoginResponse) (obj)).getData().getResendInviteSection();
                        fragment.showResendDialog();
                    } else
                    if(((ModelLoginResponse) (obj)).getMessage().equals(""))
                        (new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.process_failed))).show();
                    else
                        (new ErrorDialog(fragment.getActivity(), ((ModelLoginResponse) (obj)).getMessage())).show();
                    AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Login", "login_fail", false);
                }
            }
        }
        catch(Exception exception)
        {
            // The fallback message depends on connectivity at the time of the failure:
            // internet_connection_issue when offline, process_failed otherwise.
            if(fragment.getActivity() != null)
            {
                if(!NetworkUtils.isNetworkAvailable(fragment.getActivity()))
                    (new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.internet_connection_issue))).show();
                else
                    (new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.process_failed))).show();
            }
            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Login", "login_fail", false);
        }
        // Fields are re-enabled on every path past the early return, including after an exception.
        fragment.enableFields();
        return;
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce modelerrorresponce)
    {
        if(fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isAdded())
            return;
        try
        {
            // A null error response throws here and falls to the connectivity-based message; a
            // response with success true shows nothing.
            if(!modelerrorresponce.getSuccess())
                (new ErrorDialog(fragment.getActivity(), modelerrorresponce.getMessage())).showDialog();
        }
        catch(Exception exception)
        {
            if(fragment.getActivity() != null)
            {
                if(!NetworkUtils.isNetworkAvailable(fragment.getActivity()))
                    (new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.internet_connection_issue))).show();
                else
                    (new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.process_failed))).show();
            }
        }
        AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Login", "login_fail", false);
        if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
            fragment.loadingDialog.cancel();
        fragment.enableFields();
        return;
    }

    @Override
    public void requestStarted()
    {
        // The loading dialog is created once and kept on the fragment, so the password reminder
        // and resend listeners reuse and cancel this same instance.
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing())
        {
            AppHelper.hideKeyboard(fragment.getActivity());
            if(fragment.loadingDialog == null)
                fragment.loadingDialog = new CustomProgressDialog(fragment.getActivity());
            fragment.loadingDialog.show();
        }
    }
}
