/*
 * Receives the chosen date from DatePickerDialog2 and stores it on ConfirmDialog2 as DD/MM/YYYY
 * text. It then rewrites that dialog's consent line with the date as a clickable span and records
 * the raw picked values.
 */
package app.dialog;

import java.util.Locale;

class DateSetListener2 implements DatePickerDialog2.OnDateSetListener {

    final ConfirmDialog2 confirmDialog2;

    DateSetListener2(ConfirmDialog2 confirmDialog) {
        confirmDialog2 = confirmDialog;
    }

    @Override
    public void onDateSet(int dayOfMonth, int monthOfYear, int year) {
        // monthOfYear is zero-based, so it is shifted by one; day 7 with month index 0 gives
        // 07/01/ followed by the year.
        confirmDialog2.selectedDate = String.format(Locale.ENGLISH, "%02d/%02d/%04d", dayOfMonth, monthOfYear + 1, year);

        // When the consent message contains a DD/MM/YYYY placeholder, the date replaces it.
        // Otherwise, if a redemption message is present, the date is appended after a space.
        // Neither branch runs when cheersRule or its redemption message is null.
        if (confirmDialog2.cheersRule != null && confirmDialog2.cheersRule.getRedemption_confirm_message() != null && confirmDialog2.cheersRule.getConsent_confirmation_message() != null && confirmDialog2.cheersRule.getConsent_confirmation_message().contains("DD/MM/YYYY")) {

            confirmDialog2.dateView.setText(confirmDialog2.createClickableSpan(String.format(confirmDialog2.cheersRule.getConsent_confirmation_message().replace("DD/MM/YYYY", "%s"), confirmDialog2.selectedDate), confirmDialog2.selectedDate));

        } else if (confirmDialog2.cheersRule != null && confirmDialog2.cheersRule.getRedemption_confirm_message() != null) {

            confirmDialog2.dateView.setText(confirmDialog2.createClickableSpan(String.format("%s %s", new Object[]{confirmDialog2.cheersRule.getConsent_confirmation_message(), confirmDialog2.selectedDate}), confirmDialog2.selectedDate));

        }
        // The raw values are kept with the month still zero-based.
        confirmDialog2.pickerYear = year;
        confirmDialog2.pickerMonth = monthOfYear;
        confirmDialog2.pickerDay = dayOfMonth;
    }
}
