/*
 * Checks the forgot-password popup opened from sign-in. A known email gets a confirmation dialog
 * that names the address, and an unknown one gets an error dialog. Both outcomes are read from the
 * same textview_error_message label.
 */
package com.zalmefen.connect.credentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.dialog.ConfirmDialog3;
import app.dialog.ErrorDialog;

import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class ForgotPasswordTest extends AppTestCase {

    private String message() {
        return ((TextView) phone.find("textview_error_message")).getText().toString();
    }

    @Test
    public void aMemberAsksForTheResetEmail() throws Exception {
        phone.act("tap tv_forget_pass").act("type edittext_email maya@example.com").act("tap textview_popup_ok");

        assertTrue(phone.topDialog() instanceof ConfirmDialog3);
        // The message is also the assertion message, so a failure shows the text that was shown.
        assertTrue(message(), message().contains("sent an email to maya@example.com"));
    }

    @Test
    public void anUnknownEmailIsRefused() throws Exception {
        phone.act("tap tv_forget_pass").act("type edittext_email nobody@example.com").act("tap textview_popup_ok");

        assertTrue(phone.topDialog() instanceof ErrorDialog);
        assertEquals("No account uses this email.", message());
    }
}
