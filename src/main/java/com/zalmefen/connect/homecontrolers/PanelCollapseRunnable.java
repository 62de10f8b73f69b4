/*
 * Runnable whose run calls expandPanel on the home fragment it was built with.
 */
package com.zalmefen.connect.homecontrolers;

class PanelCollapseRunnable implements Runnable {
    final HomeFragment fragment;

    PanelCollapseRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.expandPanel();
    }
}
