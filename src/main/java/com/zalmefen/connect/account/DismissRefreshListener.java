/*
 * When the attached dialog closes, broadcasts a home-screen refresh. It uses the application
 * context, so it does not depend on the fragment's activity.
 */
package com.zalmefen.connect.account;

import android.content.DialogInterface;

import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.scbentertainer.AppClass;

class DismissRefreshListener implements DialogInterface.OnDismissListener {
    final SettingsFragment fragment;

    DismissRefreshListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MiscHelper.sendRefreshHomeBroadcast(AppClass.getAppContext());
    }
}
