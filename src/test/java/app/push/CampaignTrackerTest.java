/*
 * Checks that a campaign push carrying a notification part shows as an in-app push dialog and is
 * reported to the server twice. The first report marks it viewed when the dialog shows, and the
 * second marks it clicked, with the notification's link, when its title is tapped. The message
 * goes straight to a service built by Robolectric rather than through the phone. The recorded
 * tracking posts are then read back by reflection, in the order they were sent.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.quavalio.UIViews.PushDialog;
import com.zalmefen.scbentertainer.AppTestCase;
import com.zalmefen.scbentertainer.FirebaseMessagingService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CampaignTrackerTest extends AppTestCase {

    @Test
    public void theBannerOfACampaignIsTrackedAsViewedAndItsTapAsClicked() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("tap textview_popup_cancel");

        // A push with a notification part, which the phone's data-only "push" action can't build.
        Map<String, String> data = Collections.singletonMap("alert", "{\"is_hero_platform\":true,\"is_silent\":false,"
                + "\"user_id\":\"101\",\"campaign_type\":\"push\",\"track_key\":\"tk-9\"}");
        // The title and body fill the dialog's tv_title and tv_msg, and the Uri comes back as the
        // action_url of the clicked post.
        RemoteMessage.Notification part = new RemoteMessage.Notification("Weekend deal", "Two mains for one",
                null, Uri.parse("https://example.org/deal"), null);
        // The service is created and handed the message directly; the wait 100 step that follows
        // gives the app time to show the dialog before it is inspected.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, part));
        phone.act("wait 100");

        assertTrue(phone.topDialog() instanceof PushDialog);
        assertEquals("Weekend deal", ((TextView) phone.find("tv_title")).getText().toString());
        assertEquals("Two mains for one", ((TextView) phone.find("tv_msg")).getText().toString());
        // The viewed post carries no link, so concatenating its missing action_url gives the text
        // "null" at the end of the string.
        assertEquals(List.of("viewed tk-9 null"), tracking());

        phone.act("tap tv_title");

        // The title tap both closes the dialog and appends the clicked post after the viewed one,
        // so this list comparison also checks their order.
        assertEquals(null, phone.topDialog());
        assertEquals(List.of("viewed tk-9 null", "clicked tk-9 https://example.org/deal"), tracking());
    }

    /** The push-tracking posts that the server stand-in recorded: mode, track key and link. */
    @SuppressWarnings("unchecked")
    private List<String> tracking() throws Exception {
        Field worldField = server.getClass().getDeclaredField("world");
        worldField.setAccessible(true);
        Object world = worldField.get(server);
        Field eventsField = world.getClass().getDeclaredField("events");
        eventsField.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (Map<String, String> event : (List<Map<String, String>>) eventsField.get(world)) {
            if (event.get("kind").endsWith("push_tracking")) {
                // A key missing from an event becomes the text null through string concatenation,
                // as in the viewed entry.
                out.add(event.get("mode") + " " + event.get("track_key") + " " + event.get("action_url"));
            }
        }
        return out;
    }
}
