/*
 * Exercises redeeming offers from a merchant screen. The openOffer helper signs in and opens the
 * third offer of a given merchant. For the sushi offer, typePin enters digits on the PIN pad. The
 * tests cover a correct and a wrong PIN, a booking offer that opens a web page, and a scanned
 * offer that shows a barcode.
 */
package com.zalmefen.connect.offerstabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.ErrorDialog;
import app.dialog.WebPopupDialog;

import com.zalmefen.scbentertainer.AppTestCase;
import com.zalmefen.scbentertainer.R;

import org.junit.Test;

public class RedeemOfferTest extends AppTestCase {

    /** Maya signs in and opens the offer in the third row of the merchant's list. */
    private void openOffer(int merchantId) throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://merchantdetail?merchant_id=" + merchantId)
                .act("item recycler_merchent_offers " + 2);
    }

    /**
     * Opens merchant 106's third offer, which must be a redemption dialog, then taps the PIN view
     * to bring up the pad.
     */
    private void openSushiOffer() throws Exception {
        openOffer(106);
        assertTrue(phone.topDialog() instanceof RedemptionDialog);
        phone.act("tap pin_code_round_view");
    }

    private void typePin(String pin) throws Exception {
        // Keys pressed in one go, as a quick finger does; the app answers after the last one.
        for (char digit : pin.toCharArray()) phone.find("pin_code_button_" + digit).performClick();
        // One 5 s settle after all the digits gives the reply to the last key time to arrive
        // before any check.
        phone.settle(5000);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void aMemberRedeemsWithTheOutletPin() throws Exception {
        openSushiOffer();
        typePin("7890");

        // A correct PIN reveals a reference code beginning with R-.
        assertTrue(text("tv_refernce_code").startsWith("R-"));
        phone.act("tap btn_redeem");
        assertTrue(phone.topDialog() instanceof RedemptionSuccessDialog);
        // The estimated saving shown after redeeming must mention AED 85.
        assertTrue(text("tvEstimatedSavingText").contains("AED 85"));

        // The server counted the use: the offer opens again without the PIN pad.
        phone.act("tap iv_close_red_success");
        phone.act("item recycler_merchent_offers " + 2);
        assertTrue(phone.topDialog() instanceof RedemptionDialog);
        // The view is looked up in the dialog itself, so it is the reopened dialog's PIN view that
        // must be GONE.
        assertEquals(View.GONE, phone.topDialog().findViewById(R.id.pin_code_round_view).getVisibility());
    }

    @Test
    public void aWrongPinIsRefused() throws Exception {
        openSushiOffer();
        typePin("7891");

        assertTrue(phone.topDialog() instanceof ErrorDialog);
        assertEquals("The merchant PIN is not correct.", text("textview_error_message"));
        phone.act("tap textview_popup_ok");
        assertTrue(phone.topDialog() instanceof RedemptionDialog);
        // After the error is dismissed the dialog returns without the reference block, so no code
        // was issued for the wrong PIN.
        assertEquals(View.GONE, phone.topDialog().findViewById(R.id.ll_redeem_ref_container).getVisibility());
    }

    @Test
    public void aBookedOfferOpensItsOutletsBookingPage() throws Exception {
        openOffer(104);
        // Merchant 104's offer needs booking, so its redeem button reads Book now and opens a web
        // page.
        assertEquals("Book now", text("btn_redeem"));

        phone.act("tap btn_redeem");

        assertTrue(phone.topDialog() instanceof WebPopupDialog);
        assertEquals("Book at Aqua Splash Park", text("textview_header_title"));
        String url = shadowOf((WebView) phone.find("webview_fragmnet")).getLastLoadedUrl();
        // The page address ends with the offer and outlet ids as query parameters.
        assertTrue(url, url.endsWith("/shop/book?offer_id=5008&outlet_id=1005"));
    }

    @Test
    public void aScannedOfferShowsItsBarcode() throws Exception {
        openOffer(105);

        assertEquals("GLOW5009", text("tv_barcode_text"));
        // The barcode text is the offer's code, and the image view has been given a drawable.
        assertTrue(((ImageView) phone.find("iv_barcode")).getDrawable() != null);
    }
}
