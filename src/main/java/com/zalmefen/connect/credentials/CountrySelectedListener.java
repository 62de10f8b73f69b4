/*
 * Takes a country picked in the picker dialog as the signup residence. It stores the model on
 * SignupFragment, shows the country name in the residence field and hides the Sukran link and code
 * field.
 */
package com.zalmefen.connect.credentials;

import android.view.View;

import com.zalmefen.connect.models.CountryItemModel;

import app.dialog.CountryPickerDialog2.CountrySelectListener;

class CountrySelectedListener implements CountrySelectListener {

  final SignupFragment fragment;

  CountrySelectedListener(SignupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCountrySelected(CountryItemModel model) {
      this.fragment.residenceCountry = model;
      // The hint is cleared first so that only the chosen name shows; invalidate asks for a
      // redraw.
      this.fragment.residenceText.setHint("");
      this.fragment.residenceText.setText(model.getName());
      this.fragment.residenceText.invalidate();
      fragment.showSukranLink.setVisibility(View.GONE);
      fragment.sukranCodeEditText.setVisibility(View.GONE);
  }
}
