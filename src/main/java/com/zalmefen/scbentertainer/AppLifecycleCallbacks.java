package com.zalmefen.scbentertainer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.sdk.EngagementSdk;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.wlutils.FeatureFlags;

/**
 * Starts the engagement SDK session for the signed-in user when a screen resumes, once per user,
 * so that the push token registration that follows sign-in finds the user's ids.
 */
class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final AppClass app;
    /**
     * The user the session was last started for.
     */
    private String sessionUserId;

    AppLifecycleCallbacks(AppClass appClass) {
        this.app = appClass;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            String userId = UserPreferences.getLoginValueWithDefault(app, "user_id", "");
            if (FeatureFlags.messagingEnabled && EngagementSdk.getInstance() != null && userId != null
                    && !userId.equals("") && !userId.equals(sessionUserId)) {
                sessionUserId = userId;
                EngagementSdk.getInstance().startSession(UserPreferences.buildChatUserInfo(app), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
