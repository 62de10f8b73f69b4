/*
 * Handles the resend-invitation email request for a LoginFragment using the fragment's shared
 * loading dialog. requestStarted shows the dialog, and each end callback cancels it while the
 * fragment is still attached. Only a successful reply or an error response shows a message. Each
 * override calls super first, before its own fragment check.
 */
package com.zalmefen.connect.credentials;

import app.api.ApiCallback;
import app.dialog.ConfirmDialog3;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelResendEmailApiResponse;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

class ResendEmailResponseListener extends ApiCallback
{

    final LoginFragment fragment;

    ResendEmailResponseListener(LoginFragment loginfragment)
    {
        super();
        fragment = loginfragment;
    }

    @Override
    public void requestCompleted(Object obj)
    {
        super.requestCompleted(obj);
        if(fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isAdded())
            return;
        if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
            fragment.loadingDialog.cancel();
        // A null or unsuccessful result only closes the loading dialog; a success shows the
        // response message in a ConfirmDialog3.
        if(obj != null)
        {
            obj = (ModelResendEmailApiResponse)obj;
            if(obj != null && ((ModelResendEmailApiResponse) (obj)).isSuccess())
                (new ConfirmDialog3(fragment.getActivity(), ((ModelResendEmailApiResponse) (obj)).getMessage())).show();
        }
    }

    @Override
    public void requestEndedWithError(VolleyError volleyerror)
    {
        super.requestEndedWithError(volleyerror);
        // A network error cancels the loading dialog without showing anything.
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded() && fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
            fragment.loadingDialog.cancel();
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce modelerrorresponce)
    {
        super.requestEndedWithErrorResponce(modelerrorresponce);
        if(fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isAdded())
            return;
        try
        {
            // A null error response throws into the catch, which picks internet_connection_issue
            // when offline and process_failed otherwise.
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
        // The loading dialog is canceled after the error dialog is shown, on both the try and
        // catch paths.
        if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
            fragment.loadingDialog.cancel();
        return;
    }

    @Override
    public void requestStarted()
    {
        super.requestStarted();
        // Unlike the login flow, the keyboard is left open; the dialog instance is created once
        // and kept on the fragment.
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing())
        {
            if(fragment.loadingDialog == null)
                fragment.loadingDialog = new CustomProgressDialog(fragment.getActivity());
            fragment.loadingDialog.show();
        }
    }
}
