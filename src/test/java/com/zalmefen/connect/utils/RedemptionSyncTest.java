package com.zalmefen.connect.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelRedeemptionValues;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class RedemptionSyncTest extends AppTestCase {

    /** Redeems Olive & Thyme's delivery offer with the outlet's PIN after the given phone act. */
    private void redeemTheDeliveryOfferAfter(String act) throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("open scbentertainer://merchantdetail?merchant_id=101&outlet_id=1001")
                .act("tap btn_diloge_cancal").act("tap tv_delivery_offers");

        phone.act(act).act("item recycler_merchent_offers 2").act("tap textview_popup_contniue")
                .act("tap pin_code_round_view");
        for (char digit : "1234".toCharArray()) phone.find("pin_code_button_" + digit).performClick();
        phone.settle(5000);

        // The phone keeps the redemption under an offline code until it can send it.
        String code = ((TextView) phone.find("tv_refernce_code")).getText().toString();
        assertTrue(code, code.startsWith("DLO-"));
        assertEquals(1, EntertainerDatabaseHandler.queryAll(ModelRedeemptionValues.class).size());
    }

    @Test
    public void aDeliveryOfferRedeemedOfflineIsUploadedWhenTheNetworkComesBack() throws Exception {
        redeemTheDeliveryOfferAfter("network off");
        // She closes the code and her savings and goes back home, so no merchant screen reloads meanwhile.
        phone.act("back").act("tap iv_close_red_success").act("back");

        // Home hears that the network is back and uploads what the phone holds.
        phone.act("network on").act("wait 3500");
        assertEquals(0, EntertainerDatabaseHandler.queryAll(ModelRedeemptionValues.class).size());
    }

    @Test
    public void aDeliveryOfferRedeemedDuringACallIsUploadedOnceTheCallEnds() throws Exception {
        redeemTheDeliveryOfferAfter("call offhook");

        phone.act("call idle").act("wait 3500");
        assertEquals(0, EntertainerDatabaseHandler.queryAll(ModelRedeemptionValues.class).size());
    }
}
