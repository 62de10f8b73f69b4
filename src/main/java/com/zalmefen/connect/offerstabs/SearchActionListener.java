/*
 * Runs performSearch on the host fragment when the keyboard's search action is pressed.
 */
package com.zalmefen.connect.offerstabs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {
    final OffersTabFragment fragment;

    SearchActionListener(OffersTabFragment offersTabFragment) {
        this.fragment = offersTabFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.fragment.performSearch();
            // Returning true consumes the search action; any other action returns false, so the
            // TextView's default handling applies.
            return true;
        }
        return false;
    }
}
