/*
 * Feeds a loaded country list into the account dialog and resolves the dialog's selections once
 * countries are available.
 */
package app.account.ui;

import com.zalmefen.connect.models.CountryItemModel;
import com.zalmefen.connect.utils.CountriesLoader;

import java.util.List;

class CountriesLoadedCallback implements CountriesLoader.OnCountriesLoadedListener {
    final MyInfoDialog accountInfo;

    CountriesLoadedCallback(MyInfoDialog info) {
        accountInfo = info;
    }

    @Override
    public void onCountriesLoaded(List<CountryItemModel> list) {
        // Filling only an empty list keeps a repeated load from adding duplicates.
        if (accountInfo.countries != null && accountInfo.countries.size() == 0 && list != null)
            accountInfo.countries.addAll(list);
        // Selections are re-resolved only while either one is still missing.
        if (accountInfo.selectedNationality == null || accountInfo.selectedCountry == null)
            accountInfo.updateSelectedCountries();
    }
}
