/*
 * Dismiss listener for settings-screen message dialogs that need no follow-up. Closing the dialog
 * does nothing.
 */
package com.zalmefen.connect.account;

import app.dialog.MessageDialog;

class EmptyActionListener implements MessageDialog.DismissListener {
    final SettingsFragment fragment;

    EmptyActionListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        //Intentionally blank
    }
}
