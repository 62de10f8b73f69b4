/*
 * Back-icon handler that routes to the activity's onBackPressed, so the toolbar is hidden before
 * closing.
 */
package com.zalmefen.connect.maps;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ActivityOutletMap activity;

    BackClickListener(ActivityOutletMap activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
