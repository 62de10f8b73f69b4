/*
 * Handles the password reminder request started from the forgot-password dialog, reaching the
 * LoginFragment through the click listener that created it. requestStarted hides the keyboard,
 * closes the forgot-password dialog and shows the fragment's shared loading dialog, and each end
 * callback cancels that dialog. A completed call parses the raw JSON body and shows a confirmation
 * or an error. An error response shows its message, and a network error shows nothing.
 */
package com.zalmefen.connect.credentials;

import app.api.ApiCallback;
import app.dialog.ConfirmDialog3;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

import com.android.volley.VolleyError;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

import org.json.JSONObject;

class PasswordReminderResponseListener extends ApiCallback
{
    final PasswordReminderClickListener holder;

    PasswordReminderResponseListener(PasswordReminderClickListener passwordreminderclicklistener)
    {
        super();
        holder = passwordreminderclicklistener;
    }

    @Override
    public void requestCompleted(String s)
    {
        LoginFragment fragment = holder.fragment;
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded())
        {
            if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                fragment.loadingDialog.cancel();
            try
            {
                // Success true shows data.message in a ConfirmDialog3, and false shows the
                // top-level message. Invalid JSON or a missing key lands in the catch and shows
                // the stock password_reminder text as a confirmation.
                JSONObject jsonobject = new JSONObject(s);
                if(jsonobject.getBoolean("success"))
                    (new ConfirmDialog3(fragment.getActivity(), jsonobject.getJSONObject("data").getString("message"))).show();
                else
                    (new ErrorDialog(fragment.getActivity(), jsonobject.getString("message"))).show();
            }
            catch(Exception exception)
            {
                (new ConfirmDialog3(fragment.getActivity(), fragment.getResources().getString(R.string.password_reminder))).show();
            }
        }
        // super runs even when the fragment is detached and no dialog was shown.
        super.requestCompleted(s);
    }

    @Override
    public void requestEndedWithError(VolleyError volleyerror)
    {
        LoginFragment fragment = holder.fragment;
        // Only the loading dialog is canceled; no dialog is shown for this error.
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
            fragment.loadingDialog.cancel();
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce modelerrorresponce)
    {
        LoginFragment fragment = holder.fragment;
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded())
        {
            if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                fragment.loadingDialog.cancel();
            try
            {
                // A null error response throws and falls to the connectivity check; a response
                // with success true shows nothing.
                if(!modelerrorresponce.getSuccess())
                    (new ErrorDialog(fragment.getActivity(), modelerrorresponce.getMessage())).showDialog();
            }
            catch(Exception exception)
            {
                if(fragment.getActivity() != null)
                    if(!NetworkUtils.isNetworkAvailable(fragment.getActivity()))
                        (new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.internet_connection_issue))).show();
                    else
                        (new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.process_failed))).show();
            }
        }
    }

    @Override
    public void requestStarted()
    {
        LoginFragment fragment = holder.fragment;
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing())
        {
            AppHelper.hideKeyboard(fragment.getActivity());
            // The forgot-password dialog is closed before the loading dialog appears, so the
            // loading dialog replaces it on screen.
            if(fragment.forgetPasswordDialog != null && fragment.forgetPasswordDialog.isShowing())
                fragment.forgetPasswordDialog.cancel();
            // Shared with LoginResponseListener and ResendEmailResponseListener through the
            // fragment field, so it is created only once.
            if(fragment.loadingDialog == null)
                fragment.loadingDialog = new CustomProgressDialog(fragment.getActivity());
            fragment.loadingDialog.show();
        }
    }
}
