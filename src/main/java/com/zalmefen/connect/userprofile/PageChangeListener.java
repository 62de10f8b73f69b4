/*
 * Keeps ProfileFragment's tab strip in step with swipes in its view pager and reports each
 * selected page for tracking; scroll events are ignored.
 */
package com.zalmefen.connect.userprofile;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ProfileFragment fragment;

    PageChangeListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //PASS
    }

    @Override
    public void onPageSelected(int position) {
        // The tab layout and the tab at that position may both be missing, so each is checked
        // before select().
        if (fragment.tabLayout != null && fragment.tabLayout.getTabAt(position) != null) {
            fragment.tabLayout.getTabAt(position).select();
        }
        // Tracking runs even when no tab could be selected.
        fragment.trackTabClick(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //PASS
    }
}
