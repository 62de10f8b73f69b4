/*
 * Refreshes the app configuration in the background. run posts message 0 to handler, then calls
 * ApiRequests.fetchAppConfig with a ConfigRequestCallback, which calls back saveConfig,
 * saveProfile and showOffers. The handler is created while this object is constructed, so its
 * messages run on the constructing thread's Looper. ConfigMessageHandler turns messages into
 * listener calls: message 0 into onStop, a message carrying a ModelUserProfile into a saved
 * profile followed by onStart, and any other message into onStart.
 */
package com.zalmefen.connect.utils;

import app.sdk.EngagementSdk;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.api.ApiRequests;
import app.dialog.OfferCardDialog;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.ModelConfigApiResult;
import com.zalmefen.connect.models.ModelUserProfileResponce;
import com.zalmefen.scbentertainer.AppClass;

import java.util.List;

public class ConfigSyncThread extends Thread {

    private ResultCallback2 listener;
    /**
     * Handler's constructor binds to the current thread's Looper, so constructing this object on a
     * thread that has no Looper throws RuntimeException.
     */
    private Handler handler = new Handler(new ConfigMessageHandler());

    private Context context;
    private OfferCardDialog dialog;

    public ConfigSyncThread(Context context, ResultCallback2 listener) {
        this.context = context;
        this.listener = listener;
    }

    private void checkConfiguration() {
        Logger.error("hitCheckCongiguration");
        ApiRequests.fetchAppConfig(new ConfigRequestCallback(this));
    }

    void saveConfig(ModelConfigApiResult.ModelConfigItem config) {
        if (config != null) {
            ConfigPreferences.saveConfig(AppClass.getAppContext(), config);
        }
    }

    void saveProfile(ModelUserProfileResponce.ModelUserProfile profile) {
        if (profile != null) {
            UserPreferences.saveUserProfile(profile, AppClass.getAppContext());
        }
    }

   // Shows the pending offers unless a dialog is already showing or no live activity is available.
   void showOffers(List<ModelConfigApiResult.ModelEntryObject> modelEntryObjectList) {
       if ((dialog == null || !dialog.isShowing()) && modelEntryObjectList != null && modelEntryObjectList.size() > 0
               && EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getCurrentSession() != null
               && EngagementSdk.getInstance().getCurrentActivity() != null
               && !EngagementSdk.getInstance().getCurrentActivity().isFinishing()) {
           // The dialog is kept in a field, so a later call made while it is still showing skips
           // the new offers.
           dialog = new OfferCardDialog(EngagementSdk.getInstance().getCurrentActivity(), modelEntryObjectList);
           dialog.show();
       }

    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
        checkConfiguration();
    }

    private class ConfigMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // The profile check comes before the what check, so a profile message with what 0
            // saves the profile and calls onStart, not onStop.
            if (msg.obj != null && (msg.obj instanceof ModelUserProfileResponce.ModelUserProfile)) {
                UserPreferences.saveUserProfile((ModelUserProfileResponce.ModelUserProfile) msg.obj, context);

                if (listener != null) {
                    listener.onStart(context);
                } else {
                    return true;
                }
            } else if (msg.what == 0 && listener != null) {
                listener.onStop(context);
            } else if (listener != null) {
                listener.onStart(context);
            }
            return true;
        }
    }

}
