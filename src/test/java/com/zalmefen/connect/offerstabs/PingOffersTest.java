/*
 * Covers pinging offers between members. A sender picks an offer in share mode, emails it to a
 * friend and gets a confirmation naming the friend. A trailing space in the address is also
 * accepted. The receiving side sees an offer card on launch until it is accepted, and not again
 * after that.
 */
package com.zalmefen.connect.offerstabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.dialog.ConfirmDialog3;
import app.dialog.OfferCardDialog;
import app.dialog.ShareOffersDialog;

import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class PingOffersTest extends AppTestCase {

    /**
     * Reads the text of the view with the given id; a view that is not a TextView fails with
     * ClassCastException.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void aMemberPingsAnOfferToAFriendByEmail() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://merchantdetail?merchant_id=106")
                .act("tap iv_shareing_merchant");
        phone.act("item recycler_merchent_offers " + 2);
        // After the third offer is picked in share mode, the button counts one selected offer and
        // reports how many remain.
        assertEquals("Ping 1 offer (8 left)", text("btn_sharing_selector"));

        phone.act("tap btn_sharing_selector");
        assertTrue(phone.topDialog() instanceof ShareOffersDialog);
        // The address is typed and sent, then the confirmation is accepted; the result dialog
        // names the friend the address belongs to.
        phone.act("type et_share_email omar@example.com").act("tap btn_send").act("tap textview_popup_yes");

        assertTrue(phone.topDialog() instanceof ConfirmDialog3);
        assertEquals("You shared 1 offer(s) with Omar Farouk.", text("textview_error_message"));
    }

    @Test
    public void anEmailTypedWithATrailingSpaceIsAccepted() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://merchantdetail?merchant_id=106")
                .act("tap iv_shareing_merchant").act("item recycler_merchent_offers " + 2)
                .act("tap btn_sharing_selector").act("type et_share_email omar@example.com ").act("tap btn_send");

        // The trailing space does not block sending, since the confirmation's yes button is shown.
        assertTrue(phone.find("textview_popup_yes").isShown());
    }

    @Test
    public void anOfferPingedToTheMemberShowsAsACardUntilSheAcceptsIt() throws Exception {
        signInAtDubai();
        // On a slow network the config reply comes once home is up, as on a device.
        phone.act("network slow 1500").act("relaunch");

        // After the slow relaunch, the card for the pinged offer still shows over home.
        assertTrue(phone.topDialog() instanceof OfferCardDialog);
        assertEquals("Omar Farouk shared offers with you.", text("tv_offer_card_message"));
        assertEquals("Valid until 31 December 2027", text("textview_offers_redeem_date_time"));
        phone.act("tap btn_accept_offer");
        assertFalse(phone.topDialog() instanceof OfferCardDialog);

        // Once the card is accepted, a second relaunch must not show it again.
        phone.act("relaunch");
        assertFalse(phone.topDialog() instanceof OfferCardDialog);
    }
}
