/*
 * Watches the keyword field and calls the fragment's resetSearch after each edit that leaves the
 * field blank.
 */
package com.zalmefen.connect.searchs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clearing the keyword clears the results, as a blank search does.
 */
class SearchTextWatcher implements TextWatcher {

	final SearchKeywordFragment fragment;

	SearchTextWatcher(SearchKeywordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes whitespace-only text count as blank, so typing two spaces also resets;
		// any other text does nothing here.
		if (s.toString().trim().equals("")) {
			fragment.resetSearch();
		}
	}
}
