/*
 * Checks that signing in stores this device's push token against the member on the server and that
 * signing out clears it. The token is read by reflection: the test calls the server world's
 * private userById method and reads the private device_token field of the user it returns. Because
 * signing out ends the app's process, the test polls for the cleared token instead of checking it
 * at once.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalmefen.scbentertainer.AppTestCase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

public class LoginServiceTest extends AppTestCase {

    @Test
    public void signInRegistersThePushTokenWithTheServerAndSigningOutDetachesIt() throws Exception {
        // Before sign-in the member has no token, so the later value can only come from this
        // sign-in.
        assertNull(deviceTokenOf("101"));
        signIn("maya@example.com", "maya1234");
        // The wait gives the token registration time to reach the server before the check.
        phone.act("wait 2500");
        assertEquals("stub-fcm-token", deviceTokenOf("101"));

        phone.act("open scbentertainer://myprofile").act("tap accountIv").act("tap sign_out");
        try {
            phone.act("tap textview_popup_yes").act("wait 2500");
        } catch (IllegalStateException processEnded) {
            // Signing out ends the app's process; the phone can't yet resume past that (see SettingsTest).
        }
        // Polls at most 30 times, 100 ms apart, so about three seconds in all; it stops early once
        // the token reads null, and the assertion below fails if it never does.
        for (int i = 0; i < 30 && deviceTokenOf("101") != null; i++) Thread.sleep(100);

        assertNull(deviceTokenOf("101"));
    }

    /** The device token that the server stand-in keeps for the user (World exposes no accessor). */
    private String deviceTokenOf(String userId) throws Exception {
        Field worldField = server.getClass().getDeclaredField("world");
        worldField.setAccessible(true);
        Object world = worldField.get(server);
        Method userById = world.getClass().getDeclaredMethod("userById", String.class);
        userById.setAccessible(true);
        Object user = userById.invoke(world, userId);
        Field token = user.getClass().getDeclaredField("device_token");
        token.setAccessible(true);
        return (String) token.get(user);
    }
}
