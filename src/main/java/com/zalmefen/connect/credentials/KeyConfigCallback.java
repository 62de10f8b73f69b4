/*
 * Handles the reply to KeyValidationActivity's request for its key-screen content. It shows the
 * activity's progress dialog on start and dismisses it on success and on error responses. It then
 * either fills the welcome text, the input message and the key boxes from the returned
 * configuration, or falls back to the activity's default content. Network failures go to the base
 * class unchanged.
 */
package com.zalmefen.connect.credentials;

import android.app.Dialog;
import android.text.Html;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.KeyValidationScreenContentModel;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.utils.Logger;

import app.api.ApiCallback;
import app.dialog.ErrorDialog;

class KeyConfigCallback extends ApiCallback {
    final KeyValidationActivity activity;
    KeyConfigCallback(KeyValidationActivity activity){
        this.activity = activity;
    }
    @Override
    public void requestCompleted(Object response) {
        super.requestCompleted(response);
        if (activity != null && !activity.isFinishing()) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }

            // A null or empty-string response leaves the screen untouched, so the panel hidden by
            // initViews stays hidden.
            if (response != null && !response.equals("")) {
                KeyValidationScreenContentModel validationModel = (KeyValidationScreenContentModel) response;
                if (validationModel != null) {
                    Logger.info("API_RESPONSE", "API_RESPONSE : " + validationModel.toString());
                    try {

                        if(validationModel.getData() != null && validationModel.getData().getConfigurations() != null){
                            // The configuration is stored before use, because getKey and
                            // validateKeyBoxes later read the box count and pattern from it. A
                            // literal backslash-n in the texts becomes a real newline in the
                            // welcome text and a <br> in the input message, which is parsed as
                            // HTML.
                            activity.configuration = validationModel.getData().getConfigurations();
                            activity.welcomeText.setText( activity.configuration.getWelcomeMessage().replace("\\n","\n"));
                            activity.keyInputMessage.setText(Html.fromHtml( activity.configuration.getKeyInputMessage().replace("\\n","<br>")));
                            activity.buildKeyBoxes( activity.configuration.getNumberOfBoxes(), activity.configuration.getKeyInputPattern(), activity.configuration.getKeySeparator());

                        }else{
                            activity.showDefaultContent();
                        }

                    } catch (Exception e) {
                        // A malformed pattern throws inside buildKeyBoxes and ends up here. It is
                        // printed, and the screen falls back to the default content.
                        e.printStackTrace();
                        // Clearing the configuration makes getKey and validateKeyBoxes fall back
                        // to three boxes of three, which matches the boxes showDefaultContent
                        // builds.
                        activity.configuration = null;
                        activity.showDefaultContent();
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
            if (error != null && error.getMessage() != null && !error.getMessage().equals("")) {
                dlg = new ErrorDialog(activity, error.getMessage());
                dlg.show();
            } else {
                // An error without a message still leads to the default boxes, so the user can
                // type a key.
                activity.showDefaultContent();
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
