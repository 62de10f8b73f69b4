/*
 * Sends the web-view dialog's events back to the settings screen. Closing the dialog starts a
 * background profile sync, and the title stays blank while a page loads.
 */
package com.zalmefen.connect.account;

import app.dialog.WebViewDialog;

import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.scbentertainer.AppClass;

class AccountActionCallback implements WebViewDialog.WebViewDialogListener {
    final SettingsFragment fragment;

    AccountActionCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
        new ProfileSyncThread(AppClass.getAppContext(), null).start();

    }

    @Override
    public void onPageLoaded(WebViewDialog dialog) {
        if (dialog != null) {
            // Brings back the title that onPageLoading blanked for the page that has just loaded.
            dialog.refreshTitle();

        }
    }

    @Override
    public void onPageLoading(WebViewDialog dialog) {
        if (dialog != null) {
            dialog.showTitle("");
        }
    }
}
