package com.zalmefen.connect.common;

import android.app.Activity;

/**
 * Finishes the activity that started a logout, once the logout steps have had time to run.
 */
final class ActivityFinishTask implements Runnable {
    private final Activity activity;

    ActivityFinishTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
