/*
 * Opens home for location row 2 and checks its header pages. The next arrow turns from the page
 * with the upgrade button to the member's savings figures, and the back arrow turns back. The
 * upgrade button opens a message dialog whose web view loads the cart page.
 */
package app.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.dialog.MessageDialog;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

/** The cover pages at the top of home: the promotion with its upgrade button, then the savings. */
public class HomeAdapterTest extends AppTestCase {

    /**
     * Signs in, confirms the first prompt and chooses location row 2, leaving the phone on home.
     */
    private void openHomeInDoha() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("item ex_listview_locations 2").act("tap btn_done_location");
    }

    @Test
    public void theNextArrowTurnsTheCoverToTheMembersSavings() throws Exception {
        openHomeInDoha();
        assertEquals(View.VISIBLE, phone.find("btn_upgrade").getVisibility());

        phone.act("tap iv_next_arrow_header_home");

        assertEquals("140", ((TextView) phone.find("tv_saving_this_year")).getText().toString());
        assertEquals("3", ((TextView) phone.find("tv_total_offers")).getText().toString());
        assertEquals("120", ((TextView) phone.find("tv_smiles_earned")).getText().toString());

        phone.act("tap iv_back_arrow_header_home");
        // The back arrow returns to the first page, where the upgrade button is visible again.
        assertEquals(View.VISIBLE, phone.find("btn_upgrade").getVisibility());
    }

    @Test
    public void theUpgradeButtonOpensTheShopCart() throws Exception {
        openHomeInDoha();

        phone.act("tap btn_upgrade");

        assertTrue(phone.topDialog() instanceof MessageDialog);
        assertTrue(shadowOf((WebView) phone.find("webview_message")).getLastLoadedUrl().contains("shop/cart"));
    }
}
