package app.dialog;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.CountryItemModel;
import com.zalmefen.connect.utils.CountriesLoader;

import java.util.List;

/**
 * Fills the booking form's country list, selects the stored country and has the form's handler
 * show it on the form's thread, since the loader may answer on a worker thread.
 */
class CountryLoadListener implements CountriesLoader.OnCountriesLoadedListener {
    final BookingFormDialog form;

    CountryLoadListener(BookingFormDialog form) {
        this.form = form;
    }

    @Override
    public void onCountriesLoaded(List<CountryItemModel> list) {
        // Only the first answer fills the list; a null answer changes nothing.
        if (list == null || form.countries.size() != 0) {
            return;
        }
        form.countries.addAll(list);
        try {
            String code = UserPreferences.getCountryOfResident(form.getContext());
            for (int i = 0; i < form.countries.size(); i++) {
                if (form.countries.get(i).getShortname().equals(code)) {
                    form.selectedCountry = i;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        form.handler.sendEmptyMessage(0);
    }
}
