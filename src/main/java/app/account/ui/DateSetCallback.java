/*
 * Writes the picked date of birth into the account dialog as day/month/year and enables its update
 * button.
 */
package app.account.ui;

import app.dialog.DatePickerDialog2;

import java.util.Locale;

class DateSetCallback implements DatePickerDialog2.OnDateSetListener {
    final MyInfoDialog accountInfo;

    DateSetCallback(MyInfoDialog info) {
        accountInfo = info;
    }

    @Override
    public void onDateSet(int day, int month, int year) {
        // The +1 treats month as zero-based: (5, 0, 1990) shows "05/01/1990".
        accountInfo.dobView.setText(String.format(Locale.ENGLISH, "%02d/%02d/%04d", day, month + 1, year));
        accountInfo.updateButton.setEnabled(true);
        if (accountInfo.dobView.getText().toString().trim().length() > 0)
            accountInfo.dobView.setHint("");
    }
}
