/*
 * Checks two sign-in answers other than a plain success. A member signed in elsewhere gets a
 * dialog whose button signs in here and reaches home as user 102. A member whose email is not
 * verified can have the verification email sent again and stays on the sign-in screen.
 */
package com.zalmefen.connect.credentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.dialog.ConfirmDialog3;
import app.dialog.ResetPasswordDialog;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

/** The server's other answers to a sign-in: signed in elsewhere, email not verified. */
public class SignInAnswersTest extends AppTestCase {

    @Test
    public void aMemberSignedInElsewhereSignsInHere() throws Exception {
        signIn("omar@example.com", "omar1234");
        assertTrue(phone.topDialog() instanceof ResetPasswordDialog);
        assertEquals("Signed in elsewhere", ((TextView) phone.find("tv_title")).getText().toString());

        // In this dialog the btn_reset_pass button is the one that continues the sign-in.
        phone.act("tap btn_reset_pass");

        assertTrue(phone.top() instanceof HomeFragmentActivity);
        assertEquals("102", UserPreferences.getUserId(phone.top()));
    }

    @Test
    public void anUnverifiedMemberGetsTheVerificationEmailAgain() throws Exception {
        signIn("nadia@example.com", "nadia1234");
        // OK on the first dialog asks for the verification email again.
        phone.act("tap textview_popup_ok");

        assertTrue(phone.topDialog() instanceof ConfirmDialog3);
        String message = ((TextView) phone.find("textview_error_message")).getText().toString();
        assertTrue(message, message.contains("verification email again to nadia@example.com"));
        assertTrue(phone.top() instanceof CredentialsFragmentActivity);
    }
}
