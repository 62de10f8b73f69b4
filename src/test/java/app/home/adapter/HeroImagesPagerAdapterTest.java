/*
 * Taps the hero image slide in two places. From the first featured merchant of location row 2, it
 * opens the full-screen hero gallery titled with the merchant. On merchant 401 it opens the
 * 360-degree viewer with the panorama address in its intent.
 */
package app.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmefen.connect.offerstabs.HeroImagesFragmentActivity;
import com.zalmefen.connect.utils.Activity360ImageDisplay;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class HeroImagesPagerAdapterTest extends AppTestCase {

    @Test
    public void aMerchantsHeroImageOpensFullScreen() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("item ex_listview_locations 2").act("tap btn_done_location")
                .act("item recycler_home_extras 0");

        phone.act("tap imageView_slide");

        assertTrue(phone.top() instanceof HeroImagesFragmentActivity);
        assertEquals("Pearl Bistro", ((TextView) phone.find("textview_title_hero_image")).getText().toString());
    }

    @Test
    public void aPictureWithA360ViewOpensIt() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://merchantdetail?merchant_id=401");

        phone.act("tap imageView_slide");

        assertTrue(phone.top() instanceof Activity360ImageDisplay);
        // The viewer gets the image address as the url extra; only its path suffix is checked, so
        // the host may vary.
        assertTrue(phone.top().getIntent().getStringExtra("url").endsWith("/images/lagoon-resort-360.png"));
    }
}
