/*
 * Handles the result of a submission sent from the settings screen. requestStarted hides the
 * keyboard and shows the fragment's shared progress dialog. Each completion path closes that
 * dialog before doing anything else. A readable JSON reply is shown as a confirmation or an error
 * dialog, depending on its success flag. Error responses show the server's message, or a network
 * or generic failure text when the response cannot be read.
 */
package com.zalmefen.connect.account;

import app.api.ApiCallback;
import app.dialog.ConfirmDialog3;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

import android.app.Dialog;

import com.android.volley.VolleyError;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

import org.json.JSONObject;

class SubmitRequestListener extends ApiCallback {
    final SettingsFragment fragment;

    SubmitRequestListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestStarted() {
        AppHelper.hideKeyboard(fragment.getActivity());
        // An existing progress dialog is reused rather than replaced, so repeated submits show the
        // same dialog again.
        if (fragment.promptDialog == null) {
            fragment.promptDialog = new CustomProgressDialog(fragment.getActivity());
        }
        fragment.promptDialog.show();

    }

    @Override
    public void requestCompleted(String responseString) {
        if (fragment.promptDialog != null)
            fragment.promptDialog.dismiss();

        // Expected replies: {"success":true,"data":{"message":"..."}} shows data.message in a
        // ConfirmDialog3. {"success":false,"message":"..."} shows the top-level message in an
        // ErrorDialog.
        try {
            JSONObject response = new JSONObject(responseString);
            boolean success;

            success = response.getBoolean("success");
            Dialog dialog;

            if (success) {
                JSONObject data = response.getJSONObject("data");
                String message = data.getString("message");
                dialog = new ConfirmDialog3(fragment.getActivity(), message);
            } else {
                String message = response.getString("message");
                dialog = new ErrorDialog(fragment.getActivity(), message);
            }

            dialog.show();

        } catch (Exception e) {
            // If the reply is not JSON or lacks a key, the exception is only logged and no dialog
            // appears.
            e.printStackTrace();
        }


        // The base callback runs after the dialog handling, whatever the outcome of the parse.
        super.requestCompleted(responseString);

    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        // Transport errors only close the progress dialog and show no message.
        if (fragment.promptDialog != null)
            fragment.promptDialog.dismiss();
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        if (fragment.promptDialog != null)
            fragment.promptDialog.dismiss();
        try {

            boolean success = errorResponce.getSuccess();


            if (!success) {
                String errorMessage = errorResponce.getMessage();
                // If success is true, no dialog is shown.
                new ErrorDialog(fragment.getActivity(), errorMessage).showDialog();
            }
        } catch (Exception e) {
            // Any failure while reading the error response, such as a null errorResponce, lands
            // here. The network check picks between the connection-issue and process-failed texts.
            // Nothing is shown if the fragment has no activity.
            if (fragment.getActivity() != null) {
                Dialog errorDialog;
                if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                    errorDialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.internet_connection_issue));
                } else {
                    errorDialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.process_failed));
                }
                errorDialog.show();
            }
        }
    }
}
