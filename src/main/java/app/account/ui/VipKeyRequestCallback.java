/*
 * Handles the VIP key request sent by VipKeyDialog. A success with a user id leads to one of two
 * outcomes. When is_cheers is 1 and the product is still locked, it asks the user to retry with
 * add set. Otherwise it saves the login, syncs the profile, broadcasts a refresh and closes the
 * dialog, with an optional congratulation prompt. Other results and error responses show a message
 * inline, and a network error only dismisses the progress dialog.
 */
package app.account.ui;

import app.api.ApiCallback;
import app.dialog.ConfirmDialog3;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.zalmefen.connect.analyticshandlers.AppFlyerAnalyticHandler;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelVipKeyApiResult;
import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import org.json.JSONException;
import org.json.JSONObject;

class VipKeyRequestCallback extends ApiCallback {
    final VipKeyDialog dialog;

    VipKeyRequestCallback(VipKeyDialog vipKeyDialog) {
        dialog = vipKeyDialog;
    }

    @Override
    public void requestCompleted(Object obj) {
        if (dialog.loadingDialog != null) {
            dialog.loadingDialog.dismiss();
        }
        if (obj != null) {
            try {
                ModelVipKeyApiResult result = (ModelVipKeyApiResult) obj;
                if (result.getSuccess().equals("true") && result.getData().getUser_id() != null) {
                    // E.g. is_cheers 1 with is_product_unlocked 0 shows the retry prompt, whose
                    // text comes from location_id; any other pair goes on to save the login.
                    if (result.getData().getIs_cheers() == 1 && result.getData().getIs_product_unlocked() == 0) {
                        dialog.showRetryDialog(result.getData().getLocation_id());
                    } else {
                        UserPreferences.saveLoginInfo(result.getData(), dialog.context);
                        new ProfileSyncThread(AppClass.getAppContext(), null).start();
                        Intent refreshBroadcast = new Intent("com.zalmefen.scb.outlets");
                        dialog.context.sendBroadcast(refreshBroadcast);
                        // Without a message no congratulation prompt appears, but the dialog still
                        // closes and the event is still tracked.
                        if (result.getData().getMessage() != null)
                            new ConfirmDialog3(dialog.context, result.getData().getMessage(), dialog.context.getResources().getString(R.string.congratulation), new AllOffersDeeplinkListener(this)).show();
                        dialog.dismiss();
                        AppFlyerAnalyticHandler.trackEvent(dialog.context, "vipKey_success", new String[]{"vipKey"}, new String[]{dialog.vipKey});
                    }
                } else {
                    // A "false" result gets a popup as well as the inline message; a "true" result
                    // without a user id gets only the inline text, if there is any.
                    if (result.getSuccess().equals("false"))
                        new ErrorDialog(dialog.context, result.getMessage()).show();
                    JSONObject object = new JSONObject();
                    object.put("vip_key", dialog.vipKey);
                    if (result.getMessage() != null)
                        dialog.showError(result.getMessage());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        super.requestCompleted(obj);
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        if (dialog.loadingDialog != null) {
            dialog.loadingDialog.dismiss();
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce error) {
        if (dialog.context != null) {
            // The server message is used only when the error reports failure; e.g. a null error,
            // or one with success true, shows the generic opps_wrong text.
            if (error != null && !error.getSuccess())
                dialog.showError(error.getMessage());
            else
                dialog.showError(dialog.context.getResources().getString(R.string.opps_wrong));
            JSONObject object = new JSONObject();
            try {
                object.put("vip_key", dialog.vipKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestStarted() {
        // The progress dialog is created once and stored on the dialog, so a retried submit reuses
        // it.
        if (dialog.loadingDialog == null)
            dialog.loadingDialog = new CustomProgressDialog(dialog.context);
        dialog.loadingDialog.show();
    }
}
