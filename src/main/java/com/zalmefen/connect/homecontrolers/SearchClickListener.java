/*
 * Hides the location label when the search icon is clicked, leaving the row to the expanding
 * search field.
 */
package com.zalmefen.connect.homecontrolers;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    SearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.locationText.setVisibility(View.GONE);
    }
}
