/*
 * Broadcast receiver that stops the home fragment's home-screen load on any broadcast it gets,
 * ignoring the intent's contents.
 */
package com.zalmefen.connect.homecontrolers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenRefreshReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    ScreenRefreshReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.stopHomeLoad();
    }
}
