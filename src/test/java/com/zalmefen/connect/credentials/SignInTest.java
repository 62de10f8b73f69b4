/*
 * Checks sign-in. The app starts on the credentials screen with labels shown as words. A member
 * reaches home and has id 101 stored, while a wrong password stores nothing. After a relaunch, a
 * signed-in member gets a fresh home screen that still shows the saved location.
 */
package com.zalmefen.connect.credentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class SignInTest extends AppTestCase {

    @Test
    public void landingRoutesToSignInAndAMemberReachesHome() throws Exception {
        assertTrue(phone.top() instanceof CredentialsFragmentActivity);
        // Labels read as words, not as the names of their resources.
        String screen = phone.screen();
        // screen() lists views as #id followed by quoted text, so a resource name in place of the
        // word would not match.
        assertTrue(screen, screen.contains("#btn_login_progress \"Sign in\""));
        assertTrue(screen, screen.contains("#tv_forget_pass \"Forgot password?\""));

        signIn("maya@example.com", "maya1234");

        assertTrue(phone.top() instanceof HomeFragmentActivity);
        assertEquals("101", UserPreferences.getUserId(phone.top()));
        screen = phone.screen();
        assertTrue(screen, screen.contains("#btn_next_ok \"Next\""));
        assertTrue(screen, screen.contains("#btn_done_location \"Done\""));
    }

    @Test
    public void aWrongPasswordKeepsTheMemberOnSignIn() throws Exception {
        signIn("maya@example.com", "wrong-pass");

        assertTrue(phone.top() instanceof CredentialsFragmentActivity);
        // A refused sign-in must leave no stored user id.
        assertEquals(null, UserPreferences.getUserId(phone.top()));
    }

    @Test
    public void aSignedInMemberWhoOpensTheAppAgainGoesStraightHome() throws Exception {
        signInAtDubai();
        // Kept so the test can show that relaunch builds a new home activity rather than reusing
        // this one.
        Object closedHome = phone.top();

        phone.act("relaunch");

        assertTrue(phone.top() instanceof HomeFragmentActivity);
        assertNotSame(closedHome, phone.top());
        // The location set by signInAtDubai survives the relaunch.
        assertEquals("Dubai", ((TextView) phone.find("tv_search_location")).getText().toString());
    }
}
