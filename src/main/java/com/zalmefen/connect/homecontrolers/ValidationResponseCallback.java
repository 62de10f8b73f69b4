/*
 * Handles the validation API reply for LocationHelper's activity. A JSON reply with success and a
 * validation_status of "true" starts a profile sync, broadcasts an outlets intent and offers a
 * deep link through ConfirmDialog3. A status of "false" shows the reply message in an ErrorDialog,
 * and error responses also show their message. After either kind of reply is handled while the
 * device is online, the stored deep-link login value is cleared.
 */
package com.zalmefen.connect.homecontrolers;

import android.content.Intent;

import app.api.ApiCallback;
import app.api.ConnectivityHelper;
import app.dialog.ConfirmDialog3;
import app.dialog.ErrorDialog;
import com.android.volley.VolleyError;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.scbentertainer.AppClass;

import org.json.JSONObject;

class ValidationResponseCallback extends ApiCallback {
    final LocationHelper owner;
    ValidationResponseCallback(LocationHelper o){this.owner=o;}
    @Override public void requestStarted() {}
    @Override public void requestCompleted(String response) {
        // Once the activity is gone or finishing, nothing happens, including the deep-link reset,
        // since the dialogs need a live activity.
        if(owner.activity==null || owner.activity.isFinishing()) return;
        if( response != null ){
            Logger.info("API_RESPONSE", "API_RESPONSE : " + response);
            try {
                JSONObject objects = new JSONObject(response);
                // getBoolean throws when success is missing or not a boolean. The catch below then
                // skips every dialog, but the deep-link value is still reset afterwards.
                if ( objects.getBoolean("success") && objects.has("data") ) {
                    String validationStatus = objects.getJSONObject("data").getString("validation_status");
                    // The status must be exactly the string "true" or "false"; any other value
                    // shows nothing.
                    if ( validationStatus != null && validationStatus.equals("true") ) {
                        new ProfileSyncThread(AppClass.getAppContext(), null).start();
                        Intent intent1 = new Intent("com.zalmefen.scb.outlets");
                        owner.activity.sendBroadcast(intent1);
                        // getString throws when message is absent instead of returning null. A
                        // missing message therefore ends handling in the catch after the sync and
                        // broadcast have already run.
                        if( objects.getString("message") != null ){
                            ConfirmDialog3 dialog = new ConfirmDialog3(owner.activity, objects.getString("message"), "", new DeepLinkClickListener(this));
                            dialog.show();
                        }
                    } else if( validationStatus != null && validationStatus.equals("false") ){
                        ErrorDialog d = new ErrorDialog(owner.activity, objects.getString("message"));
                        d.show();
                    }
                }
            }catch(Exception e){ e.printStackTrace(); }
        }
        // The pending deep link is consumed once a reply has been handled
        if(ConnectivityHelper.isConnected(owner.activity)) UserPreferences.putLoginValue(AppClass.getAppContext(), "DEEPLINK_VIP_KEY", null);
    }
    /**
     * Volley errors are ignored, so this path shows no dialog and does not reset the deep-link
     * value.
     */
    @Override public void requestEndedWithError(VolleyError error) {}
    @Override public void requestEndedWithErrorResponce(ModelErrorResponce error) {
        if(owner.activity==null || owner.activity.isFinishing()) return;
        if( error!=null ){
            ErrorDialog erD = new ErrorDialog(owner.activity, error.getMessage());
            erD.show();
        }
        // As in requestCompleted, the deep-link value is cleared only when online, so a failure
        // while offline keeps it for a later attempt.
        if(ConnectivityHelper.isConnected(owner.activity)) UserPreferences.putLoginValue(AppClass.getAppContext(), "DEEPLINK_VIP_KEY", null);
    }
}
