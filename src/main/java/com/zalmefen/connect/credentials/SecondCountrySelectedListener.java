/*
 * Takes a country picked in the picker dialog as the signup nationality. It stores the model on
 * SignupFragment, shows its name in the nationality field and hides the Sukran link and code
 * field.
 */
package com.zalmefen.connect.credentials;

import android.view.View;

import com.zalmefen.connect.models.CountryItemModel;

import app.dialog.CountryPickerDialog2.CountrySelectListener;

class SecondCountrySelectedListener implements CountrySelectListener {

  final SignupFragment fragment;

  SecondCountrySelectedListener(SignupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCountrySelected(CountryItemModel model) {
      this.fragment.nationalityCountry = model;
    // The hint is cleared so that only the chosen name shows, and invalidate asks for a redraw.
    this.fragment.nationalityText.setHint("");
    this.fragment.nationalityText.setText(model.getName());
    this.fragment.nationalityText.invalidate();
    fragment.showSukranLink.setVisibility(View.GONE);
    fragment.sukranCodeEditText.setVisibility(View.GONE);
  }
}
