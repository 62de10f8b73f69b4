/*
 * Handles the VIP key request for ActivityNewUser, showing and dismissing the activity's progress
 * dialog around it. A completed call with success "true" and a user id saves the customer, starts
 * a profile sync and broadcasts the com.zalmefen.scb.outlets intent. It then shows any server
 * message, logs the key to analytics and opens home when there is no message. A non-null result
 * that is not a success, and any error response, logs vip_key_failed and pin_failed with the
 * entered key.
 */
package com.zalmefen.connect.credentials;

import app.api.ApiCallback;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.analyticshandlers.AppFlyerAnalyticHandler;
import com.zalmefen.connect.common.CustomerInfoHelper;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelVipKeyApiResult;
import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.scbentertainer.AppClass;

import org.json.JSONException;
import org.json.JSONObject;

class VipKeyResponseListener extends ApiCallback
{
    final ActivityNewUser activity;

    VipKeyResponseListener(ActivityNewUser activitynewuser)
    {
        super();
        activity = activitynewuser;
    }

    @Override
    public void requestCompleted(Object obj)
    {
        // The progress dialog is dismissed first, so it closes even when the result is null or
        // processing throws.
        if(activity.progressDialog != null)
            activity.progressDialog.dismiss();
        if(obj != null)
        {
            try
            {
                ModelVipKeyApiResult modelvipkeyapiresult = (ModelVipKeyApiResult)obj;
                // Matching is exact and case-sensitive, unlike the login check: "TRUE" or "1" is
                // not a success here.
                if(modelvipkeyapiresult.getSuccess().equals("true") && modelvipkeyapiresult.getData().getUser_id() != null)
                {
                    if(modelvipkeyapiresult.getData().getIs_cheers() == 1)
                        modelvipkeyapiresult.getData().getIs_product_unlocked();
                    // Customer data is saved before the profile sync starts and before the
                    // broadcast is sent.
                    CustomerInfoHelper.saveCustomerInfo(modelvipkeyapiresult.getData(), activity);
                    (new ProfileSyncThread(AppClass.getAppContext(), null)).start();
                    Intent intent = new Intent("com.zalmefen.scb.outlets");
                    activity.sendBroadcast(intent);
                    if(modelvipkeyapiresult.getData().getMessage() != null)
                        activity.showMessageDialog(modelvipkeyapiresult.getData().getMessage());
                    // The entered key is sent in the vip_key_added_card event and as the vipKey
                    // parameter of the AppFlyerAnalyticHandler event.
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("vip_key", activity.vipKey);
                    AnalyticsEventJsonHandler.logEvent(activity, "VIPKey", "vip_key_added_card", jsonobject, false);
                    AnalyticsEventJsonHandler.logEvent(activity, "VIPKey", "successfully added", false);
                    AppFlyerAnalyticHandler.trackEvent(activity, "vipKey_success", new String[] {
                        "vipKey"
                    }, new String[] {
                        activity.vipKey
                    });
                    // Runs last, after the dialogs and analytics for a successful key. With a message shown,
                    // home opens when that dialog is confirmed (ActivityDismissListener).
                    if(modelvipkeyapiresult.getData().getMessage() == null)
                        activity.openHome(false);
                } else
                {
                    // Only success "false" shows the server message; any other value skips the
                    // dialog but still logs both failure events.
                    if(modelvipkeyapiresult != null && modelvipkeyapiresult.getSuccess().equals("false"))
                        (new ErrorDialog(activity, modelvipkeyapiresult.getMessage())).show();
                    JSONObject failedParams = new JSONObject();
                    failedParams.put("vip_key", activity.vipKey);
                    AnalyticsEventJsonHandler.logEvent(activity, "VIPKey", "vip_key_failed", failedParams, false);
                    AnalyticsEventJsonHandler.logEvent(activity, "VIPKey", "pin_failed", false);
                }
            }
            catch(Exception exception)
            {
                // Any exception, including a null success or data field or a JSON error, is
                // printed and swallowed, so no further dialog or event follows.
                exception.printStackTrace();
            }
        }
        super.requestCompleted(obj);
    }

    @Override
    public void requestEndedWithError(VolleyError volleyerror)
    {
        // A network error only dismisses the progress dialog; no message or failure event is
        // logged.
        if(activity.progressDialog != null)
            activity.progressDialog.dismiss();
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce modelerrorresponce)
    {
        // Shows the server message when success is false; both failure events are logged whether
        // or not a dialog appeared.
        if(modelerrorresponce != null && modelerrorresponce.getSuccess() == false)
            (new ErrorDialog(activity, modelerrorresponce.getMessage())).show();
        JSONObject jsonobject = new JSONObject();
        try
        {
            // A failed put is printed and the event still logs, possibly without the key.
            jsonobject.put("vip_key", activity.vipKey);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        AnalyticsEventJsonHandler.logEvent(activity, "VIPKey", "vip_key_failed", jsonobject, false);
        AnalyticsEventJsonHandler.logEvent(activity, "VIPKey", "pin_failed", false);
    }

    @Override
    public void requestStarted()
    {
        if(activity.progressDialog == null)
            activity.progressDialog = new CustomProgressDialog(activity);
        activity.progressDialog.show();
    }
}
