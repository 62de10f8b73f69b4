/*
 * Listens to a ViewPager and logs an analytics event when a page is selected, using the activity
 * as the context for logEvent; the scrolling callbacks do nothing.
 */
package com.zalmefen.connect.productssection;

import android.support.v4.view.ViewPager;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;

/**
 * Logs which of the two product pages, details or merchants, the user moves to.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ActivityProductDetailContainer activity;

    PageChangeListener(ActivityProductDetailContainer activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //PASS
    }

    @Override
    public void onPageSelected(int position) {
        final String eventAction;
        // Position 0 maps to click_details and 1 to click_merchants; any other position returns
        // before logging, so extra pages send no event.
        if (position == 0) {
            eventAction = "click_details";
        } else if (position == 1) {
            eventAction = "click_merchants";
        } else {
            return;
        }
        AnalyticsEventJsonHandler.logEvent(activity, "Product Detail", eventAction, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //PASS
    }
}
