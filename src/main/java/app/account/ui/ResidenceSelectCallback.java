/*
 * Stores a country picked for residence as the dialog's selectedNationality and shows its name,
 * enabling the update button on every pick, including a repeat of the same country.
 */
package app.account.ui;

import app.dialog.CountryPickerDialog2;

import com.zalmefen.connect.models.CountryItemModel;

class ResidenceSelectCallback implements CountryPickerDialog2.CountrySelectListener {
    final MyInfoDialog accountInfo;

    ResidenceSelectCallback(MyInfoDialog info) {
        this.accountInfo = info;
    }

    @Override
    public void onCountrySelected(CountryItemModel model) {
        accountInfo.updateButton.setEnabled(true);
        accountInfo.selectedNationality = model;
        accountInfo.nationalityView.setHint("");
        accountInfo.nationalityView.setText(model.getName());
    }
}
