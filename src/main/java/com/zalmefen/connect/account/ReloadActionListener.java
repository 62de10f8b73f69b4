/*
 * A Yes answer in the confirm dialog makes the settings fragment reload its account.
 */
package com.zalmefen.connect.account;

import app.dialog.ConfirmDialog4;

class ReloadActionListener implements ConfirmDialog4.ConfirmCallback {
    final SettingsFragment fragment;

    ReloadActionListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onYes() {
        fragment.reloadAccount();
    }
}
