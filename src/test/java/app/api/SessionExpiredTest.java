package app.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.scbentertainer.AppTestCase;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SessionExpiredTest extends AppTestCase {

    @Test
    public void aSessionEndedByTheServerSignsTheMemberOut() throws Exception {
        signIn("maya@example.com", "maya1234");
        // The session is replaced, as a sign-in on another phone does: the server answers 403.
        HashMap<String, String> expired = new HashMap<>();
        expired.put("session_token", "replaced-elsewhere");
        UserPreferences.saveCommonParams(expired);

        try {
            phone.act("open scbentertainer://myprofile").act("wait 2000");
        } catch (RuntimeException processEnded) {
            // The app restarts itself (System.exit after queueing the landing screen); the phone
            // can't yet resume past that.
        }

        assertNull(UserPreferences.getUserId(RuntimeEnvironment.getApplication()));
        assertFalse(phone.screen().startsWith("== " + HomeFragmentActivity.class.getName()));
    }
}
