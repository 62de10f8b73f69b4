/*
 * Focus listener on the home search view; its callback ignores every focus change.
 */
package com.zalmefen.connect.homecontrolers;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final HomeFragment fragment;

    SearchFocusListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
