/*
 * Drives campaign pushes through the phone and checks where each one appears. With home showing, a
 * push becomes an in-app push dialog; with no screen shown, it becomes a system notification that
 * opens home with that dialog when tapped. A tapped notification replays its title, body and link.
 * In-app campaigns open one of five web-message dialogs, each of which closes on its close link.
 * CAMPAIGN carries its text in its data field, while PART leaves the text to notification.title,
 * body and link entries appended to the push command.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quavalio.UIViews.BannerDialog;
import com.quavalio.UIViews.BottomDialog;
import com.quavalio.UIViews.FullScreenDialog;
import com.quavalio.UIViews.MiddleDialog;
import com.quavalio.UIViews.ModalDialog;
import com.quavalio.UIViews.PushDialog;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.scbentertainer.AppTestCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotificationHandlerTest extends AppTestCase {
    /**
     * The data value is the text the tests expect in tv_msg and as the posted notification's
     * content text.
     */
    private static final String CAMPAIGN = "push alert={\"is_hero_platform\":true,\"is_silent\":false,\"user_id\":\"101\","
            + "\"campaign_type\":\"push\",\"data\":\"Two-for-one_tonight\",\"track_key\":\"tk-7\"}";
    /** A campaign push whose text comes in the message's notification part. */
    private static final String PART = "push alert={\"is_hero_platform\":true,\"is_silent\":false,\"user_id\":\"101\","
            + "\"campaign_type\":\"push\",\"track_key\":\"tk-8\"}";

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
        // Cancel and then back leave the app with no activity shown, so the push has to go to the
        // notification tray instead of a dialog.
        phone.act("tap btn_next_ok").act("tap textview_popup_cancel").act("back").act(CAMPAIGN);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow of the manager lists the posted notifications; exactly one is
        // expected.
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Two-for-one_tonight", shadowOf(posted.get(0)).getContentText().toString());

        // notification 0 opens the first posted notification, which must bring back home with the
        // same push dialog and text.
        phone.act("notification 0");
        assertTrue(phone.top() instanceof HomeFragmentActivity);
        assertTrue(phone.topDialog() instanceof PushDialog);
        assertEquals("Two-for-one_tonight", ((TextView) phone.find("tv_msg")).getText().toString());
    }

    @Test
    public void aCampaignPushWithOnlyABodyShowsItsBody() throws Exception {
        signIn("maya@example.com", "maya1234");
        // Only notification.body is given, and the dialog shows it in tv_msg even though the alert
        // has no data field.
        phone.act("tap btn_next_ok").act(PART + " notification.body=Two mains for one");

        assertTrue(phone.topDialog() instanceof PushDialog);
        assertEquals("Two mains for one", ((TextView) phone.find("tv_msg")).getText().toString());
    }

    @Test
    public void aTappedNotificationReplaysItsMessageAndItsLink() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("tap textview_popup_cancel").act("back")
                .act(PART + " notification.title=Tonight only notification.body=Two mains for one notification.link=scbentertainer://cheersoffers");

        phone.act("notification 0");
        assertEquals("Tonight only", ((TextView) phone.find("tv_title")).getText().toString());
        assertEquals("Two mains for one", ((TextView) phone.find("tv_msg")).getText().toString());

        phone.act("tap tv_msg");
        // Tapping the message follows the notification's link, which selects page index 3 of the
        // offers pager.
        assertEquals(3, ((ViewPager) phone.find("pager_offers_tabs")).getCurrentItem());  // the Cheers tab
    }

    @Test
    public void eachInAppWebMessageShowsOnceItsPageLoadsAndClosesOnItsCloseLink() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("tap textview_popup_cancel");
        // Each entry is spliced in after "message_type": and the concatenation adds the closing
        // quote. For example, "\"banner" yields "message_type":"banner", and the dialogue entries
        // also set a position.
        String[] kinds = {"\"dialogue\",\"position\":\"bottom", "\"dialogue\",\"position\":\"top", "\"dialogue\",\"position\":\"middle",
                "\"full screen", "\"banner"};
        // Parallel to kinds, index for index; for example, the top dialogue maps to ModalDialog.
        Class<?>[] dialogs = {BottomDialog.class, ModalDialog.class, MiddleDialog.class, FullScreenDialog.class, BannerDialog.class};
        for (int i = 0; i < kinds.length; i++) {
            phone.act("push alert={\"is_hero_platform\":true,\"is_silent\":false,\"user_id\":\"101\",\"campaign_type\":\"inapp\","
                    + "\"message_type\":" + kinds[i] + "\",\"inapp_view_link\":\"https://messages.example/spring\"}");
            // The kind string is the assertion message, so a failure names the message type that
            // broke.
            assertTrue(kinds[i], dialogs[i].isInstance(phone.topDialog()));

            // Each dialog is expected to treat a closeme URL as its close link, leaving no dialog
            // on top before the next kind is pushed.
            phone.act("link http://closeme.messages.example");
            assertNull(kinds[i], phone.topDialog());
        }
    }
}
