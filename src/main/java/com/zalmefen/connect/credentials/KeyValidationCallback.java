/*
 * Handles the reply to KeyValidationActivity's email-and-key validation. A failed validation shows
 * a try-again dialog, using the configuration's failure text when a configuration is loaded. A
 * passed validation stores the email, the key and a result code. It then opens the credentials
 * screen on the register tab when no customer exists, or on the sign-in tab when one does, and
 * closes the validation screen. Error responses show a dialog only when their message is
 * non-empty, and network failures go to the base class.
 */
package com.zalmefen.connect.credentials;

import android.app.Dialog;

import com.android.volley.VolleyError;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ValidationModel;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.scbentertainer.R;

import app.api.ApiCallback;
import app.dialog.ErrorDialog;

class KeyValidationCallback extends ApiCallback {
    final KeyValidationActivity activity;
    final String key;
    KeyValidationCallback(KeyValidationActivity activity, String key){
        this.activity = activity;
        this.key = key;
    }
    @Override
    public void requestCompleted(Object response) {
        super.requestCompleted(response);
        if (activity != null && !activity.isFinishing()) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            Dialog dlg;
            // A null or empty response dismisses the progress dialog and shows nothing else.
            if (response != null && !response.equals("")) {
                ValidationModel validationModel = (ValidationModel) response;
                if (validationModel != null) {
                    Logger.info("API_RESPONSE", "API_RESPONSE : " + validationModel.toString());
                    // A null data object throws inside this try. It is printed, and the built-in
                    // failure dialog appears.
                    try {


                        // The two conditions differ only in the customer flag, so any false
                        // validation status lands here whatever that flag is.
                        if ((!validationModel.getData().getValidationStatus() && !validationModel.getData().getIsCustomerExists())
                                || (!validationModel.getData().getValidationStatus() && validationModel.getData().getIsCustomerExists())) {
                            if(activity.configuration != null){

                                dlg = new ErrorDialog(activity,activity.configuration.getKeyFailureMessage(), activity.getResources().getString(R.string.try_again), true);
                            }else{
                                dlg = new ErrorDialog(activity, activity.getResources().getString(R.string.key_failure_msg), activity.getResources().getString(R.string.try_again), true);
                            }
                            dlg.show();


                        } else if (validationModel.getData().getValidationStatus() && !validationModel.getData().getIsCustomerExists()) {

                            // The email is read from the field when the reply arrives, while the
                            // key is the one captured at submit. CredentialsFragmentActivity reads
                            // the result code stored here to choose its tabs, and request code 1
                            // selects the register tab.
                            UserPreferences.setValidationEmail(activity, activity.emailField.getText().toString().trim());
                            UserPreferences.putLoginValue(activity, "login_user_key", key);
                            UserPreferences.setValidationResult(activity, "10");
                            CredentialsFragmentActivity.start(activity, 1);
                            activity.finish();

                        } else if (validationModel.getData().getValidationStatus() && validationModel.getData().getIsCustomerExists()) {

                            UserPreferences.setValidationEmail(activity, activity.emailField.getText().toString().trim());
                            UserPreferences.putLoginValue(activity, "login_user_key", key);
                            // With "11" and request code 0, the credentials screen shows the
                            // sign-in tab only.
                            UserPreferences.setValidationResult(activity, "11");
                            CredentialsFragmentActivity.start(activity, 0);
                            activity.finish();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dlg = new ErrorDialog(activity, activity.getResources().getString(R.string.key_failure_msg), activity.getResources().getString(R.string.try_again), true);
                        dlg.show();
                    }

                }

            }
        }
    }


    @Override
    public void requestEndedWithError(final VolleyError error) {
        super.requestEndedWithError(error);
    }


    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce error) {
        if (activity != null && !activity.isFinishing()) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            Dialog dlg;
            // An error response without a message shows nothing; only the progress dialog is
            // dismissed.
            if (error != null && error.getMessage() != null && !error.getMessage().equals("")) {
                dlg = new ErrorDialog(activity, error.getMessage());
                dlg.show();
            }
        }
    }

    @Override
    public void requestStarted() {
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
    }
}
