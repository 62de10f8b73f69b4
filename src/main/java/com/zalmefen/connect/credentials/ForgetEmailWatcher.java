package com.zalmefen.connect.credentials;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * PasswordReminderClickListener turns a malformed email red; any edit gives the field its
 * original colour back.
 */
class ForgetEmailWatcher implements TextWatcher {

    final LoginFragment fragment;
    private final ColorStateList defaultColors;

    ForgetEmailWatcher(LoginFragment fragment) {
        this.fragment = fragment;
        // The field is bound before this watcher is made, so its layout colour is read here.
        defaultColors = fragment.forgetEmailField != null ? fragment.forgetEmailField.getTextColors() : null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (defaultColors != null && fragment.forgetEmailField != null) {
            fragment.forgetEmailField.setTextColor(defaultColors);
        }
    }
}
