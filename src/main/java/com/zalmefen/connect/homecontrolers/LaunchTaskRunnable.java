/*
 * Starts a new RedemptionSyncThread with the application context on each run, so every run spawns
 * a separate background sync thread.
 */
package com.zalmefen.connect.homecontrolers;

import com.zalmefen.connect.utils.RedemptionSyncThread;
import com.zalmefen.scbentertainer.AppClass;

class LaunchTaskRunnable implements Runnable{
    final HomeFragmentActivity activity;
    LaunchTaskRunnable(HomeFragmentActivity a){this.activity=a;}
    @Override public void run(){ new RedemptionSyncThread(AppClass.getAppContext(), null).start(); }
}
