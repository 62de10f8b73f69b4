package com.zalmefen.connect.credentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class SignInTest extends AppTestCase {

    @Test
    public void landingRoutesToSignInAndAMemberReachesHome() throws Exception {
        assertTrue(phone.top() instanceof CredentialsFragmentActivity);

        signIn("maya@example.com", "maya1234");

        assertTrue(phone.top() instanceof HomeFragmentActivity);
        assertEquals("101", UserPreferences.getUserId(phone.top()));
    }

    @Test
    public void aWrongPasswordKeepsTheMemberOnSignIn() throws Exception {
        signIn("maya@example.com", "wrong-pass");

        assertTrue(phone.top() instanceof CredentialsFragmentActivity);
        assertEquals(null, UserPreferences.getUserId(phone.top()));
    }
}
