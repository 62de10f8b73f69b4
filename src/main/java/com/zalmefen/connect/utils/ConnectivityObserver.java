/*
 * Passes connectivity-change broadcasts to registered listeners through one shared
 * ConnectivityReceiver. addListener adds to the static list, which the receiver reads directly,
 * and re-registers the receiver on the application context. removeListener unregisters it once the
 * list becomes empty.
 */
package com.zalmefen.connect.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.zalmefen.scbentertainer.AppClass;

import java.util.ArrayList;

public class ConnectivityObserver {
    private static BroadcastReceiver receiver;
    /**
     * Package-private so that ConnectivityReceiver can iterate it; a listener added twice is
     * called twice.
     */
    static ArrayList<ConnectivityListener> listeners;

    public static void addListener(ConnectivityListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        if (receiver == null) {
            receiver = new ConnectivityReceiver();
        }
        // Any earlier registration is dropped first, so the shared receiver is registered once.
        try {
            AppClass.getAppContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered yet
        }
        AppClass.getAppContext().registerReceiver(receiver, intentFilter);
    }

    public static void unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws, which is caught and printed
            // here.
            AppClass.getAppContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeListener(ConnectivityListener listener) {
        // Removes one occurrence only, so a listener added twice stays in the list once.
        if (listeners != null && listeners.contains(listener))
            listeners.remove(listener);

        if (listeners != null && listeners.size() == 0) {
            unregisterReceiver();
        }
    }

    public interface ConnectivityListener {
        void onConnectivityChanged();
    }
}
