/*
 * Checks the signed-in home screen end to end: the stored location, the category and section
 * tiles, and the location permission flow with its allow and deny answers. It also covers the
 * bottom tabs, deep links into categories and merchants, and the cheers banner. Each test starts
 * from a sign-in helper of AppTestCase and then drives the app through phone actions, reading
 * results from views or the screen text.
 */
package com.zalmefen.connect.homecontrolers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import app.ui.offers.FavouritesTabFragment;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.offerstabs.ActivityMerchentDetailContainer;
import com.zalmefen.connect.userprofile.ProfileFragment;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class HomeTest extends AppTestCase {

    @Test
    public void aMemberPicksALocationAndSeesItsHomeSections() throws Exception {
        signInAtDubai();

        // The chosen location is checked in two places: the id kept in user preferences and the
        // name shown in the home search bar.
        assertEquals("1", UserPreferences.getLocationId(phone.top()));
        assertEquals("Dubai", ((TextView) phone.find("tv_search_location")).getText().toString());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#tv_category_name \"Food & Drink\""));
        assertTrue(screen, screen.contains("#tv_category_name \"Travel\""));
        assertTrue(screen, screen.contains("#tv_section_title \"Featured\""));
    }

    @Test
    public void aMemberWhoAllowsLocationSeesDistancesFromTheirFix() throws Exception {
        // The permission and a GPS fix are set before sign-in, so both are already in place when
        // the merchant screen works out distances.
        phone.act("allow ACCESS_FINE_LOCATION").act("location 25.0805 55.1403");
        signInAtDubai();

        phone.act("open scbentertainer://merchantdetail?merchant_id=106&outlet_id=1007");

        // Sakura Sushi in DIFC lies 20 km from the fix in Dubai Marina.
        assertEquals("20km", ((TextView) phone.find("tv_outlet_distance")).getText().toString());
    }

    @Test
    public void homeAsksForLocationAndAMemberWhoAllowsItSeesTheNearestOutletFirst() throws Exception {
        phone.act("location 25.0805 55.1403");
        signIn("maya@example.com", "maya1234");
        // The permission is allowed only after tv_yes_please, since that step is what brings up
        // the location request.
        phone.act("tap btn_next_ok").act("tap tv_yes_please").act("allow ACCESS_FINE_LOCATION");

        // Picks the fourth entry (index 3) of the location list, confirms it, then opens the first
        // category tile.
        phone.act("item ex_listview_locations 3").act("tap btn_done_location").act("tap iv_home_category");

        String screen = phone.screen();
        // indexOf returns the first match, so equal positions mean the first merchant-type label
        // on screen is Olive & Thyme, Marina, the row expected first when sorted by distance from
        // the Marina fix.
        assertTrue(screen, screen.indexOf("#tv_merchent_type \"") == screen.indexOf("#tv_merchent_type \"Olive & Thyme, Marina\""));
    }

    @Test
    public void aMemberWhoRefusesLocationIsToldWhyItIsNeeded() throws Exception {
        signIn("maya@example.com", "maya1234");

        // Denying the request leads to a message whose text is read from textview_error_message
        // below.
        phone.act("tap btn_next_ok").act("tap tv_yes_please").act("deny ACCESS_FINE_LOCATION");

        assertEquals("Location access is needed to show offers near you.",
                ((TextView) phone.find("textview_error_message")).getText().toString());
    }

    @Test
    public void aCategoryTileOpensItsOutletsList() throws Exception {
        signInAtDubai();

        phone.act("tap iv_home_category");

        assertEquals("Food & Drink", ((TextView) phone.find("tv_offer_cat")).getText().toString());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#tv_merchent_name \"The Copper Tap\""));
        // Aqua Splash must not appear anywhere, so the list holds only the tapped category's
        // outlets.
        assertTrue(screen, !screen.contains("Aqua Splash"));
    }

    @Test
    public void theBottomTabsSwitchBetweenFavouritesProfileAndHome() throws Exception {
        signInAtDubai();
        TabLayout tabs = (TabLayout) phone.find("tabs_bottom_home");
        FragmentActivity home = (FragmentActivity) phone.top();

        // Tab indexes 2, 3 and 0 map to favourites, profile and home; each switch gets a 3 s
        // settle before its fragment is looked up by its class-name tag.
        tabs.getTabAt(2).select();
        phone.settle(3000);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(FavouritesTabFragment.class.getName()).isVisible());

        tabs.getTabAt(3).select();
        phone.settle(3000);
        assertEquals("Maya Haddad", ((TextView) phone.find("tv_name_profile")).getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName()).isVisible());

        // Going back to home last also checks that the earlier tab switches kept the chosen
        // location.
        tabs.getTabAt(0).select();
        phone.settle(3000);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
        assertEquals("Dubai", ((TextView) phone.find("tv_search_location")).getText().toString());
    }

    @Test
    public void linksOpenACategoryAndAMerchant() throws Exception {
        signInAtDubai();

        // A bare host opens a category list, while merchantdetail takes merchant and outlet ids as
        // query parameters.
        phone.act("open scbentertainer://foodcat");
        assertEquals("Food & Drink", ((TextView) phone.find("tv_offer_cat")).getText().toString());

        phone.act("open scbentertainer://merchantdetail?merchant_id=102&outlet_id=1003");
        assertTrue(phone.top() instanceof ActivityMerchentDetailContainer);
        assertEquals("Spice Route", ((TextView) phone.find("textview_header_title")).getText().toString());
    }

    @Test
    public void theCheersBannerOpensTheCheersTab() throws Exception {
        signInAtDubai();
        // The banner is checked as shown first, so a missing banner fails here and not at the tap.
        assertTrue(phone.find("rl_cheers_container").isShown());

        phone.act("tap rl_cheers_container");

        TabLayout tabs = (TabLayout) phone.find("tablayout_offers_tabs");
        assertEquals("Cheers", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    @Test
    public void theCheersBannerCanBeDismissed() throws Exception {
        signInAtDubai();

        phone.act("tap iv_remove_chears_banner");
        // After the dismiss icon is tapped, the container's id must no longer appear in the screen
        // text.
        assertFalse(phone.screen().contains("#rl_cheers_container"));
    }
}
