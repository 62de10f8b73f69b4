package com.zalmefen.connect.credentials;

import android.view.View;

import app.dialog.ChangePrefixDialog;

/**
 * Opens the prefix dialog on a long press. It returns false, so the event is not reported as
 * consumed.
 */
class KeyValidationLongClickListener implements View.OnLongClickListener {
    final KeyValidationActivity activity;
    KeyValidationLongClickListener(KeyValidationActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onLongClick(View v) {
        new ChangePrefixDialog(activity).show();
        return false;
    }
}
