/*
 * Shows the location label again when the search view closes; returning false lets SearchView
 * carry out its default close handling.
 */
package com.zalmefen.connect.homecontrolers;

import android.support.v7.widget.SearchView;
import android.view.View;

class SearchCloseListener implements SearchView.OnCloseListener {
    final HomeFragment fragment;

    SearchCloseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        fragment.locationText.setVisibility(View.VISIBLE);
        return false;
    }
}
