package com.zalmefen.connect.credentials;

import android.view.View;

import app.entertainer.core.dialog.DebugDialog;

/**
 * Opens the debug dialog on a long press. It returns false, so the event is not reported as
 * consumed.
 */
class KeyValidationLongClickListener implements View.OnLongClickListener {
    final KeyValidationActivity activity;
    KeyValidationLongClickListener(KeyValidationActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onLongClick(View v) {
        new DebugDialog(activity).show();
        return false;
    }
}
