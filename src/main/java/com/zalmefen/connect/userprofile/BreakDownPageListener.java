/*
 * Logs an analytics event under "Savings Breakdown" each time a breakdown page becomes selected.
 * Scroll callbacks are ignored.
 */
package com.zalmefen.connect.userprofile;

import android.support.v4.view.ViewPager;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;

class BreakDownPageListener implements ViewPager.OnPageChangeListener {
    final ActivityBreakDownContainer container;

    BreakDownPageListener(ActivityBreakDownContainer activityBreakDownContainer) {

        this.container = activityBreakDownContainer;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
		// Position 0 logs "select_savings" and any other position logs "select_redemptions".
		AnalyticsEventJsonHandler.logEvent(container, "Savings Breakdown", position == 0 ? "select_savings" : "select_redemptions", true);
    }
}
