/*
 * Receives the outcome of EngagementSdk.handleMessage for one RemoteMessage. Both success handlers
 * ignore their argument and, when the message has at least one data entry, pass the data map's
 * string form to the service's handlePushPayload. Both failure handlers ignore their argument too
 * and open the notification's link, if present, with a VIEW intent started from the application
 * context.
 */
package com.zalmefen.scbentertainer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.listener.ResultCallback2;

class PushCallback extends ResultCallback2 {
    final FirebaseMessagingService service;
    final RemoteMessage message;

    PushCallback(FirebaseMessagingService firebasemessagingservice, RemoteMessage remotemessage){
        super();
        service = firebasemessagingservice;
        message = remotemessage;
    }

    @Override
    public void onBundleFailure(Bundle bundle){
        // The link Uri is turned to text and parsed back; a start failure, such as no app handling
        // the link, is printed and dropped.
        if(message.getNotification() != null && message.getNotification().getLink() != null && message.getNotification().getLink().toString() != null){
            try{
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(message.getNotification().getLink().toString()));
                // NEW_TASK is required to start an activity from the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppClass.getAppContext().startActivity(intent);
                return;
            }catch(Exception exception){
                exception.printStackTrace();
            }
            return;
        } else {
            return;
        }
    }

    @Override
    public void onBundleSuccess(Bundle bundle){
        // An empty data map skips handlePushPayload, so nothing is broadcast or shown for that
        // message.
        if(message.getData() != null && message.getData().keySet().size() > 0)
            service.handlePushPayload(service.getApplicationContext(), message.getData().toString());
    }

    @Override
    public void onMapFailure(Map<String, String> map){
        // Same link fallback as onBundleFailure, for the map form of the result.
        if(message.getNotification() != null && message.getNotification().getLink() != null && message.getNotification().getLink().toString() != null){
            try{
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(message.getNotification().getLink().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppClass.getAppContext().startActivity(intent);
                return;
            }catch(Exception exception){
                exception.printStackTrace();
            }
            return;
        } else {
            return;
        }
    }

    @Override
    public void onMapSuccess(Map<String, String> map){
        if(message.getData() != null && message.getData().keySet().size() > 0)
            service.handlePushPayload(service.getApplicationContext(), message.getData().toString());
    }
}
