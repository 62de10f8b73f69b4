/*
 * Exercises VIP key redemption through the vipkey deep link. A valid key ends in a confirm dialog
 * naming its pass. An age-restricted key first asks for a birth date and acceptance in a second
 * confirm dialog. An unknown key shows an error, then returns to the key dialog with the reason,
 * and a link opened before sign-in is kept and sent afterwards.
 */
package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.dialog.ConfirmDialog2;
import app.dialog.ConfirmDialog3;
import app.dialog.ErrorDialog;

import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class VipKeyDialogTest extends AppTestCase {

    @Test
    public void aVipKeyLinkUnlocksItsPass() throws Exception {
        signIn("maya@example.com", "maya1234");
        // The wait lets the key request and its reply finish before the dialog is inspected.
        phone.act("open scbentertainer://vipkey?key=VIP-DOHA-01").act("wait 2000");

        assertTrue(phone.topDialog() instanceof ConfirmDialog3);
        assertEquals("Your key unlocked City Pass Doha.", ((TextView) phone.find("textview_error_message")).getText().toString());
    }

    @Test
    public void aCheersKeyIsAcceptedOnceTheMemberPicksABirthDateOldEnough() throws Exception {
        signIn("lina@example.com", "lina1234");
        phone.act("open scbentertainer://vipkey?key=VIP-CHEERS-01").act("wait 2000");

        assertTrue(phone.topDialog() instanceof ConfirmDialog2);
        // The form starts with a date already filled in; trim drops the whitespace around the
        // label text.
        assertEquals("I was born on 21/01/1994 and I am older than 21.",
                ((TextView) phone.find("tv_cheers_date")).getText().toString().trim());

        // tap-link follows the link span inside the label, which opens the date picker; the yes
        // button confirms the new date.
        phone.act("tap-link tv_cheers_date").act("date date_picker_ent 12/04/1990").act("tap textview_popup_yes");
        assertEquals("I was born on 12/04/1990 and I am older than 21.",
                ((TextView) phone.find("tv_cheers_date")).getText().toString().trim());
        phone.act("check checkbox_accept_cheers").act("tap btn_submit_cheers");

        assertTrue(phone.topDialog() instanceof ConfirmDialog3);
        assertEquals("Your key unlocked Cheers Pass.", ((TextView) phone.find("textview_error_message")).getText().toString());
    }

    @Test
    public void anUnknownKeyIsRefused() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("open scbentertainer://vipkey?key=NO-SUCH-KEY").act("wait 2000");

        assertTrue(phone.topDialog() instanceof ErrorDialog);
        phone.act("tap textview_popup_ok");
        // Closing the error returns to the key dialog, which now shows the refusal reason inline.
        assertTrue(phone.topDialog() instanceof VipKeyDialog);
        assertEquals("This key is not valid or was used already.", ((TextView) phone.find("textview_message_error")).getText().toString());
    }

    @Test
    public void aBranchLinkOpenedSignedOutIsOfferedAfterSignIn() throws Exception {
        // The link carries the vipkey deep link in its deeplink query parameter and is opened
        // while signed out.
        phone.act("open https://scbentertainer.app.link/?deeplink=scbentertainer://vipkey?key=VIP-DOHA-01");
        signInAtDubai();
        phone.act("wait 3000");

        // Home offers the kept key in its key dialog, which sends it.
        assertTrue(phone.screen(), phone.screen().contains("Your key unlocked City Pass Doha."));
    }
}
