/*
 * Receives the key typed into the key-validation dialog. It sends the key with the stored account
 * email to the validation request. The reply goes to a ValidationRequestListener, which reaches
 * the fragment back through this object.
 */
package com.zalmefen.connect.account;

import app.api.ApiRequests;
import app.dialog.KeyValidationDialog;

import com.zalmefen.connect.common.UserPreferences;

class ValidationInputListener implements KeyValidationDialog.KeySubmitListener {
    final SettingsFragment fragment;

    ValidationInputListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeySubmitted(String key) {
        String email = UserPreferences.getEmail(fragment.getActivity());

        ApiRequests.validateEmailKeyAfterLogin(fragment.getActivity(), email, key, false, new ValidationRequestListener(this));
    }
}
