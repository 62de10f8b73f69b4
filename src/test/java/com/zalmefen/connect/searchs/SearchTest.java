/*
 * Covers searching for outlets. A quick search from home opens a merchant, and a one-result search
 * is listed. A category search with name matching and merchant suggestions is also checked, along
 * with filter narrowing and filtersearch deep links. Results are checked in the screen text, both
 * that the expected outlet rows appear and that the excluded names do not.
 */
package com.zalmefen.connect.searchs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.zalmefen.connect.offerstabs.ActivityMerchentDetailContainer;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class SearchTest extends AppTestCase {

    @Test
    public void aQuickSearchFromHomeFindsOutletsByNameAndOpensTheMerchant() throws Exception {
        signInAtDubai();

        phone.act("tap search_button");
        ((SearchView) phone.find("search_view_home")).setQuery("olive", true);
        // Submitting the query starts the search; the 3 s settle waits for the results to load.
        phone.settle(3000);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Olive & Thyme, Downtown\""));
        assertFalse(screen, screen.contains("Spice Route"));

        // Index 1 is the Marina outlet of Olive & Thyme; opening it puts the merchant in the
        // header and the outlet name below.
        phone.act("item recycler_outlets " + 1);

        assertTrue(phone.top() instanceof ActivityMerchentDetailContainer);
        assertEquals("Olive & Thyme", ((TextView) phone.find("textview_header_title")).getText().toString());
        assertEquals("Olive & Thyme, Marina", ((TextView) phone.find("tv_outlet_name")).getText().toString());
    }

    @Test
    public void aQuickSearchWithOneResultListsIt() throws Exception {
        signInAtDubai();

        // The same search is driven through the SearchView's own text field and go button instead
        // of setQuery.
        phone.act("tap search_button").act("type search_src_text sushi").act("tap search_go_btn");

        assertTrue(phone.screen(), phone.screen().contains("#tv_merchent_type \"Sakura Sushi, DIFC\""));
    }

    @Test
    public void aSearchInACategoryListsTheOutletsWhoseNameMatches() throws Exception {
        signInAtDubai();
        phone.act("tap iv_home_category");

        phone.act("type et_alloffers_search spice").act("tap iv_search");

        // A search from inside a category opens a separate results activity.
        assertTrue(phone.top() instanceof ActivityOutletsSearch);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#tv_merchent_type \"Spice Route, Karama\""));
        assertFalse(screen, screen.contains("Olive & Thyme"));
    }

    @Test
    public void aSearchSuggestionOpensTheOffersOfThatMerchant() throws Exception {
        signInAtDubai();
        phone.act("tap iv_home_category");
        // The keyboard's search key searches as the search icon does.
        phone.act("type et_alloffers_search spice").act("search-key et_alloffers_search");

        // Row 1 here is a merchant suggestion; it opens that merchant's offers list, not its
        // detail screen.
        phone.act("item recycler_outlets " + 1);

        assertTrue(phone.top() instanceof ActivityAllOffers);
        assertEquals("Spice Route", ((TextView) phone.find("tv_header_title")).getText().toString());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#tv_merchent_type \"Spice Route, Karama\""));
        assertFalse(screen, screen.contains("Olive & Thyme"));
    }

    @Test
    public void aFeatureFilterNarrowsTheOutletSearch() throws Exception {
        signInAtDubai();
        phone.act("tap iv_home_category");
        // A single letter matches several outlets, which gives the filter something to remove.
        phone.act("type et_alloffers_search t").act("tap iv_search");
        assertTrue(phone.screen().contains("\"The Copper Tap, JBR\""));

        phone.act("tap iv_filter_alloffers").act("tap cb_filter_yes").act("tap btn_done_filter");

        // Kids friendly: Olive & Thyme only; The Copper Tap and Spice Route are not.
        String screen = phone.screen();
        // Polls up to 20 times at 500 ms, about 10 s, until the expected row shows. If it never
        // does, the loop ends and the asserts below fail with the last screen text.
        for (int i = 0; i < 20 && !screen.contains("\"Olive & Thyme, Marina\""); i++) {
            phone.act("wait 500");
            screen = phone.screen();
        }
        // The filter counter must read 1 after the single checkbox.
        assertEquals("1", ((TextView) phone.find("tv_filter_counts")).getText().toString());
        assertTrue(screen, screen.contains("#tv_merchent_type \"Olive & Thyme, Marina\""));
        assertFalse(screen, screen.contains("Copper Tap"));
        assertFalse(screen, screen.contains("Spice Route"));
    }

    @Test
    public void aSecondFilterLinkReplacesTheFirstOnesFilters() throws Exception {
        signInAtDubai();
        phone.act("open scbentertainer://filtersearch?category=Restaurants%20and%20Bars&cuisine_filter=Japanese");
        assertTrue(phone.screen(), phone.screen().contains("Sakura Sushi"));

        // The second link's cuisine must replace the first; merged filters would keep the Japanese
        // outlet on screen.
        phone.act("open scbentertainer://filtersearch?category=Restaurants%20and%20Bars&cuisine_filter=Italian");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#tv_merchent_type \"Olive & Thyme, Marina\""));
        assertFalse(screen, screen.contains("Sakura Sushi"));
    }

    @Test
    public void aFilterLinkSendsEveryValueOfAFilter() throws Exception {
        signInAtDubai();

        // Comma-separated values in one parameter must all be applied, and an outlet has to match
        // every yes-filter to be listed.
        phone.act("open scbentertainer://filtersearch?category=Restaurants%20and%20Bars"
                + "&cuisine_filter=Japanese,Italian&yes_filters=kids_friendly,outdoor_seating");

        // Olive & Thyme is Italian, kids friendly and has outdoor seating; Sakura Sushi has no outdoor seating.
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#tv_merchent_type \"Olive & Thyme, Marina\""));
        assertFalse(screen, screen.contains("Sakura Sushi"));
    }
}
