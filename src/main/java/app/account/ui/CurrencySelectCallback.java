/*
 * Applies a currency picked in the account dialog: it stores the chosen JSON entry, shows its "id"
 * in the currency view and logs a select event.
 */
package app.account.ui;

import app.dialog.CountryPickerDialog;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;

import org.json.JSONObject;

class CurrencySelectCallback implements CountryPickerDialog.OnCountrySelectedListener {
    final MyInfoDialog accountInfo;
    final String selectedId;

    CurrencySelectCallback(MyInfoDialog info, String id) {
        this.accountInfo = info;
        this.selectedId = id;
    }

    @Override
    public void onCountrySelected(JSONObject selected) {
        try {
            // The update button turns on when there was no earlier id or the new id differs; e.g.
            // an earlier "X" and a picked "X" leave the button as it was.
            if (selectedId == null)
                accountInfo.updateButton.setEnabled(true);
            else if (!selectedId.equals(selected.getString("id")))
                accountInfo.updateButton.setEnabled(true);
            accountInfo.selectedAccount = selected;
            if (accountInfo.selectedAccount != null) {
                accountInfo.currencyView.setHint("");
                accountInfo.currencyView.setText(accountInfo.selectedAccount.getString("id"));
                JSONObject object = new JSONObject();
                object.put("currency_id", accountInfo.selectedAccount.getString("id"));
                AnalyticsEventJsonHandler.logEvent(accountInfo.getContext(), "My Information", "select_currency", object, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
