/*
 * Switches the signup form's confirm-password field between plain and masked text whenever its
 * show/hide checkbox changes. Each toggle logs a Register analytics event, and the field is read
 * from the shared SignupFragment.
 */
package com.zalmefen.connect.credentials;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.scbentertainer.R;

class ConfirmPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

  final SignupFragment fragment;

  ConfirmPasswordVisibilityListener(SignupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    AnalyticsEventJsonHandler.logEvent(this.fragment.getActivity(), "Register",
        "click_show_password", false);

    // When checked, the field is revealed and the button offers "hide". When unchecked, masking
    // comes back and the button offers "show".
    if(isChecked) {
      buttonView.setText(this.fragment.getResources().getString(R.string.hide_under_line));
      this.fragment.confirmPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    } else {
      buttonView.setText(this.fragment.getResources().getString(R.string.show_under_line));
      this.fragment.confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    // Puts the cursor back after the last character once the transformation has changed; for an
    // eight-character entry it lands at index 8.
    this.fragment.confirmPasswordEditText.setSelection(this.fragment.confirmPasswordEditText.getText().length());
  }
}
