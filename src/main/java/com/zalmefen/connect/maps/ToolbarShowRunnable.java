/*
 * Delayed task that makes the outlet map toolbar visible when its fade-in animation is not used.
 */
package com.zalmefen.connect.maps;

import android.view.View;

class ToolbarShowRunnable implements Runnable {
    final ActivityOutletMap activity;

    ToolbarShowRunnable(ActivityOutletMap activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toolbar.setVisibility(View.VISIBLE);
    }
}
