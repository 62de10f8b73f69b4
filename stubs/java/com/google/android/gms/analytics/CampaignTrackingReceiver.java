// Stand-in for Google Analytics' CampaignTrackingReceiver: keeps the install referrer it receives.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    /** The "referrer" extra of the last install broadcast, for a run to read. */
    public static volatile String lastReferrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getStringExtra("referrer") != null) {
            lastReferrer = intent.getStringExtra("referrer");
        }
    }
}
