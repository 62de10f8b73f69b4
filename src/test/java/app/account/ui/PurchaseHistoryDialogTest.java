/*
 * Checks the purchase history dialog reached from the profile. After a location is chosen, the
 * list holds two purchases, newest first, each row showing the offer name and price.
 */
package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class PurchaseHistoryDialogTest extends AppTestCase {

    @Test
    public void aMemberSeesHerPurchasesNewestFirst() throws Exception {
        signIn("maya@example.com", "maya1234");
        // The home screen of a chosen location tells whether the member has purchases to show.
        phone.act("tap btn_next_ok").act("item ex_listview_locations 3").act("tap btn_done_location")
                .act("open scbentertainer://myprofile").act("tap accountIv").act("tap btn_purchase_history");
        assertTrue(phone.topDialog() instanceof PurchaseHistoryDialog);

        ListView list = (ListView) phone.find("lv_purchased_history");
        // Two rows in this member's history, with the latest purchase at position 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Cheers Pass", row(list, 0, "tv_purchased_offer_name"));
        assertEquals("AED 195", row(list, 0, "tv_purchase_offer_price"));
        assertEquals("City Pass Dubai", row(list, 1, "tv_purchased_offer_name"));
    }

    /**
     * Reads a text field inside a list row by looking up its id by name at runtime. The row must
     * already be laid out, or getChildAt returns null.
     */
    private String row(ListView list, int position, String id) {
        View row = list.getChildAt(position);
        int viewId = row.getResources().getIdentifier(id, "id", row.getContext().getPackageName());
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }
}
