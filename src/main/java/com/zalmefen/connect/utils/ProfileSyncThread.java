/*
 * Fetches the user profile in the background. run posts message 0, which ProfileMessageHandler
 * turns into listener.onStop, then calls ApiRequests.fetchUserProfile with a ProfileCallback that
 * posts the result back to handler. A message carrying a ModelUserProfile is saved to
 * UserPreferences and followed by onStart; any other message except 0 calls only onStart.
 */
package com.zalmefen.connect.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.ModelUserProfileResponce;

import app.api.ApiRequests;

public class ProfileSyncThread extends Thread {

    /**
     * This is package-private so ProfileCallback can post to it. It is created during
     * construction, so it runs its messages on the constructing thread's Looper.
     */
    Handler handler = new Handler(new ProfileMessageHandler());
    private ResultCallback2 listener;
    private Context context;

    public ProfileSyncThread(Context context, ResultCallback2 listener) {
        this.context = context;
        this.listener = listener;
    }

    private void fetchProfile() {
        Logger.error("doProfileCall");
        ApiRequests.fetchUserProfile(new ProfileCallback(this));
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
        fetchProfile();
    }

    private class ProfileMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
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
            } else {
                return true;
            }
            return true;
        }
    }

}
