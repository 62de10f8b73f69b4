/*
 * Registers new members through the register tab and checks each outcome. Deep links open the tab,
 * and a new email reaches the new-user screen with id 1001. A VIP key can be typed on the form or
 * on the new-user screen, a trial path lands on home, and an email already in use is sent back to
 * sign-in. register fills every text field, then picks country, nationality, date of birth and
 * gender and ticks both checkboxes before submitting. The one-argument form leaves the VIP field
 * empty.
 */
package com.zalmefen.connect.credentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import app.dialog.ConfirmDialog3;
import app.dialog.ErrorDialog;
import app.home.adapter.MerchantTabsPagerAdapter;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class RegisterTest extends AppTestCase {

    /** Opens the register tab and fills the form as a new member does. */
    private void register(String email) throws Exception {
        register(email, "");
    }

    /**
     * Text is set directly on each field rather than typed through the phone, and vipCode fills
     * et_vip_signup.
     */
    private void register(String email, String vipCode) throws Exception {
        phone.act("tap-text Register");
        String[][] typed = {{"et_first_name", "Sam"}, {"et_last_name", "Lee"}, {"et_email", email},
                {"et_confirm_email", email}, {"et_password", "sam12345"}, {"et_confirm_password", "sam12345"}, {"et_vip_signup", vipCode}};
        for (String[] field : typed) {
            ((TextView) phone.find(field[0])).setText(field[1]);
        }
        // Country is the first list row and nationality the second; the date popup is accepted as
        // shown, then female is chosen and both boxes are ticked.
        phone.act("tap rlCountry").act("item listview_countries 0").act("tap btn_done")
                .act("tap rl_nationality").act("item listview_countries 1").act("tap btn_done")
                .act("tap tv_dob").act("tap textview_popup_yes")
                .act("tap rb_female")
                .act("check checkbox_new_user").act("check checkbox_privacy_policy")
                .act("tap btn_signup");
    }

    @Test
    public void theRegisterDeepLinkOpensTheRegisterTab() throws Exception {
        phone.act("open scbentertainer://register");

        assertTrue(phone.top() instanceof CredentialsFragmentActivity);
        ViewPager pager = (ViewPager) phone.find("pager");
        assertEquals(1, pager.getCurrentItem());
        // isResumed shows that the register fragment is live, not just placed on page 1.
        assertTrue(((MerchantTabsPagerAdapter) pager.getAdapter()).getFragment(1).isResumed());
    }

    @Test
    public void aNineDigitKeyLinkOpensTheRegisterFormAndKeepsItsKey() throws Exception {
        // The link's vip_key value is kept as the DEEPLINK_VIP_KEY login value, and the register
        // form opens with its fields.
        phone.act("open https://scbentertainer.app.link/?deeplink=scbentertainer://ninedigitkey&vip_key=123456789");

        assertEquals("First name", ((TextView) phone.find("et_first_name")).getHint().toString());
        assertEquals("123456789", UserPreferences.getLoginValue(phone.top(), "DEEPLINK_VIP_KEY"));
    }

    @Test
    public void aNewEmailRegistersAndReachesTheNewUserScreen() throws Exception {
        register("sam@example.com");

        assertTrue(phone.top() instanceof ActivityNewUser);
        // The new member's user id is stored as 1001.
        assertEquals("1001", UserPreferences.getUserId(phone.top()));
    }

    @Test
    public void aVipKeyTypedOnTheFormUnlocksItsProductAndLeadsHome() throws Exception {
        register("sam@example.com", "VIP-DOHA-01");

        // With a key on the form, sign-up leads to a confirmation naming the unlocked product, and
        // OK goes home.
        assertTrue(phone.topDialog() instanceof ConfirmDialog3);
        assertEquals("Your key unlocked City Pass Doha.", ((TextView) phone.find("textview_error_message")).getText().toString());
        phone.act("tap textview_popup_ok");
        assertTrue(phone.top() instanceof HomeFragmentActivity);
    }

    @Test
    public void aNewMemberUnlocksAProductWithAVipKey() throws Exception {
        register("sam@example.com");
        // The key is typed on the new-user screen after registering without one.
        phone.act("type et_vip_code VIP-DOHA-01").act("tap btn_confirm");

        assertTrue(phone.topDialog() instanceof ConfirmDialog3);
        assertEquals("Your key unlocked City Pass Doha.", ((TextView) phone.find("textview_error_message")).getText().toString());
        phone.act("tap textview_popup_ok");
        assertTrue(phone.top() instanceof HomeFragmentActivity);
    }

    @Test
    public void aWrongVipKeyIsRefused() throws Exception {
        register("sam@example.com");
        phone.act("type et_vip_code NOT-A-KEY").act("tap btn_confirm");

        // A refused key leaves the member on the new-user screen, and OK only closes the error.
        assertTrue(phone.top() instanceof ActivityNewUser);
        assertTrue(phone.topDialog() instanceof ErrorDialog);
        assertEquals("This key is not valid or was used already.", ((TextView) phone.find("textview_error_message")).getText().toString());
        phone.act("tap textview_popup_ok");
        assertNull(phone.topDialog());
    }

    @Test
    public void aNewMemberTriesTheAppAndGetsTheDefaultCategorysOffersOncePlaced() throws Exception {
        register("sam@example.com");
        // The trial path: tapping try-new and then yes goes home without a key.
        phone.act("tap rl_container_try_new").act("tap btn_try_new_yes");
        assertTrue(phone.top() instanceof HomeFragmentActivity);

        // Choosing location row 3 makes home list the default category's offers.
        phone.act("tap btn_next_ok").act("item ex_listview_locations 3").act("tap btn_done_location");

        assertEquals("Food & Drink", ((TextView) phone.find("tv_offer_cat")).getText().toString());
        // screen() renders views as #id followed by quoted text, so this finds a merchant name
        // row.
        assertTrue(phone.screen().contains("#tv_merchent_name \"Olive & Thyme\""));
    }

    @Test
    public void anEmailAlreadyUsedIsRefusedAndSentToSignIn() throws Exception {
        register("maya@example.com");

        assertTrue(phone.top() instanceof CredentialsFragmentActivity);
        // No user id is stored when the email is refused.
        assertNull(UserPreferences.getUserId(phone.top()));
        String message = ((TextView) phone.find("textview_error_message")).getText().toString();
        assertTrue(message, message.contains("already uses maya@example.com"));
        phone.act("tap textview_popup_ok");
        // OK moves the pager to page 0, the sign-in page.
        assertEquals(0, ((ViewPager) phone.find("pager")).getCurrentItem());
    }
}
