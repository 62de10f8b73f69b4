/*
 * Calls onConnectivityChanged on each listener in ConnectivityObserver's static list, in the order
 * they were added, for every broadcast received; nothing happens while the list is null.
 */
package com.zalmefen.connect.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityObserver.listeners != null) {
            for (ConnectivityObserver.ConnectivityListener listener : ConnectivityObserver.listeners) {
                listener.onConnectivityChanged();
            }
        }
    }
}
