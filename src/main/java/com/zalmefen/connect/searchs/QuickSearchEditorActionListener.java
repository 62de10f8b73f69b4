/*
 * Handles the keyboard's search action in SearchKeywordFragment's input: empty or whitespace-only
 * text resets the search, and any other text runs it.
 */
package com.zalmefen.connect.searchs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class QuickSearchEditorActionListener implements TextView.OnEditorActionListener{

	final SearchKeywordFragment fragment;

	QuickSearchEditorActionListener(SearchKeywordFragment fragment){this.fragment=fragment;}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the search action; other actions return false so their default
		// handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if(fragment.searchInput.getText().toString().trim().equals(""))
				fragment.resetSearch();
			else
				fragment.performSearch();
			return true;
		}
		return false;
	}
}
