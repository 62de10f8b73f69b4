/*
 * Drives the hotel booking form from a merchant screen. It picks room and guest counts from number
 * pickers and sets check-in and check-out through date pickers. It then checks the form's refusals
 * (missing check-out, check-out before check-in, a child's age left blank) and the confirmation on
 * success. A third test scrolls the merchant screen to its end and opens the hotel rules page in a
 * web dialog.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalmefen.connect.customlibs.recyclerviewpager.PullZoomRecyclerView;
import com.zalmefen.scbentertainer.AppTestCase;

import java.time.Instant;
import java.util.Calendar;

import org.junit.Test;

public class BookingFormDialogTest extends AppTestCase {

    @Test
    public void aMemberSendsAHotelBookingRequest() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("open scbentertainer://merchantdetail?merchant_id=401&outlet_id=4001")
                .act("tap iv_booking_merchant");
        assertTrue(phone.topDialog() instanceof BookingFormDialog);

        // Rows are positions in the picker's list, not the counts themselves.
        pick("tvno_of_room_text", 0);
        pick("tvno_of_guest_adults_text", 1);
        pick("tvno_of_guest_children_text", 0);
        // The pickers read Robolectric's clock, which starts in 1970 and stands still between
        // actions; the form reads the wall clock. On a phone both are one clock, read a moment later.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli() + 60_000);
        phone.act("tap tvhotal_check_in_text");
        // Check-in is ten days ahead. Check-out is set to eight days, two before check-in, and
        // finally to twelve, two after.
        setDate(10);
        // An empty check-out is refused as a missing required field.
        phone.act("tap btn_submit");
        assertEquals("Please fill in all required fields.",
                ((TextView) phone.find("textview_error_message")).getText().toString());
        phone.act("back").act("tap tvhotal_check_out_text");
        setDate(8);
        phone.act("tap btn_submit");
        // A stay that ends before it begins is refused before anything is sent.
        assertTrue(phone.topDialog() instanceof ErrorDialog);
        phone.act("back").act("tap tvhotal_check_out_text");
        setDate(12);
        phone.act("tap btn_submit");

        assertTrue(phone.topDialog() instanceof ConfirmDialog3);
        assertTrue(((TextView) phone.find("textview_error_message")).getText().toString()
                .startsWith("Thank you, Maya. Lagoon Resort Phuket will contact you"));
    }

    @Test
    public void aBookingWithAChildsAgeLeftBlankIsRefused() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("open scbentertainer://merchantdetail?merchant_id=401&outlet_id=4001")
                .act("tap iv_booking_merchant");
        pick("tvno_of_room_text", 0);
        pick("tvno_of_guest_adults_text", 1);
        // Only the first tv_child age field is picked, so with several children chosen another age
        // stays blank.
        pick("tvno_of_guest_children_text", 2);
        pick("tv_child", 5);
        // The same clock shift as in the first test, needed before any date picker opens.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli() + 60_000);
        phone.act("tap tvhotal_check_in_text");
        setDate(10);
        phone.act("tap tvhotal_check_out_text");
        setDate(12);
        phone.act("tap btn_submit");

        assertEquals("Please fill in all required fields.",
                ((TextView) phone.find("textview_error_message")).getText().toString());
    }

    @Test
    public void aHotelsMerchantScreenOpensItsRules() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("open scbentertainer://merchantdetail?merchant_id=401&outlet_id=4001");
        RecyclerView rows = ((PullZoomRecyclerView) phone.find("recycler_merchent_offers")).getRecyclerView();
        // Scrolling to the last row binds the hotel rules link so it can be tapped; settle lets
        // that layout pass run.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        phone.settle(500);
        phone.act("tap tv_hotal_rules");

        assertTrue(phone.topDialog() instanceof WebPopupDialog);
        // Robolectric's WebView shadow records the last URL passed to loadUrl, which a test can
        // read without rendering.
        String url = shadowOf((WebView) phone.find("webview_fragmnet")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("pages/hotel_rules"));
    }

    /** Picks a row of the number picker that the field opens. */
    private void pick(String field, int row) throws Exception {
        phone.act("tap " + field).act("item listview_items " + row).act("tap btn_done");
    }

    /** Sets the date picker that is open to today plus some days, and confirms it. */
    private void setDate(int daysAhead) throws Exception {
        Calendar day = Calendar.getInstance();
        // add rolls the month and year over as needed, e.g. 25 March plus 10 days gives 4 April.
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePickerDialog picker = (DatePickerDialog) phone.topDialog();
        // DatePicker months are zero-based like Calendar.MONTH, so the value passes straight
        // through.
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button fires the dialog's date-set listener, which writes the date into the
        // form; settle lets that run.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle(1000);
    }
}
