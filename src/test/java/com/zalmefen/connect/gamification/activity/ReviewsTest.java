/*
 * Drives the app through its guest-reviews screen. One test reaches it by searching for a hotel,
 * opening the first result and tapping the read-reviews row. The other opens it directly with an
 * outlet id whose review list is empty.
 */
package com.zalmefen.connect.gamification.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.zalmefen.connect.customlibs.recyclerviewpager.PullZoomRecyclerView;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class ReviewsTest extends AppTestCase {

    @Test
    public void aHotelsReadReviewsShowsItsGuestReviews() throws Exception {
        signInAtDubai();
        phone.act("tap search_button");
        ((SearchView) phone.find("search_view_home")).setQuery("lagoon", true);
        phone.settle(3000);
        phone.act("item recycler_outlets " + 0);
        // "Read reviews" sits in the detail row at the end of the merchant's list.
        RecyclerView list = ((PullZoomRecyclerView) phone.find("recycler_merchent_offers")).getRecyclerView();
        // Scrolls to the last adapter position, index N-1 for N items, so the detail row is bound
        // before the tap; the 500 ms settle lets layout finish first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle(500);

        // The tap on the TripAdvisor-style container is what starts the reviews activity checked
        // below.
        phone.act("tap rl_container_trip_adv");

        assertTrue(phone.top() instanceof RecentReviewsActivity);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#tv_title_reviews \"Perfect beach stay\""));
        assertTrue(screen, screen.contains("\"Friendly staff, breakfast could be better.\""));
    }

    @Test
    public void aPlaceWithNoReviewsStopsTheSpinner() throws Exception {
        // Falcon Bowling's outlet has no guest reviews, so the server answers an empty list.
        phone.top().startActivity(new Intent(phone.top(), RecentReviewsActivity.class).putExtra("id", "2002"));
        phone.settle(3000);

        assertTrue(phone.top() instanceof RecentReviewsActivity);
        // The loading bar's id must be absent from the screen text, which shows the empty reply
        // ended the spinner instead of leaving it up.
        assertFalse(phone.screen().contains("#progressbarLevelLoading"));
    }
}
