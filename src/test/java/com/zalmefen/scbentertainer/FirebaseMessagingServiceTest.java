/*
 * Delivers a data-only push after sign-in. With the home screen open, the payload goes out as an
 * app broadcast; with no screen left, it is posted as a notification carrying the message.
 */
package com.zalmefen.scbentertainer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FirebaseMessagingServiceTest extends AppTestCase {

    @Test
    public void aPlainDataPushOnHomeIsBroadcastToTheApp() throws Exception {
        signIn("maya@example.com", "maya1234");
        // The key notification has no dot, so the whole JSON stays a data value and no
        // notification part is built.
        phone.act("tap btn_next_ok").act("push notification={\"msg\":\"New_offers_near_you\"}");

        List<String> payloads = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.zalmefen.scb".equals(intent.getAction())) payloads.add(intent.getStringExtra("push_notification_data_scb"));
        }
        // Only broadcasts with this action count; exactly one, carrying the raw JSON, is expected.
        assertEquals(List.of("{\"msg\":\"New_offers_near_you\"}"), payloads);
    }

    @Test
    public void aPlainDataPushWithNoScreenShownPostsItsMessage() throws Exception {
        signIn("maya@example.com", "maya1234");
        // Cancelling the popup and going back closes home, so no activity is shown when the push
        // arrives.
        phone.act("tap btn_next_ok").act("tap textview_popup_cancel").act("back").act("push notification={\"msg\":\"New_offers_near_you\"}");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New_offers_near_you", shadowOf(posted.get(0)).getContentText().toString());
    }
}
