package app.account.ui;

import app.dialog.CountryPickerDialog2;

import android.view.View;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.CountryItemModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * selectedName is the country's short code at the time the picker opened. A different code, or no
 * earlier code, enables the update button.
 */
class CountrySelectCallback implements CountryPickerDialog2.CountrySelectListener {
    final MyInfoDialog accountInfo;
    final String selectedName;

    CountrySelectCallback(MyInfoDialog info, String name) {
        this.accountInfo = info;
        this.selectedName = name;
    }

    @Override
    public void onCountrySelected(CountryItemModel model) {
        if (selectedName == null || !selectedName.equals(model.getShortname()))
            accountInfo.updateButton.setEnabled(true);
        // Picking the same country again still replaces the model, but leaves the button as it was.
        accountInfo.selectedCountry = model;
        if (accountInfo.selectedCountry != null) {
            accountInfo.countryView.setText(accountInfo.selectedCountry.getName());
            // Choosing a country always hides both the member code label and its input.
            accountInfo.shukranCodeLabel.setVisibility(View.GONE);
            accountInfo.shukranCodeInput.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject();
                // The id is logged as a string by appending "".
                jsonObject.put("country_id", accountInfo.selectedCountry.getId() + "");
                AnalyticsEventJsonHandler.logEvent(accountInfo.getContext(), "My Information", "select_country", jsonObject, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
