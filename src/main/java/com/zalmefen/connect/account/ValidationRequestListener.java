/*
 * Handles the reply to a key validation. The reply is ignored if the activity has gone or is
 * finishing. Otherwise the progress dialog closes and the reply is parsed. The status "true"
 * starts a profile sync, broadcasts an update and offers a deep link in a confirmation. The status
 * "false" shows the server message as an error. Error responses show the server message or a
 * failure text.
 */
package com.zalmefen.connect.account;

import app.api.ApiCallback;
import app.dialog.ConfirmDialog3;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

import android.app.Dialog;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import org.json.JSONObject;

class ValidationRequestListener extends ApiCallback {
    final ValidationInputListener owner;

    ValidationRequestListener(ValidationInputListener owner) {
        this.owner = owner;
    }

    @Override
    public void requestStarted() {
        // A new progress dialog is created for each request, replacing any earlier one in the
        // fragment's shared field.
        owner.fragment.promptDialog = new CustomProgressDialog(owner.fragment.getActivity());
        owner.fragment.promptDialog.show();

    }

    @Override
    public void requestCompleted(String responseString) {
        // Checked before touching any dialog, so nothing is shown on a detached or finishing
        // activity. The progress dialog is then also left open.
        if (owner.fragment.getActivity() == null || owner.fragment.getActivity().isFinishing()) {
            return;
        }

        if (owner.fragment.promptDialog != null)
            owner.fragment.promptDialog.dismiss();


        if (responseString != null) {
            Logger.info("API_RESPONSE", "API_RESPONSE : " + responseString);
            try {
                JSONObject responseObject = new JSONObject(responseString);


                Dialog errorDialog = null;

                // For example, success true with data.validation_status "true" gives a
                // ConfirmDialog3, and with "false" gives an ErrorDialog. If success is false, the
                // data key is missing, or the status has any other value, no dialog is shown.
                if (responseObject.getBoolean("success")) {
                    if (responseObject.has("data")) {
                        JSONObject dataObject = responseObject.getJSONObject("data");

                        String status = dataObject.getString("validation_status");
                        Intent i;

                        if (status != null && status.equals("true")) {

                            // The sync and the broadcast happen before the dialog is built, so
                            // they take effect even if the user never confirms.
                            new ProfileSyncThread(AppClass.getAppContext(), null).start();

                            i = new Intent("com.zalmefen.scb.outlets");
                            owner.fragment.getActivity().sendBroadcast(i);

                            // Display some info to user and offer to open deeplink
                            if (responseObject.getString("message") == null) {
                                return;
                            }

                            // Passing this lets OpenDeeplinkListener walk back to the fragment
                            // when OK is pressed.
                            errorDialog = new ConfirmDialog3(owner.fragment.getActivity(), responseObject.getString("message"),
                                    "", new OpenDeeplinkListener(this));

                        } else if (status != null && status.equals("false")) {

                            errorDialog = new ErrorDialog(owner.fragment.getActivity(), responseObject.getString("message"));
                        }
                    }

                    if (errorDialog != null)
                        errorDialog.show();
                }
            } catch (Exception e) {
                // If parsing fails (malformed JSON or a missing key), the error is only logged and
                // no dialog is shown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {

    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        if (owner.fragment.getActivity() == null || owner.fragment.getActivity().isFinishing()) {
            return;
        }

        if (owner.fragment.promptDialog != null)
            owner.fragment.promptDialog.dismiss();


        // Shows the server message in an error dialog; a null response (no answer or an unreadable
        // one) shows the network or generic failure message.
        if (errorResponce != null) {
            new ErrorDialog(owner.fragment.getActivity(), errorResponce.getMessage()).show();
        } else {
            // With a network available, the process-failed text is shown; otherwise the
            // internet-connection text is shown.
            new ErrorDialog(owner.fragment.getActivity(), owner.fragment.getResources().getString(
                    NetworkUtils.isNetworkAvailable(owner.fragment.getActivity()) ? R.string.process_failed : R.string.internet_connection_issue)).show();
        }
    }
}
