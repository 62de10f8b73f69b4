/*
 * Reloads ProfileFragment's profile whenever a broadcast reaches this receiver; the intent's
 * action and extras are not read.
 */
package com.zalmefen.connect.userprofile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

    final ProfileFragment fragment;

    RefreshReceiver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadProfile();
    }
}
