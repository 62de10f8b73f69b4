/*
 * Finishes the Activity360ImageDisplay it was built with when the view it is attached to, the back
 * button, is clicked.
 */
package com.zalmefen.connect.utils;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final Activity360ImageDisplay activity;

    BackClickListener(Activity360ImageDisplay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
