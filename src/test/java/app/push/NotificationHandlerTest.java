package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.quavalio.UIViews.PushDialog;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.scbentertainer.AppTestCase;
import com.zalmefen.scbentertainer.FirebaseMessagingService;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationHandlerTest extends AppTestCase {
    private static final String CAMPAIGN = "push alert={\"is_hero_platform\":true,\"is_silent\":false,\"user_id\":\"101\","
            + "\"campaign_type\":\"push\",\"data\":\"Two-for-one_tonight\",\"track_key\":\"tk-7\"}";

    @Test
    public void aCampaignPushOnHomeShowsTheInAppBanner() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act(CAMPAIGN);

        assertTrue(phone.top() instanceof HomeFragmentActivity);
        assertTrue(phone.topDialog() instanceof PushDialog);
        assertEquals("Two-for-one_tonight", ((TextView) phone.find("tv_msg")).getText().toString());
    }

    @Test
    public void aCampaignPushWithNoScreenShownPostsANotificationThatOpensHome() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("tap textview_popup_cancel").act("back").act(CAMPAIGN);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Two-for-one_tonight", shadowOf(posted.get(0)).getContentText().toString());

        posted.get(0).contentIntent.send();
        phone.act("wait 100");
        assertTrue(phone.top() instanceof HomeFragmentActivity);
        assertTrue(phone.topDialog() instanceof PushDialog);
        assertEquals("Two-for-one_tonight", ((TextView) phone.find("tv_msg")).getText().toString());
    }

    @Test
    public void aCampaignPushWithOnlyABodyShowsItsBody() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok");

        // A push with a notification part, which the phone's data-only "push" action can't build.
        RemoteMessage.Notification part = new RemoteMessage.Notification(null, "Two mains for one", null, null, null);
        RemoteMessage message = new RemoteMessage(Collections.singletonMap("alert", "{\"is_hero_platform\":true,"
                + "\"is_silent\":false,\"user_id\":\"101\",\"campaign_type\":\"push\",\"track_key\":\"tk-8\"}"), part);
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(message);
        phone.act("wait 100");

        assertTrue(phone.topDialog() instanceof PushDialog);
        assertEquals("Two mains for one", ((TextView) phone.find("tv_msg")).getText().toString());
    }
}
