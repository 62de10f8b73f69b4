/*
 * Drives the profile edit dialog end to end through the test phone. In the first test the
 * signed-in member changes country and mobile, saves, and reopens the dialog to find the saved
 * values. In the second, a mobile the server rejects leaves the dialog open with the typed text
 * kept. Each test signs in first and reaches the dialog from the profile deep link.
 */
package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class MyInfoDialogTest extends AppTestCase {

    @Test
    public void aMemberChangesHerCountryAndMobileAndSeesThemAgain() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("open scbentertainer://myprofile").act("tap accountIv").act("tap tv_edit_profile");
        assertTrue(phone.topDialog() instanceof MyInfoDialog);
        assertEquals("United Arab Emirates", text("btn_country"));

        // Picking the country she already has changes nothing to send.
        phone.act("tap rlCountry").act("item listview_countries 0").act("tap btn_done");
        assertFalse(phone.find("btn_update_my_info").isEnabled());

        // Row 1 of the country list is a different country, so the update button becomes enabled.
        phone.act("tap rlCountry").act("item listview_countries 1").act("tap btn_done");
        assertEquals("Qatar", text("btn_country"));
        assertTrue(phone.find("btn_update_my_info").isEnabled());
        phone.act("type edittexxt_mobile_no +6591234567").act("tap btn_update_my_info");
        // A successful update closes the dialog, so it is no longer the top dialog.
        assertFalse(phone.topDialog() instanceof MyInfoDialog);

        // Opened again, the dialog shows what the server now holds (the profile is read back after the update).
        phone.act("tap tv_edit_profile");
        assertEquals("Qatar", text("btn_country"));
        assertEquals("+6591234567", text("edittexxt_mobile_no"));
    }

    @Test
    public void aMobileTheServerRefusesKeepsTheDialogOpenWithWhatWasTyped() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("open scbentertainer://myprofile").act("tap accountIv").act("tap tv_edit_profile")
                .act("tap rlCountry").act("item listview_countries 1").act("tap btn_done")
                .act("type edittexxt_mobile_no 12ab").act("tap btn_update_my_info");
        // The refusal shows in an error dialog laid over the edit dialog; going back returns to
        // the edit dialog with its fields untouched.
        assertEquals("Please enter a valid mobile number.", text("textview_error_message"));

        phone.act("back");
        assertTrue(phone.topDialog() instanceof MyInfoDialog);
        assertEquals("12ab", text("edittexxt_mobile_no"));
    }

    /**
     * Finds a view by its id name and reads its text; a view that is not a TextView fails with
     * ClassCastException.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
