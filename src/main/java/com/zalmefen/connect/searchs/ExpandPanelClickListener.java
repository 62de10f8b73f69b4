/*
 * Click handler that hides the keyboard and then fully expands the sliding-up panel of
 * ActivityOutletsSearch.
 */
package com.zalmefen.connect.searchs;

import android.view.View;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.customviews.SlidingUpPanelLayout;

class ExpandPanelClickListener implements View.OnClickListener {
	final ActivityOutletsSearch activity;
	ExpandPanelClickListener(ActivityOutletsSearch activity) {this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		AppHelper.hideKeyboard(activity);
		// The panel is set to EXPANDED whatever its current state.
		activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
	}
}
