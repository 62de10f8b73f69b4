/*
 * Moves ProfileFragment's pager to a stored page when run, and skips it if the pager or adapter is
 * missing or the position is not below the page count.
 */
package com.zalmefen.connect.userprofile;

class SetPageRunnable implements Runnable {

    final ProfileFragment fragment;
    final int position;

    SetPageRunnable(ProfileFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (fragment.viewPager != null && fragment.pagerAdapter != null && fragment.pagerAdapter.getCount() > position) {
            fragment.viewPager.setCurrentItem(position);
        }
    }
}
