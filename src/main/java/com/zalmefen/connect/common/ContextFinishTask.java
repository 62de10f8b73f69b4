package com.zalmefen.connect.common;

import android.app.Activity;
import android.content.Context;

/**
 * Finishes the context of a logout when it is an activity. An application context has nothing to
 * finish.
 */
final class ContextFinishTask implements Runnable {
    private final Context context;

    ContextFinishTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}
