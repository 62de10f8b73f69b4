/*
 * Takes the user to the home screen, with the flag false, once the try-new-user dialog is
 * confirmed.
 */
package com.zalmefen.connect.credentials;

import app.entertainer.core.dialog.TryNewUserDialog;

class TryNewUserCallback implements TryNewUserDialog.OnConfirmListener {
    final ActivityNewUser activity;
    TryNewUserCallback(ActivityNewUser activity){
        this.activity = activity;
    }
    @Override
    public void onConfirm() {
        activity.openHome(false);
    }
}
