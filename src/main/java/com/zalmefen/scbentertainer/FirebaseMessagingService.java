/*
 * Receives Firebase push messages and routes their payload. onMessageReceived gathers the
 * notification part into a JSON body and hands it with the data map to
 * EngagementSdk.handleMessage, passing a PushCallback bound to this service and the message.
 * PushCallback's success paths call back into handlePushPayload, which takes the "notification"
 * object from the payload and either broadcasts it to the running app or, when the app is not in
 * the foreground with a live activity, posts a system notification through showNotification. That
 * notification opens HomeFragmentActivity with the payload in its extras.
 */
package com.zalmefen.scbentertainer;

import app.sdk.EngagementSdk;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * message is the data map's string form from PushCallback; it must parse as a JSON object
     * holding a "notification" object, or the exception is printed and nothing is delivered.
     */
    void handlePushPayload(Context context, String message) {
        try{
            JSONObject result = new JSONObject(message);
            JSONObject payloadData = result.getJSONObject("notification");

            // The app is running while its process is in the foreground and the last activity it
            // resumed is not finishing.
            ActivityManager.RunningAppProcessInfo appState = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(appState);
            if (EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getCurrentActivity() != null
                    && !EngagementSdk.getInstance().getCurrentActivity().isFinishing()
                    && appState.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // The same payload goes out twice, as a local broadcast and as a system broadcast
                // restricted to this package with setPackage, so receivers registered either way
                // get it under push_notification_data_scb.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.zalmefen.scb").putExtra("push_notification_data_scb",payloadData.toString()));
                context.sendBroadcast(new Intent("com.zalmefen.scb").setPackage(context.getPackageName()).putExtra("push_notification_data_scb",payloadData.toString()));
            }else {
                showNotification(context, payloadData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showNotification(Context context, JSONObject messageData) {
        try {
            NotificationCompat.Builder notificationBuilder;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // On Android O and later the channel-aware constructor is tried first;
                // NoSuchMethodError covers a support library without it, falling back to the
                // channel-less constructor.
                try{
                    notificationBuilder = new NotificationCompat.Builder(context, "default_channel_id")
                            .setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setContentTitle(context.getResources().getString(R.string.app_name));
                }catch(NoSuchMethodError e){
                    notificationBuilder = new NotificationCompat.Builder(context).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setContentTitle(context.getResources().getString(R.string.app_name));
                }
            }else{
                notificationBuilder = new NotificationCompat.Builder(context).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setContentTitle(context.getResources().getString(R.string.app_name));
            }
            // A payload without "msg" throws here, the catch below prints it, and no notification
            // is posted.
            notificationBuilder.setContentText(messageData.getString("msg"));
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(defaultSoundUri);
            // Both branches set the launcher icon; only Lollipop and later also set the accent
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
                notificationBuilder.setColor(context.getResources().getColor(R.color.color_primary));
            } else {
                notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
            }
            Bundle bundle = new Bundle();
            bundle.putString("push_notification_data_scb",messageData.toString());
            Intent intent = new Intent(context, HomeFragmentActivity.class);
            // The tapped notification starts HomeFragmentActivity in a fresh, cleared task with
            // the payload under push_notification_data_scb.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);

            Random random = new Random();
            // A random request code from 0 to 899999 makes each PendingIntent distinct, so a newer
            // notification does not get back an older PendingIntent carrying earlier extras;
            // FLAG_IMMUTABLE stops the receiving side changing it.
            int m = random.nextInt(900000);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, m, intent, PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(resultPendingIntent);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String channelId  = "default_channel_id";
                String channelDescription = "Default Channel";
                NotificationChannel channel;
                // The channel is created only when missing, so its high importance, vibration and
                // sound settings come from the first creation and later calls reuse it unchanged.
                if(notificationManager.getNotificationChannel(channelId) == null) {
                    channel = new NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_HIGH);
                    channel.enableVibration(true);channel.setSound(defaultSoundUri, new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build());
                    // Values alternate wait and vibrate durations in milliseconds, starting with a
                    // 100 ms wait.
                    channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // A second random id, with the channel id as tag, keeps each push as its own
            // notification rather than replacing the last one.
            notificationManager.notify("default_channel_id", random.nextInt(900000), notificationBuilder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        // A message with null data is dropped; an empty data map still goes on to the SDK.
        if(remoteMessage == null || remoteMessage.getData() == null){
            return;
        }

        // Collects the notification fields, if the message has any, into a JSON body
        JSONObject body = null;
        if(remoteMessage != null && remoteMessage.getNotification() != null) {
            // body stays null for data-only messages, and handleMessage then receives null.
            body = new JSONObject();
            if (remoteMessage.getNotification().getBody() != null) {
                // Each field has its own try, so a failure on one key still lets the rest be
                // added.
                try {
                    body.put("engagement_push_body", remoteMessage.getNotification().getBody());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (remoteMessage.getNotification().getTitle() != null) {
                try {
                    body.put("engagement_push_title", remoteMessage.getNotification().getTitle());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (remoteMessage.getNotification().getIcon() != null) {
                try {
                    body.put("engagement_push_icon", remoteMessage.getNotification().getIcon());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (remoteMessage.getNotification().getLink() != null) {
                try {
                    body.put("engagement_push_link", remoteMessage.getNotification().getLink());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (remoteMessage.getNotification().getColor() != null) {
                try {
                    body.put("engagement_push_background_color", remoteMessage.getNotification().getColor());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The SDK decides the message's handling; PushCallback keeps the RemoteMessage so its
        // callbacks can reach the data map and notification link afterwards.
        EngagementSdk.handleMessage(getApplicationContext(),remoteMessage.getData(),body,
                HomeFragmentActivity.class,R.drawable.ic_launcher, new PushCallback(this, remoteMessage), new MessageHandledCallback(this));
    }
}
