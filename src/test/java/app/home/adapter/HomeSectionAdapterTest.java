/*
 * Opens home for location row 2 and taps its tiles. A category tile leads to a listing titled with
 * its category, and the first featured tile opens that merchant's detail screen.
 */
package app.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.connect.offerstabs.ActivityMerchentDetailContainer;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

/** The category and featured tiles of home. */
public class HomeSectionAdapterTest extends AppTestCase {

    /**
     * Shared setup: sign in, confirm the first prompt and choose location row 2.
     */
    private void openHomeInDoha() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("item ex_listview_locations 2").act("tap btn_done_location");
    }

    @Test
    public void aCategoryTileOpensItsOffers() throws Exception {
        openHomeInDoha();

        phone.act("tap iv_home_category");

        assertTrue(phone.top() instanceof HomeFragmentActivity);
        assertEquals("Food & Drink", ((TextView) phone.find("tv_offer_cat")).getText().toString());
    }

    @Test
    public void aFeaturedTileOpensItsMerchant() throws Exception {
        openHomeInDoha();

        phone.act("item recycler_home_extras 0");

        assertTrue(phone.top() instanceof ActivityMerchentDetailContainer);
        // The detail screen's header carries the merchant name from the tile.
        assertEquals("Pearl Bistro", ((TextView) phone.find("textview_header_title")).getText().toString());
    }
}
