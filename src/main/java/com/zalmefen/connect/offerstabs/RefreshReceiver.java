/*
 * Reloads the container activity's merchant details whenever a broadcast arrives. The intent's
 * action and extras are ignored, so which broadcasts trigger a reload depends only on the filter
 * the receiver is registered with.
 */
package com.zalmefen.connect.offerstabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
        
        final ActivityMerchentDetailContainer container;

        RefreshReceiver(ActivityMerchentDetailContainer container) {
            this.container = container;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            container.loadMerchantDetails();
        }
    }
