/*
 * Checks the company key form reached from the register tab. submitKey opens the form, types the
 * email and one key part per box, then submits. A valid key for a new email opens a register-only
 * form, and a later sign-in with that email is sent to that form with the email filled in. A wrong
 * key keeps the form open and shows an error.
 */
package com.zalmefen.connect.credentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import app.dialog.ErrorDialog;
import app.home.adapter.MerchantTabsPagerAdapter;

import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

/** The company key check, reached from the register form's "different account" link. */
public class KeyValidationTest extends AppTestCase {

    /**
     * Part i goes into box i of ll_boxes_container, so the order of parts must match the order of
     * the boxes.
     */
    private void submitKey(String email, String... parts) throws Exception {
        phone.act("tap-text Register").act("tap tv_different_acount");
        assertTrue(phone.top() instanceof KeyValidationActivity);
        phone.act("type edtxt_useremail " + email);
        // The key boxes are built from the server's configuration, without ids.
        for (int i = 0; i < parts.length; i++) {
            phone.act("type-in ll_boxes_container " + i + " " + parts[i]);
        }
        phone.act("tap btn_submit_key");
    }

    @Test
    public void aValidKeyForANewEmailOpensTheRegisterForm() throws Exception {
        submitKey("kay@example.com", "ABC", "DEF", "GHI");

        assertTrue(phone.top() instanceof CredentialsFragmentActivity);
        TabLayout tabs = (TabLayout) phone.find("tabs");
        // After a validated key only one tab, Register, remains.
        assertEquals(1, tabs.getTabCount());
        assertEquals("Register", tabs.getTabAt(0).getText().toString());
        // Looking up btn_signup confirms that the form's sign-up button is present.
        phone.find("btn_signup");
    }

    @Test
    public void aValidatedEmailWithoutAccountIsSentFromSignInToRegister() throws Exception {
        submitKey("kay@example.com", "ABC", "DEF", "GHI");
        // Goes back through the different-account link, then chooses sign-in as an existing user.
        phone.act("tap tv_different_acount").act("tap tv_signin_existing_user");
        signIn("kay@example.com", "kay12345");

        ViewPager pager = (ViewPager) phone.find("pager");
        // Page 1 is the register page; the form is fetched from the adapter so its email field can
        // be read directly.
        assertEquals(1, pager.getCurrentItem());
        SignupFragment form = (SignupFragment) ((MerchantTabsPagerAdapter) pager.getAdapter()).getFragment(1);
        assertEquals("kay@example.com", form.emailEditText.getText().toString());
    }

    @Test
    public void aWrongKeyIsRefused() throws Exception {
        submitKey("kay@example.com", "XYZ", "XYZ", "XYZ");

        assertTrue(phone.top() instanceof KeyValidationActivity);
        assertTrue(phone.topDialog() instanceof ErrorDialog);
        assertEquals("This key is not valid.", ((TextView) phone.find("textview_error_message_spanned")).getText().toString());
    }
}
