/*
 * Delayed task posted by CallStateListener; each run starts a new RedemptionSyncThread with the
 * application context.
 */
package com.zalmefen.connect.utils;

import com.zalmefen.scbentertainer.AppClass;

class CallStateRunnable implements Runnable {
    final CallStateListener listener;

    CallStateRunnable(CallStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new RedemptionSyncThread(AppClass.getAppContext(), null).start();
    }
}
