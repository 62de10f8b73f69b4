/*
 * Shows a progress dialog while an account request from the settings screen runs. The user is
 * logged out when the request ends, whether the server reports success or returns an error
 * response.
 */
package com.zalmefen.connect.account;

import app.api.ApiCallback;
import app.dialog.CustomProgressDialog;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelErrorResponce;

class AccountRequestListener extends ApiCallback {
    final SettingsFragment fragment;

    AccountRequestListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestCompleted(String response) {
        if (fragment.promptDialog != null) {
            fragment.promptDialog.dismiss();
        }

        AppHelper.logout(fragment.getActivity());
    }

    @Override
    public void requestStarted() {
        // Always replaces the fragment's shared promptDialog with a new one, so both completion
        // handlers dismiss the dialog shown here.
        fragment.promptDialog = new CustomProgressDialog(fragment.getActivity());
        fragment.promptDialog.show();
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce responce) {
        if (fragment.promptDialog != null) {
            fragment.promptDialog.dismiss();
        }

        AppHelper.logout(fragment.getActivity());
    }
}
