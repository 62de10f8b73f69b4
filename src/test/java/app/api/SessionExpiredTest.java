package app.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SessionExpiredTest extends AppTestCase {

    @Test
    public void aSessionEndedByTheServerSignsTheMemberOut() throws Exception {
        try {
            // The service has ended Karim's sessions (stubs/server/world.json): it answers 403.
            signIn("karim@example.com", "karim1234");
            phone.act("open scbentertainer://myprofile").act("wait 2000");
        } catch (RuntimeException processEnded) {
            // The app restarts itself (System.exit after queueing the landing screen); the phone
            // can't yet resume past that.
        }

        assertNull(UserPreferences.getUserId(RuntimeEnvironment.getApplication()));
        assertFalse(phone.screen().startsWith("== " + HomeFragmentActivity.class.getName()));
    }
}
