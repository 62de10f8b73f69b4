/*
 * Forwards each matching local broadcast to SavingsFragment.loadSavings, which fetches the player
 * profile again. It holds the fragment for as long as the receiver exists.
 */
package com.zalmefen.connect.userprofile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SavingsRefreshReceiver extends BroadcastReceiver {
    final SavingsFragment fragment;

    SavingsRefreshReceiver(SavingsFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadSavings();

    }
}
