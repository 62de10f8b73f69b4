/*
 * Checks that tapping the home category icon makes the app send a trigger-action post for the
 * signed-in member. The test signs in, places a location, confirms that no such post exists yet,
 * then taps and looks again. The posts are read back by reflection through the server's private
 * world and events fields.
 */
package app.push;

import static org.junit.Assert.assertTrue;

import com.zalmefen.scbentertainer.AppTestCase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ActionRequesterTest extends AppTestCase {

    @Test
    public void openingACategoryIsReportedAsAnActionOfTheMember() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("item ex_listview_locations 2").act("tap btn_done_location");
        // Checking for absence first shows that the post comes from the category tap, not from
        // sign-in or placing the location.
        assertTrue(!actions().contains("OFFERS 101"));

        phone.act("tap iv_home_category");

        assertTrue(actions().contains("OFFERS 101"));
    }

    /** The trigger-action posts that the server stand-in recorded: code and user. */
    @SuppressWarnings("unchecked")
    private List<String> actions() throws Exception {
        // Both fields are private, so a rename on the server side makes this helper throw
        // NoSuchFieldException.
        Field worldField = server.getClass().getDeclaredField("world");
        worldField.setAccessible(true);
        Object world = worldField.get(server);
        Field eventsField = world.getClass().getDeclaredField("events");
        eventsField.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (Map<String, String> event : (List<Map<String, String>>) eventsField.get(world)) {
            // Any kind ending in trigger_action is kept, and each event is reduced to one string
            // such as "OFFERS 101".
            if (event.get("kind").endsWith("trigger_action")) out.add(event.get("code") + " " + event.get("user_id"));
        }
        return out;
    }
}
