/*
 * When the tutorial dialog's next button is clicked, hides the keyboard and shows history through
 * the fragment's host if one is set, then expands the panel either way.
 */
package com.zalmefen.connect.homecontrolers;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.tutorials.HomeLocationTutorialDialog;

class TutorialDismissListener implements HomeLocationTutorialDialog.OnNextClickListener {
    final HomeFragment fragment;

    TutorialDismissListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNextClicked() {
        if (fragment.host != null) {
            AppHelper.hideKeyboard(fragment.getContext());
            fragment.host.showHistory();
        }
        fragment.expandPanel();
    }
}
