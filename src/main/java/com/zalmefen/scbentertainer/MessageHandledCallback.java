/*
 * Receives a string through ErrorCallback's onError hook. When the string is non-empty, it is
 * parsed as a URI and opened with an ACTION_VIEW intent.
 */
package com.zalmefen.scbentertainer;

import android.content.Intent;
import android.net.Uri;

import app.listener.ErrorCallback;

/**
 * Gets the link of a tapped in-app push banner and opens it.
 */
class MessageHandledCallback implements ErrorCallback {
    final FirebaseMessagingService service;

    MessageHandledCallback(FirebaseMessagingService firebasemessagingservice) {
        service = firebasemessagingservice;
    }

    @Override
    public void onError(String link) {
        if (link != null && !link.equals("")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // The activity is started from the application context rather than an activity,
                // and Android only allows that with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppClass.getAppContext().startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
