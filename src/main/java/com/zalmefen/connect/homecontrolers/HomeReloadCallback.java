/*
 * When the location picker reports a change, it pops the back stack without the tab, hides the
 * keyboard and reloads the home data, which reads the new location from preferences.
 */
package com.zalmefen.connect.homecontrolers;

import com.zalmefen.connect.common.AppHelper;

class HomeReloadCallback implements LocationPickerController.LocationChangeListener {
    final HomeFragment fragment;

    HomeReloadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged() {
        fragment.host.popBackStackNoTab();
        AppHelper.hideKeyboard(fragment.getContext());
        fragment.loadHomeData();
    }
}
