/*
 * Handles the response to an account update sent from the account-info dialog. requestStarted
 * shows a progress dialog that is kept on the account dialog for reuse, and every completion path
 * cancels it first. A body marked as failed shows an error and leaves the account dialog open,
 * while any other completion broadcasts the change, hides the keyboard, starts a profile sync and
 * closes the dialog. An error response shows the server message or a generic one.
 */
package app.account.ui;

import app.api.ApiCallback;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

import android.app.Dialog;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import org.json.JSONException;
import org.json.JSONObject;

class AccountUpdateCallback extends ApiCallback {
    final MyInfoDialog accountInfo;

    AccountUpdateCallback(MyInfoDialog info) {
        accountInfo = info;
    }

    @Override
    public void requestCompleted(String response) {
        // This runs before parsing, so the progress dialog is gone on the failure and success
        // paths alike.
        if (accountInfo.dataHelper != null)
            accountInfo.dataHelper.cancel();
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A "false" or missing success shows the server message and stops here, so the
                // dialog stays open with the entered values.
                if (!jsonObject.has("success") || jsonObject.getString("success").equals("false")) {
                    String message = jsonObject.optString("message");
                    // optString gives an empty string for a missing key, so {"success":"false"}
                    // with no message shows the generic opps_wrong text.
                    if (message.equals(""))
                        message = accountInfo.activity.getResources().getString(R.string.opps_wrong);
                    new ErrorDialog(accountInfo.activity, message).show();
                    AnalyticsEventJsonHandler.logEvent(accountInfo.getContext(), "My Information", "account_update_failed_card", false);
                    super.requestCompleted(response);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            accountInfo.sendUpdateBroadcast();
        }
        // A null response skips only the broadcast; the keyboard, sync, close and success events
        // below still run.
        AppHelper.hideKeyboard(accountInfo.activity);
        new ProfileSyncThread(AppClass.getAppContext(), null).start();
        accountInfo.cancel();
        // These events are logged for every completed response that does not report failure.
        AnalyticsEventJsonHandler.logEvent(accountInfo.getContext(), "My Information", "account_update_card", true);
        AnalyticsEventJsonHandler.logEvent(accountInfo.getContext(), "AccountInformation", "account_updated", false);
        super.requestCompleted(response);
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce error) {
        try {
            Dialog messageDialog;
            if (accountInfo.dataHelper != null)
                accountInfo.dataHelper.cancel();
            // Without an activity, no dialog is shown and no failure event is logged, but the
            // parent callback still runs.
            if (accountInfo.activity != null) {
                if (error != null && error.getMessage() != null && !error.getMessage().equals(""))
                    messageDialog = new ErrorDialog(accountInfo.activity, error.getMessage());
                else
                    messageDialog = new ErrorDialog(accountInfo.getContext(), accountInfo.activity.getResources().getString(R.string.opps_wrong));
                messageDialog.show();
                AnalyticsEventJsonHandler.logEvent(accountInfo.getContext(), "My Information", "account_update_failed_card", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestEndedWithErrorResponce(error);
    }

    @Override
    public void requestStarted() {
        // The progress dialog is created once and stored on the account dialog, so later requests
        // reuse it.
        if (accountInfo.dataHelper == null) {
            accountInfo.dataHelper = new CustomProgressDialog(accountInfo.getContext());
        }
        accountInfo.dataHelper.show();
        super.requestStarted();
    }
}
