/*
 * Supplies a ResultCallback2 whose four handlers, for Bundle and Map results on both success and
 * failure, do nothing, so it can be passed wherever the outcome is ignored.
 */
package com.zalmefen.connect.homecontrolers;

import android.os.Bundle;

import app.listener.ResultCallback2;

import java.util.Map;

class EmptyBundleCallback extends ResultCallback2 {
    final HomeFragmentActivity activity;
    EmptyBundleCallback(HomeFragmentActivity a){this.activity=a;}
    @Override public void onBundleSuccess(Bundle r) {}
    @Override public void onMapSuccess(Map<String,String> map){}
    @Override public void onBundleFailure(Bundle bundle){}
    @Override public void onMapFailure(Map<String,String> map){}
}
