/*
 * Turns a tab tap in ProfileFragment's tab layout into the matching pager page; reselecting or
 * leaving a tab does nothing.
 */
package com.zalmefen.connect.userprofile;

import android.support.design.widget.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    final ProfileFragment fragment;

    TabSelectionListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager must already exist, since it is not null-checked here.
        fragment.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //PASS
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //PASS
    }
}
