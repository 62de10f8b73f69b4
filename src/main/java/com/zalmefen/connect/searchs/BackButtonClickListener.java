/*
 * Click handler that hides the soft keyboard on ActivityOutletsSearch before running its normal
 * back navigation.
 */
package com.zalmefen.connect.searchs;

import android.view.View;

import com.zalmefen.connect.common.AppHelper;

class BackButtonClickListener implements View.OnClickListener {
	final ActivityOutletsSearch activity;
	BackButtonClickListener(ActivityOutletsSearch activity){this.activity=activity;}

	@Override
	public void onClick(View v) {
		AppHelper.hideKeyboard(activity);
		activity.onBackPressed();
	}
}
