/*
 * A Yes answer in the confirm dialog makes the settings fragment reload its settings.
 */
package com.zalmefen.connect.account;

import app.dialog.ConfirmDialog4;

class RefreshActionListener implements ConfirmDialog4.ConfirmCallback {
    final SettingsFragment fragment;

    RefreshActionListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onYes() {
        fragment.reloadSettings();
    }
}
