/*
 * Handles the keyboard's search action in ActivityOutletsSearch's search box: blank text resets
 * the search, and anything else runs it.
 */
package com.zalmefen.connect.searchs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final ActivityOutletsSearch activity;
	SearchEditorActionListener(ActivityOutletsSearch activity){this.activity=activity;}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the search action; other action ids return false so their
		// default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if(activity.searchBox.getText().toString().trim().equalsIgnoreCase(""))
				activity.resetSearch();
			else
				activity.performSearch();
			return true;
		}
		return false;
	}
}
