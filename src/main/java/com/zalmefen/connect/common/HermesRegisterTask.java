package com.zalmefen.connect.common;

import com.zalmefen.connect.utils.PushTokenThread;
import com.zalmefen.scbentertainer.AppClass;

/**
 * Registers the device's push token for the logged-in user with the messaging service, on a
 * worker thread.
 */
final class HermesRegisterTask implements Runnable {
    @Override
    public void run() {
        new PushTokenThread(AppClass.getAppContext()).start();
    }
}
