/*
 * Checks the two map screens. One is the single-outlet map reached from a merchant's map button.
 * The other is the category map inside the offers tabs, with its pins and the card a tapped pin
 * opens. Markers are read from the SupportMapFragment's map, found through the fragment manager
 * that hosts each map.
 */
package com.zalmefen.connect.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.zalmefen.connect.offerstabs.OffersTabFragment;
import com.zalmefen.scbentertainer.AppTestCase;
import com.zalmefen.scbentertainer.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MapsTest extends AppTestCase {

    @Test
    public void theMerchantsMapButtonShowsTheOutletPinned() throws Exception {
        signInAtDubai();
        phone.act("tap search_button");
        ((SearchView) phone.find("search_view_home")).setQuery("olive", true);
        phone.settle(3000);
        // Result index 1 is the Marina outlet, as the header and marker title checks below
        // confirm.
        phone.act("item recycler_outlets " + 1);

        phone.act("tap iv_map");

        ActivityOutletMap map = (ActivityOutletMap) phone.top();
        assertEquals("Olive & Thyme, Marina", ((TextView) phone.find("textview_header_title")).getText().toString());
        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager()
                .findFragmentById(R.id.map_container_outlet);
        // On this screen the map fragment is found by its container id in the activity's own
        // fragment manager; exactly one pin is expected.
        List<Marker> markers = fragment.getGoogleMap().getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Olive & Thyme, Marina", markers.get(0).getTitle());
        // Rejects a pin placed at zero latitude.
        assertTrue(markers.get(0).getPosition().latitude != 0);
    }

    @Test
    public void theCategoryMapPinsOnlyThatCategorysOutlets() throws Exception {
        signInAtDubai();
        phone.act("tap iv_home_category");

        phone.act("tap tv_map");

        OffersTabFragment tabs = (OffersTabFragment) ((FragmentActivity) phone.top()).getSupportFragmentManager()
                .findFragmentByTag(OffersTabFragment.class.getName());
        // Here the map lives inside the offers tab fragment, so it is looked up in that fragment's
        // child manager, not the activity's.
        SupportMapFragment fragment = (SupportMapFragment) tabs.getChildFragmentManager().findFragmentById(R.id.map_container);
        List<Marker> markers = fragment.getGoogleMap().getMarkers();
        assertFalse(markers.isEmpty());
        // Pins are titled with their outlet id: Dubai's restaurants only, no leisure outlet (1005, 1006).
        for (Marker marker : markers) {
            // Each title must be one of the allowed ids; the empty check above keeps this loop
            // from passing with no markers.
            assertTrue(marker.getTitle(), Arrays.asList("1001", "1002", "1003", "1004", "1007").contains(marker.getTitle()));
        }
    }

    @Test
    public void aPinTappedOnTheCategoryMapShowsItsOutletsCard() throws Exception {
        signInAtDubai();
        phone.act("tap iv_home_category").act("tap tv_map");

        // The marker action picks the pin titled 1007, whose card then names the DIFC outlet.
        phone.act("marker 1007");

        assertEquals("Sakura Sushi, DIFC", ((TextView) phone.find("textview_outlet_name_marker")).getText().toString());
    }
}
