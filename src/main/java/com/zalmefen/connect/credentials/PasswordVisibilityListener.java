/*
 * Switches the signup password field between plain and masked text when its show/hide checkbox
 * changes. It uses SignupFragment's passwordEditText and logs the same Register event as the
 * confirm-password toggle.
 */
package com.zalmefen.connect.credentials;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.scbentertainer.R;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

  final SignupFragment fragment;

  PasswordVisibilityListener(SignupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    AnalyticsEventJsonHandler.logEvent(this.fragment.getActivity(), "Register",
        "click_show_password", false);

    // Checked reveals the text and relabels the button to "hide"; unchecked masks it again and
    // relabels it to "show".
    if(isChecked) {
      buttonView.setText(this.fragment.getResources().getString(R.string.hide_under_line));
      this.fragment.passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    } else {
      buttonView.setText(this.fragment.getResources().getString(R.string.show_under_line));
      this.fragment.passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    // After the transformation swap, the cursor is placed at the end of the text; for a
    // six-character password it goes to index 6.
    this.fragment.passwordEditText.setSelection(this.fragment.passwordEditText.getText().length());
  }
}
