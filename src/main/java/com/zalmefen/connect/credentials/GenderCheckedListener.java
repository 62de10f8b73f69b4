/*
 * Records the gender chosen in the signup radio group on SignupFragment, using the checked
 * button's label as the value. It then marks gender as chosen and refreshes the signup button.
 */
package com.zalmefen.connect.credentials;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalmefen.connect.utils.AppPreferences;

// GENDER RADIO GROUP --------------------------------------------------------------------------------------------------------------

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

  final SignupFragment fragment;
  final View rootView;

  GenderCheckedListener(SignupFragment fragment, View rootView) {
    this.fragment = fragment;
    this.rootView = rootView;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // The checked id is looked up in rootView, so the radio buttons must live under the view
    // passed in.
    RadioButton radioButton = (RadioButton) rootView.findViewById(checkedId);
    this.fragment.genderValue = radioButton.getText().toString();
    this.fragment.genderChosen = true;
    // Under an Arabic system language the label is mapped to an English value: that one literal
    // becomes Male, and any other label becomes Female.
    if(AppPreferences.getSystemLanguage(fragment.getActivity()).equals("ar")) {
      if(this.fragment.genderValue.equals("ذكر"))
        this.fragment.genderValue = "Male";
      else
        this.fragment.genderValue = "Female";
    }
    fragment.updateSignupButton();
  }
}
