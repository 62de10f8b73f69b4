package com.zalmefen.connect.homecontrolers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.listener.ErrorCallback;

/**
 * Opens the link of a tapped in-app message. App deep links come back to the home screen through
 * its intent filter; other links open in the matching app.
 */
class HomePushNotificationCallback implements ErrorCallback {
    final HomeFragmentActivity activity;

    HomePushNotificationCallback(HomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String link) {
        if (TextUtils.isEmpty(link) || activity.isFinishing()) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
