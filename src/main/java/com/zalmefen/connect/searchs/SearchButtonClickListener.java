/*
 * Search button handler for ActivityOutletsSearch: empty or whitespace-only text in the search box
 * resets the search, and any other text runs it.
 */
package com.zalmefen.connect.searchs;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener{
	final ActivityOutletsSearch activity;
	SearchButtonClickListener(ActivityOutletsSearch activity){this.activity=activity;}

	@Override
	public void onClick(View v) {
		if(activity.searchBox.getText().toString().trim().equalsIgnoreCase(""))
			activity.resetSearch();
		else
			activity.performSearch();
	}
}
