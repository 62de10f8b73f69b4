/*
 * Stores a birth date picked in the date dialog on SignupFragment and shows it as day/month/year.
 */
package com.zalmefen.connect.credentials;

import java.util.Locale;

import app.dialog.DatePickerDialog2;

class DatePickedListener implements DatePickerDialog2.OnDateSetListener {

  final SignupFragment fragment;

  DatePickedListener(SignupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDateSet(int day, int month, int year) {
    this.fragment.birthYear = year;
    this.fragment.birthMonth = month;
    this.fragment.birthDay = day;
    // The month is stored as received but displayed plus one, so day 5, month 0, year 1990 shows
    // as 05/01/1990.
    this.fragment.dobText.setText(String.format(Locale.getDefault(), "%02d/%02d/%04d", day, month + 1, year));
  }
}
