package com.zalmefen.connect.offerstabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class BuyBackOfferTest extends AppTestCase {

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void aUsedOfferIsBoughtBackWithSmiles() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://merchantdetail?merchant_id=101")
                .act("item listview_other_locations 0");
        // Maya used this offer already; it costs 50 of her 120 smiles to use it again.
        phone.act("item recycler_merchent_offers " + 2);
        assertTrue(phone.topDialog() instanceof EarnBackOfferDialog);
        assertEquals("120 Smiles", text("tv_total_smiles"));

        phone.act("tap btn_buy_offer_by_smiles");

        assertTrue(phone.topDialog() instanceof BuyBackSuccessDialog);
        assertEquals("70 Smiles", text("tv_bb_new_smile_balance"));

        // The server gave the use back: the offer now asks for the merchant PIN.
        phone.act("tap iv_close_buy_back");
        phone.act("item recycler_merchent_offers " + 2);
        phone.act("tap textview_popup_contniue");
        assertTrue(phone.topDialog() instanceof RedemptionDialog);
        assertEquals(View.VISIBLE, phone.find("pin_code_round_view").getVisibility());
    }

    @Test
    public void aShortBalanceCannotBuyBack() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://merchantdetail?merchant_id=102");
        // Maya used this offer; another use costs 200 smiles and she has 120.
        phone.act("item recycler_merchent_offers " + 2);
        assertTrue(phone.topDialog() instanceof NoBalanceDialog);
        assertEquals("120 Smiles", text("tv_total_smiles"));
    }
}
