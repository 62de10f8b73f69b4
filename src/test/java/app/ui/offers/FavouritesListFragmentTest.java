/*
 * Checks that a merchant marked as favourite from home is listed in the favourites tab and opens
 * its detail screen from there. The test favours the first home extra, switches to the third
 * bottom tab, reads the first row's name, and taps that row. The tap helper sends the row a
 * synthetic down and up pair of touch events and then waits for the app to respond.
 */
package app.ui.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.connect.offerstabs.ActivityMerchentDetailContainer;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class FavouritesListFragmentTest extends AppTestCase {

    @Test
    public void aFavouredMerchantIsListedInFavouritesAndOpensFromThere() throws Exception {
        signIn("maya@example.com", "maya1234");
        // Opens the first home extra, marks it favourite, and goes back to home.
        phone.act("tap btn_next_ok").act("item ex_listview_locations 2").act("tap btn_done_location")
                .act("item recycler_home_extras 0").act("tap iv_fav_merchant").act("back");

        ((TabLayout) phone.find("tabs_bottom_home")).getTabAt(2).select();
        // Tab index 2 is selected directly on the TabLayout; the wait lets the favourites list
        // load before its first row is read.
        phone.act("wait 500");
        assertEquals("Pearl Bistro", ((TextView) phone.find("tv_merchent_name")).getText().toString());

        // The list takes taps through a touch listener, which the phone's "item" (a click) doesn't reach.
        tap((RecyclerView) phone.find("recycler_outlets"), 0);

        assertTrue(phone.top() instanceof ActivityMerchentDetailContainer);
        assertEquals("Pearl Bistro", ((TextView) phone.find("textview_header_title")).getText().toString());
    }

    /**
     * row is a child index, so only a laid-out row can be tapped; if there is no such child,
     * getChildAt returns null and the helper throws NullPointerException. The down and up events
     * are 50 ms apart.
     */
    private void tap(RecyclerView list, int row) throws Exception {
        View child = list.getChildAt(row);
        // The centre is in the list's own coordinates; for example, a row with top 0 and height
        // 120 gives y = 60.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.act("wait 100");
    }
}
