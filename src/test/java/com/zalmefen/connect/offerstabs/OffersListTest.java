/*
 * Exercises the outlet lists behind the offer tabs: filtering, opening a merchant, delivery
 * offers, sub-list links and travel countries with their booking advert. It also covers
 * pull-to-refresh against changed server data and calling an outlet. The merchants helper turns
 * the recycler into a list of names that several tests compare before and after an action.
 */
package com.zalmefen.connect.offerstabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import app.dialog.KaligoAdvertDialog;
import app.dialog.KaligoWebDialog;

import com.zalmefen.scbentertainer.AppTestCase;
import com.zalmefen.scbentertainer.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OffersListTest extends AppTestCase {

    /** The merchant names the list shows, row by row. */
    private List<String> merchants() {
        // Each position is scrolled into view and given 100 ms so its view holder is bound.
        // Positions whose holder is still null, or which lack a name view, are skipped, so the
        // result can be shorter than the item count.
        RecyclerView list = (RecyclerView) phone.find("recycler_outlets");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            phone.settle(100);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView name = row == null ? null : (TextView) row.itemView.findViewById(R.id.tv_merchent_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void aCategoryListsItsOutletsAndAFilterNarrowsThem() throws Exception {
        signInAtDubai();
        phone.act("tap iv_home_category");
        assertTrue(phone.find("pager_offers_tabs") != null);
        // The full list is read before filtering, so the narrowed list below can be compared with
        // it.
        List<String> all = merchants();
        assertTrue(all.toString(), all.contains("The Copper Tap") && all.contains("Sakura Sushi"));

        // Opens the filter panel, ticks the yes checkbox and applies it.
        phone.act("tap iv_filter_alloffers").act("tap cb_filter_yes").act("tap btn_done_filter");

        // Only the kids-friendly places are left.
        List<String> kids = merchants();
        assertTrue(kids.toString(), kids.contains("Sakura Sushi"));
        assertFalse(kids.toString(), kids.contains("The Copper Tap"));
    }

    @Test
    public void anOutletOfTheListOpensItsMerchant() throws Exception {
        signInAtDubai();
        phone.act("tap iv_home_category");
        // The row index is found by name rather than hard-coded; it is -1 if Spice Route is not in
        // the list.
        int row = merchants().indexOf("Spice Route");

        phone.act("item recycler_outlets " + row);

        assertTrue(phone.top() instanceof ActivityMerchentDetailContainer);
        assertEquals("Spice Route", ((TextView) phone.find("textview_header_title")).getText().toString());
        assertEquals("Spice Route, Karama", ((TextView) phone.find("tv_outlet_name")).getText().toString());
    }

    @Test
    public void aMerchantWithDeliveryOffersSwitchesToThem() throws Exception {
        signIn("maya@example.com", "maya1234");
        // A dialog that shows on opening the merchant is closed with btn_diloge_cancal first, so
        // the tab tap reaches the screen.
        phone.act("tap btn_next_ok").act("open scbentertainer://merchantdetail?merchant_id=101&outlet_id=1001")
                .act("tap btn_diloge_cancal");

        phone.act("tap tv_delivery_offers");

        // The dine-in label must exist after the switch, and the first offer row now names the
        // delivery offer.
        assertTrue(phone.find("tv_dine_in_offers") != null);
        assertEquals("Buy one pizza, get one free (delivery)", ((TextView) phone.find("tv_offer_row_name")).getText().toString());
    }

    @Test
    public void aSubListLinkOpensTheTabItNames() throws Exception {
        signInAtDubai();

        // The cheersoffers link opens the offer tabs with the Cheers tab already selected.
        phone.act("open scbentertainer://cheersoffers");

        TabLayout tabs = (TabLayout) phone.find("tablayout_offers_tabs");
        assertEquals("Cheers", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertTrue(phone.screen(), phone.screen().contains("#tv_merchent_type \"The Copper Tap, JBR\""));
    }

    @Test
    public void aTravelCountryListsItsHotels() throws Exception {
        signInAtDubai();
        // The travel link first shows an advert dialog, which is closed with iv_close_dialog so
        // the country list can be used.
        phone.act("open scbentertainer://hotals").act("tap iv_close_dialog");

        // The ads (a header and two rows), Asia, then Thailand.
        phone.act("item listview_outlets_countries 4");

        assertEquals("in Thailand", ((TextView) phone.find("tv_location")).getText().toString());
        // Thailand holds one hotel, so the whole list string is compared.
        assertEquals("[Lagoon Resort Phuket]", merchants().toString());
    }

    @Test
    public void travelAdvertisesTheBookingSiteOfTheLocation() throws Exception {
        signInAtDubai();
        phone.act("open scbentertainer://hotals");
        // This time the advert dialog is kept and its booking button followed.
        assertTrue(phone.topDialog() instanceof KaligoAdvertDialog);

        phone.act("tap btn_start_booking");

        assertTrue(phone.topDialog() instanceof KaligoWebDialog);
        String url = shadowOf((WebView) phone.find("webview_kaligo")).getLastLoadedUrl();
        // The loaded address must carry product 4 on the getaways path and end with cid 101; the
        // middle of the query is not checked.
        assertTrue(url, url.contains("/shop/getaways?product_id=4&") && url.endsWith("&cid=101"));
    }

    @Test
    public void aPullReloadsTheListWithTheServersChanges() throws Exception {
        signInAtDubai();
        phone.act("tap iv_home_category");
        // The merchant is renamed on the server (World exposes no accessor).
        Field world = server.getClass().getDeclaredField("world");
        world.setAccessible(true);
        Field merchants = world.getType().getDeclaredField("merchants");
        merchants.setAccessible(true);
        for (Object merchant : (List<?>) merchants.get(world.get(server))) {
            Field name = merchant.getClass().getDeclaredField("name");
            name.setAccessible(true);
            if ("Sakura Sushi".equals(name.get(merchant))) name.set(merchant, "Sakura Sushi Bar");
        }

        // The pull on the swipe container triggers the reload. The old name must be gone, so rows
        // left over from before the pull would fail the check.
        phone.act("pull swipe_container_outlets");

        List<String> names = merchants();
        assertTrue(names.toString(), names.contains("Sakura Sushi Bar") && !names.contains("Sakura Sushi"));
    }

    @Test
    public void aMemberWhoAllowsCallsRingsTheOutlet() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://merchantdetail?merchant_id=106&outlet_id=1007")
                .act("tap iv_call_merchant").act("tap textview_call");

        // The first call tap came before the permission was granted, so the call button is clicked
        // again once allow has run.
        phone.act("allow CALL_PHONE");
        phone.find("textview_call").performClick();

        // The next started activity carries a tel: URI built from the outlet's phone number.
        assertEquals("tel:+97140000107", shadowOf(phone.top()).getNextStartedActivity().getDataString());
    }
}
