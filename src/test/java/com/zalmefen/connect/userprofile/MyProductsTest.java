/*
 * Signs in, goes from the savings screen's account menu to the member's products, and checks the
 * expandable list's group count and the titles the screen shows.
 */
package com.zalmefen.connect.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class MyProductsTest extends AppTestCase {

    @Test
    public void aMemberSeesTheProductsSheOwns() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://savings").act("tap accountIv").act("tap btn_my_product");

        assertTrue(phone.top() instanceof ActivityMyProducts);
        // Her two products, the first opened on its offers.
        ExpandableListView list = (ExpandableListView) phone.find("ex_list_view_products");
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        String screen = phone.screen();
        // Quoting each title matches a whole text view, since screen() prints texts in quotes; the
        // screen dump is the failure message.
        assertTrue(screen, screen.contains("\"City Pass Dubai\"") && screen.contains("\"Spice Route: Buy one thali, get one free\""));
    }
}
