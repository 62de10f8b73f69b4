/*
 * Checks the redemption history screen opened from the profile: its count of this year's
 * redemptions, and that tapping a row opens the detail dialog with reference, merchant and a
 * local-time date. It also checks that the share icon opens the share dialog with a ready-made
 * savings message.
 */
package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.dialog.ShareImageDialog;

import com.zalmefen.scbentertainer.AppTestCase;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class RedemptionHistoryFragmentTest extends AppTestCase {

    @Test
    public void aMemberOpensARedemptionFromHerHistory() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("open scbentertainer://myprofile").act("tap accountIv").act("tap btn_redeem");
        // Two of her three redemptions are of this year.
        assertEquals("Total offers redeemed in 2026", text("totalOffersRedeemed"));
        assertEquals("2", text("totalOffersRedeemed_value"));

        // Row 1 is the first redemption under the newest month.
        phone.act("item expandableListView_history 1");
        assertTrue(phone.topDialog() instanceof RedemptionDetailDialog);
        assertEquals("R-MAYA02", text("textview_referecne_no"));
        assertEquals("The Copper Tap", text("textview_merchnet_name"));
        // Redeemed at 21:10 UTC, shown in the phone's time zone.
        SimpleDateFormat shown = new SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.ENGLISH);
        // The expected text is built with the same pattern in the JVM's default time zone, so the
        // assertion holds in whatever zone the test runs.
        assertEquals(shown.format(Date.from(Instant.parse("2026-12-02T21:10:00Z"))), text("textview_redeemed_date"));
    }

    @Test
    public void aMemberSharesARedemption() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("open scbentertainer://myprofile").act("tap accountIv").act("tap btn_redeem")
                .act("tap iv_redemption_share");

        assertTrue(phone.topDialog() instanceof ShareImageDialog);
        // The whole wording is compared, including the merchant name appearing twice before the
        // outlet.
        assertEquals("I just saved AED 45 at The Copper Tap, The Copper Tap, JBR with the SCB Entertainer app!",
                text("messageTextView"));
    }

    /**
     * Reads the text of a view on the current screen, found by its id name.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
