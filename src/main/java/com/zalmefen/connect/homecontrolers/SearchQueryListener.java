/*
 * Leaves text changes to SearchView's default handling by returning false. A submit shows the
 * location tutorial when no location is saved and otherwise hands the query to submitSearch.
 */
package com.zalmefen.connect.homecontrolers;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final HomeFragment fragment;

    SearchQueryListener(HomeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (fragment.selectedLocation.equals("")) {
            fragment.showLocationTutorial();
        } else {
            fragment.submitSearch();
        }
        // Returning true marks the submit as handled, so SearchView skips its default submit
        // action.
        return true;
    }
}
