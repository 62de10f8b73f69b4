/*
 * Checks the profile of a signed-in member reached by deep links: name, email and savings figures,
 * the profile opened over a merchant screen, the savings breakdown with its redemptions tab, and a
 * gallery photo that ends up as the stored profile image.
 */
package com.zalmefen.connect.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestCase {

    /**
     * Reads the text of the shown view with this id, searching a dialog on top first.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheMembersSavings() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://savings");

        assertEquals("Maya Haddad", text("tv_name_profile"));
        assertEquals("maya@example.com", text("tv_email_profile"));
        String screen = phone.screen();
        // An id followed by quoted text pins that exact view's whole text.
        assertTrue(screen, screen.contains("\"AED 260\"") && screen.contains("#tv_saving_value \"3\""));
    }

    @Test
    public void theSavingsLinkOpenedOnAMerchantScreenShowsTheProfileAtHome() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://merchantdetail?merchant_id=106&outlet_id=1007");

        // A second deep link while a merchant screen is on top must still bring up the profile.
        phone.act("open scbentertainer://savings");

        assertEquals("Maya Haddad", text("tv_name_profile"));
    }

    @Test
    public void theBreakdownShowsSavingsByMonthAndTheRedemptionHistory() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://savingsbreakdown");
        assertTrue(phone.top() instanceof ActivityBreakDownContainer);
        assertTrue(text("tv_breakdown_saving").startsWith("AED "));

        // Clicks the view whose trimmed text is Redemptions, ignoring case, or its nearest
        // clickable parent.
        phone.act("tap-text Redemptions");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#tv_redemption_outlet \"Olive & Thyme, Marina\"")
                && screen.contains("#tv_redemption_savings \"AED 95\""));
    }

    @Test
    public void aPhotoPickedFromTheGalleryBecomesTheMembersPhoto() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://savings");

        // The pick hands the stub file back to the screen that opened the gallery, as a successful
        // result.
        phone.act("tap iv_edit_profile").act("tap btn_image_from_gallry").act("pick stubs/photo.png");

        assertEquals("Your photo is updated.", ShadowToast.getTextOfLatestToast());
        String photo = UserPreferences.getProfileImage(phone.top());
        assertTrue(photo, photo.contains("/uploads/profile_101_"));
    }
}
