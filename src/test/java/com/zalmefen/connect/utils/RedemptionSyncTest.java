package com.zalmefen.connect.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelRedeemptionValues;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class RedemptionSyncTest extends AppTestCase {

    @Test
    public void aRedemptionStoredOnThePhoneIsUploadedWhenTheNetworkComesBack() throws Exception {
        // A redemption kept on the phone, as the redemption screen stores each one.
        ModelRedeemptionValues stored = new ModelRedeemptionValues();
        stored.setOffer_id("5005");
        stored.setOutlet_id("1003");
        stored.setMerchant_id("102");
        stored.setQuantity("1");
        stored.setIsshared("0");
        stored.setUser_id("101");
        stored.setTransaction_id("t-offline-1");
        stored.setRedeemption_ref_no("R-OFFLINE-1");
        EntertainerDatabaseHandler.init(AppClass.getAppContext());
        EntertainerDatabaseHandler.createOrUpdateObject(ModelRedeemptionValues.class, stored);
        assertEquals(1, EntertainerDatabaseHandler.queryAll(ModelRedeemptionValues.class).size());

        signIn("maya@example.com", "maya1234");
        // The network comes back: home hears of it and uploads what the phone holds.
        AppClass.getAppContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.act("wait 3500");

        assertEquals(0, EntertainerDatabaseHandler.queryAll(ModelRedeemptionValues.class).size());
    }
}
