/*
 * Opens the pings screen by deep link and checks both tabs. The received list shows offer names,
 * sender lines and local dates; the sent list, on the pager's second page, holds one offer with
 * its recipient line.
 */
package app.account.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmefen.scbentertainer.AppTestCase;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class SharingHistoryDialogTest extends AppTestCase {

    @Test
    public void aMemberSeesOffersSharedWithHerAndByHer() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("open scbentertainer://pings");

        ListView received = (ListView) phone.find("listview_offers");
        assertEquals(2, received.getAdapter().getCount());
        assertEquals("Buy one kebab platter, get one free", row(received, 0, "textview_offer_name"));
        assertEquals("Pinged by Omar Farouk", row(received, 0, "textview_offers_redeem_date_time"));
        // Shared at 09:30 UTC on 10 December, shown as a day in the phone's time zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Date.from(Instant.parse("2026-12-10T09:30:00Z"))),
                row(received, 1, "tv_date_time"));

        // Switching to the sent tab selects page 1 of the pager.
        phone.act("tap radiobtn_sent");
        // The pager's smooth scroll does not run without drawing: read the page it has selected.
        ViewPager pager = (ViewPager) phone.find("view_pager_general");
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        // ViewPager lays neighbouring pages side by side, so page 1 is the child whose left edge
        // sits one pager width from the origin.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) page = pager.getChildAt(i);
        }
        // Both pages inflate the same layout, so the sent list has the received list's id and is
        // searched only inside the chosen page.
        ListView sent = (ListView) page.findViewById(received.getId());
        assertEquals(1, sent.getAdapter().getCount());
        assertEquals("Buy one sushi platter, get one free", row(sent, 0, "textview_offer_name"));
        assertEquals("Pinged to Lina Saleh", row(sent, 0, "textview_offers_redeem_date_time"));
    }

    /**
     * Reads a text field of an already laid-out row by id name; a row that has not been laid out
     * is null and fails.
     */
    private String row(ListView list, int position, String id) {
        View row = list.getChildAt(position);
        int viewId = row.getResources().getIdentifier(id, "id", row.getContext().getPackageName());
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }
}
