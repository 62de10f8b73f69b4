/*
 * Shows profile values read from UserPreferences and lets the user pick country of residence,
 * nationality, currency and birth date, then send an update. The constructor binds views, starts
 * the currency and profile loaders and the country loader, then fills the fields from preferences.
 * The callback, watcher and listener objects it creates each receive this dialog, so they can
 * reach its package-private fields and methods, such as applyCurrencies, updateSelectedCountries,
 * fillFields and sendUpdateBroadcast. The pickers read the shared countries and currencies lists
 * and the current selections. submitProfile sends the chosen values along with the mobile number
 * and two check states.
 */
package app.account.ui;

import app.action.ActionSender;
import app.api.ApiRequests;
import app.dialog.ConfirmDialog3;
import app.dialog.CountryPickerDialog;
import app.dialog.CountryPickerDialog2;
import app.dialog.CustomProgressDialog;
import app.dialog.DatePickerDialog2;
import app.dialog.ErrorDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.CountryItemModel;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.CountriesLoader;
import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.scbentertainer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoDialog extends Dialog implements View.OnClickListener{

	private TextView okButton;
    Button updateButton;
	private RelativeLayout currencyRow;
	private CheckBox emailCheck;
	private CheckBox pushCheck;
	private CheckBox thirdPartyEmailCheck;
    TextView countryView;
	TextView currencyView;
	private TextView firstNameView;
    private TextView lastNameView;
    private EditText mobileInput;
    private TextView emailView;
    private RelativeLayout validityRow;
    private TextView validityValueView;
    private RelativeLayout countryRow;
    
    ArrayList<CountryItemModel> countries;
    CountryItemModel selectedCountry;
    /**
     * Currency entry whose "id" equals the stored currency. It is null until applyCurrencies finds
     * a match, and while it is null getCustomerId and getCurrencyCode fall back to preferences.
     */
    JSONObject selectedAccount;
    Activity activity;
    ProgressBar progressBar;
    
    /**
     * Empty until applyCurrencies fills it; showCurrencyPicker and the currency-row click both
     * treat an empty list as still loading.
     */
    private ArrayList<JSONObject> currencies;
    CustomProgressDialog dataHelper;
	
	/**
	 * Parses the stored member expiry string in fillFields; a string that does not match this
	 * pattern throws there and is caught.
	 */
	private SimpleDateFormat dateFormat;
	TextView dobView;
    TextView nationalityView;
    TextView shukranCodeLabel;
    CountryItemModel selectedNationality;
    EditText shukranCodeInput;
    private ScrollView scrollContainer;
	/**
	 * Indexed by Calendar.MONTH, which runs from 0 to 11, so formatDate needs at least twelve
	 * entries here.
	 */
	private String[] monthNames;
    

	/**
	 * setContentView must come before bindViews, because findViewById only finds views once the
	 * layout is set. Both lists are created before any loader gets a reference to this dialog.
	 * fillFields runs right after the loaders are started, so it first shows whatever preferences
	 * hold at that moment.
	 */
	public MyInfoDialog(Activity act) {
	    super(act, R.style.dialog_style_animation);
        setContentView(R.layout.layout_my_info_dialog);

	    countries = new ArrayList<CountryItemModel>();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
		monthNames = act.getResources().getStringArray(R.array.months_name_array);
		setCanceledOnTouchOutside(true);
		
		activity = act;
		currencies = new ArrayList<JSONObject>();
		bindViews();
		
		setConfig();
		loadCurrencies();
		fetchCountriesIfEmpty();
		fetchProfile();
		fillFields();
		AnalyticsEventJsonHandler.logEvent(act, "AccountInformation", "Open", true);
        ActionSender.send("CUSTOMER_PROFILE", null, null);
	}

    /**
     * For system language "cn" the result is the year plus its title, the month name, then the day
     * plus its title; otherwise it is "day month year" with English digits. For example,
     * DAY_OF_MONTH 5 and MONTH 2 give "5", then monthNames[2], then the year.
     */
    private String formatDate(Calendar cal){
        if(AppPreferences.getSystemLanguage(activity)!=null && AppPreferences.getSystemLanguage(activity).equals("cn"))
            return String.format(Locale.getDefault(), "%s%s %s %s%s", cal.get(Calendar.YEAR),activity.getResources().getString(R.string.year_cn_title), monthNames[cal.get(Calendar.MONTH)], cal.get(Calendar.DAY_OF_MONTH),activity.getResources().getString(R.string.day_cn_title) );
        else
            return String.format(Locale.ENGLISH, "%d %s %d", cal.get(Calendar.DAY_OF_MONTH), monthNames[cal.get(Calendar.MONTH)], cal.get(Calendar.YEAR) );
    }
	/**
	 * A null source keeps the current list but still re-runs the match against the stored
	 * currency. The first entry whose "id" equals the stored id wins. If none matches,
	 * selectedAccount keeps its earlier value rather than being cleared.
	 */
	void applyCurrencies(ArrayList<JSONObject> source){
	    if(source != null){
	        currencies.clear();
	        currencies.addAll(source);
	    }

        // A null stored id matches nothing, because String.equals(null) returns false.
        String selectedId = UserPreferences.getCurrency(getContext());
        int len = currencies.size();
        for ( int i=0; i < len; i ++){
            try {
                JSONObject item = currencies.get(i);
                if(item.getString("id").equals(selectedId)){
                    selectedAccount = currencies.get(i);
                    break;
                }
            }catch (Exception e){
                // An entry without "id" throws here and is skipped, and the loop goes on with the
                // next entry.
                e.printStackTrace();
            }
        }

        // Copies the matched entry's "translated_currency" into preferences, which getCurrencyCode
        // reads when no entry is selected.
        if(selectedAccount != null){
            try {
                UserPreferences.setCurrencyName(selectedAccount.getString("translated_currency"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Lets the window resize when the soft keyboard opens; a failure is only logged, so
     * construction continues.
     */
    private void setConfig() {
	    try {
		    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    }catch (Exception e){
		    e.printStackTrace();
	    }
    }

	/**
	 * Starts a SyncTaskThread with a CurrencyLoader bound to this dialog. onClick calls this again
	 * when the currency list is still empty.
	 */
	private void fetchProfile() {
        new SyncTaskThread(activity, null,new CurrencyLoader(this)).start();
    }
    /**
     * Returns the selected entry's "id", or the stored currency when nothing is selected; an entry
     * that lacks "id" gives an empty string.
     */
    private String getCustomerId(){
	    try {
		    return selectedAccount!=null?selectedAccount.getString("id"):UserPreferences.getCurrency(getContext());
	    }catch (Exception e){
		    e.printStackTrace();
	    }
	    return "";
    }
    /**
     * Follows the same fallback as getCustomerId, but uses "translated_currency" and the stored
     * currency name.
     */
    private String getCurrencyCode(){
        try {
            return selectedAccount!=null?selectedAccount.getString("translated_currency"):UserPreferences.getCurrencyName(getContext());
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Starts a ProfileSyncThread whose AccountInfoLifecycle callback holds this dialog.
     */
    private void loadCurrencies() {
	    new ProfileSyncThread(getContext(), new AccountInfoLifecycle(this)).start();
    }
	
	/**
	 * Matches the stored country-of-residence and nationality codes against each country's
	 * shortname and takes the first hit for each. Earlier selections are not cleared first, so an
	 * unmatched code leaves the previous choice in place.
	 */
	final void updateSelectedCountries(){
        try {

            String countryCode = UserPreferences.getCountryOfResident(getContext());
            String nationalityCode = UserPreferences.getNationality(getContext());

            if(countries!=null) {

                int len = countries.size();
                for ( int i=0; i < len; i ++){
                    CountryItemModel country = countries.get(i);
                    if(country.getShortname().equals(countryCode)){
                        selectedCountry = country;
                        break;
                    }
                }
                // The country label changes only on a match, so an unknown code leaves the view's
                // current text.
                if (selectedCountry!=null){
                    countryView.setText(selectedCountry.getName());
                }

                for ( int i=0; i < len; i ++){
                    CountryItemModel country = countries.get(i);
                    if(country.getShortname().equals(nationalityCode)){
                        selectedNationality = country;
                        break;
                    }
                }

                nationalityView.setText(selectedNationality.getName());
                // The hint is cleared only when the nationality name is non-empty, so an empty
                // name leaves the hint showing.
                if (selectedNationality.getName() != null && selectedNationality.getName().length() > 0)
                    nationalityView.setHint("");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every id looked up here must exist in the layout: a missing one makes findViewById return
     * null, and the next call on that view throws, ending construction.
     */
    private void bindViews() {
        okButton = (TextView) findViewById(R.id.tv_popup_ok);
        okButton.setOnClickListener(this);

        updateButton = (Button)findViewById(R.id.btn_update_my_info);
        updateButton.setOnClickListener(this);


        countryView = (TextView) findViewById(R.id.btn_country);
        currencyView = (TextView) findViewById(R.id.btn_curecny);
        countryRow = (RelativeLayout) findViewById(R.id.rlCountry);
        countryRow.setOnClickListener(this);
        currencyRow = (RelativeLayout) findViewById(R.id.rlCurrency);
        currencyRow.setOnClickListener(this);

        emailCheck = (CheckBox)findViewById(R.id.checkbox_send_email);
        pushCheck = (CheckBox)findViewById(R.id.checkbox_send_push_notifications);
        thirdPartyEmailCheck = (CheckBox)findViewById(R.id.checkbox_send_email_for_3rd_parties);
        // These two checkboxes get the listener before fillFields sets their state, so those
        // setChecked calls can reach it; pushCheck gets the listener only later, in fillFields.
        emailCheck.setOnCheckedChangeListener(checkChangeListener);
        thirdPartyEmailCheck.setOnCheckedChangeListener(checkChangeListener);

        mobileInput = (EditText)findViewById(R.id.edittexxt_mobile_no);
		
		firstNameView=(TextView) findViewById(R.id.tv_first_name);
		lastNameView=(TextView) findViewById(R.id.tv_last_name);
		emailView=(TextView) findViewById(R.id.tv_email);
        validityValueView=(TextView) findViewById(R.id.tv_exipiry_valid_to_value);
		validityRow=(RelativeLayout) findViewById(R.id.rl_container_validity);
		
		progressBar=(ProgressBar) findViewById(R.id.progressBar_lading_profile);
		progressBar.setVisibility(View.GONE);

		dobView=(TextView) findViewById(R.id.tv_dob);
		dobView.setOnClickListener(this);
		nationalityView=(TextView) findViewById(R.id.tv_nationality);
		nationalityView.setOnClickListener(this);


		// Starts disabled. The field is package-private, so the watcher and listener objects given
		// this dialog can reach it.
		updateButton.setEnabled(false);
		
		shukranCodeLabel=(TextView) findViewById(R.id.tv_has_shukran_code);
		// While the code input stays hidden, submitProfile sends null for the code.
		shukranCodeLabel.setVisibility(View.GONE);
		shukranCodeInput=(EditText)findViewById(R.id.et_shukran_code);
		shukranCodeInput.setVisibility(View.GONE);

		scrollContainer = (ScrollView)findViewById(R.id.scrollView_container);
    }
    
    /**
     * Writes the current currency id and name back to preferences first, taking them from
     * selectedAccount or the stored values. Only then does it send the app-wide saving update and
     * a local broadcast. Any failure stops the remaining steps and is only logged.
     */
    final void sendUpdateBroadcast(){
        try {

	        UserPreferences.setCurrency(getCustomerId());
	        UserPreferences.setCurrencyName(getCurrencyCode());


            AppHelper.sendSavingUpdateBroadcast(getContext());
            Intent intent = new Intent("com.zalmefen.scb.merchent.update");
            
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Reads every value straight from UserPreferences. An exception anywhere inside the try skips
	 * the remaining assignments, but the two text watchers are still attached because they come
	 * after the catch.
	 */
	final void fillFields() {
        try {
            currencyView.setHint("");
            // The currency view shows the stored currency id, the same value applyCurrencies
            // matches against "id".
            currencyView.setText(UserPreferences.getCurrency(getContext()));
            firstNameView.setText(UserPreferences.getFirstName(getContext()));
            lastNameView.setText(UserPreferences.getLastName(getContext()));
            mobileInput.setText(UserPreferences.getMobileNo(getContext()));
            emailView.setText(UserPreferences.getEmail(getContext()));
            // Each preference flag counts as on only when it is the string "1"; null or any other
            // value unchecks the box.
            if (UserPreferences.getThirdPartiesEmail(getContext()) != null && UserPreferences.getThirdPartiesEmail(getContext()).equals("1"))
                thirdPartyEmailCheck.setChecked(true);
            else
                thirdPartyEmailCheck.setChecked(false);
            if (UserPreferences.getUserDontEmail(getContext()) != null && UserPreferences.getUserDontEmail(getContext()).equals("1"))
                emailCheck.setChecked(true);
            else
                emailCheck.setChecked(false);

            if (UserPreferences.getPushNotifications(getContext()) != null && UserPreferences.getPushNotifications(getContext()).equals("1"))
                pushCheck.setChecked(true);
            else
                pushCheck.setChecked(false);

            // Attached after pushCheck is set, so loading the stored state does not reach the
            // listener.
            pushCheck.setOnCheckedChangeListener(checkChangeListener);

            // A stored nationality makes the view non-clickable; with none stored it stays
            // clickable and loses its compound drawables.
            if (!(UserPreferences.getNationality(getContext()) == null) && !UserPreferences.getNationality(getContext()).equals("")) {
                nationalityView.setClickable(false);
            } else {
                nationalityView.setClickable(true);
                nationalityView.setCompoundDrawables(null, null, null, null);

            }

            // A stored birth date is shown and the view is made non-clickable; otherwise the view
            // stays clickable and its drawables are removed.
            if (!(UserPreferences.getDateOfBirth(getContext()) == null) && !UserPreferences.getDateOfBirth(getContext()).equals("")) {
                dobView.setText(UserPreferences.getDateOfBirth(activity));
                dobView.setClickable(false);
                if (UserPreferences.getDateOfBirth(activity) != null && UserPreferences.getDateOfBirth(activity).length() > 0)
                    dobView.setHint("");


            } else {
                dobView.setClickable(true);
                dobView.setCompoundDrawables(null, null, null, null);
            }


            // The validity row is hidden for member types "3" and "1" and whenever no expiry is
            // stored; only in the other cases is the expiry parsed and formatted.
            if (UserPreferences.getMemberType(activity).equals("3") || UserPreferences.getMemberType(activity).equals("1")  || (UserPreferences.getMemberExpiryDate(getContext()) == null || UserPreferences.getMemberExpiryDate(getContext()).equals(""))) {
                validityRow.setVisibility(View.GONE);
            } else {
                Date date = dateFormat.parse(UserPreferences.getMemberExpiryDate(getContext()));

                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                cal.setTime(date);
                validityValueView.setText(formatDate(cal));

            }


        }catch (Exception e){
            e.printStackTrace();
        }
		// Added after mobileInput.setText above, so filling in the stored number does not fire
		// InitialTextWatcher.
		mobileInput.addTextChangedListener(new InitialTextWatcher(this));
		shukranCodeInput.addTextChangedListener(new StoredTextWatcher(this));
    	
    }
    
    /**
     * Needs the country list loaded; otherwise it shows a please-wait error and returns. The
     * current shortname, or null, serves both as the picker's preselection and as the value
     * CountrySelectCallback receives.
     */
    private void showCountryPicker(){
        AppHelper.hideKeyboard(getContext());

        try {
            if (countries == null || countries.size() == 0) {
                new ErrorDialog(getContext(), getContext().getResources().getString(R.string.please_wait_countries)).show();
                return;
            }

            String selectedItem = selectedCountry != null ? selectedCountry.getShortname() : null;
            String title = activity.getResources().getString(R.string.country_of_residence);
            CountryPickerDialog2 cpd = new CountryPickerDialog2(activity, title, countries,selectedItem,new CountrySelectCallback(this, selectedItem));
            cpd.showPopup();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Follows the same pattern as showCountryPicker but over currencies, keyed by the selected
     * entry's "id", and it does not hide the keyboard first.
     */
    private void showCurrencyPicker(){

        try {
            if (currencies == null || currencies.size() == 0) {
                String error= getContext().getResources().getString(R.string.please_wait_currencies);
                new ErrorDialog(getContext(), error).show();
                return;
            }


            String selectedItem = selectedAccount != null ? selectedAccount.getString("id") : null;
            String title = activity.getResources().getString(R.string.currency_preference);
            CountryPickerDialog cpd = new CountryPickerDialog(activity, title, currencies, selectedItem, new CurrencySelectCallback(this, selectedItem));
            cpd.display();

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Starts on today's date when no birth date is stored, and on the fixed year, month and day
     * defaults otherwise; the stored string is never parsed.
     */
    private void showDatePicker(){

        String date = UserPreferences.getDateOfBirth(activity);
        Calendar cal;
        int year=1990,month=0,day=1;

        if(date == null || date.equals("")) {
            cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);

        }

        DatePickerDialog2 dpd = new DatePickerDialog2(activity,day, month, year, new DateSetCallback(this));

        // latest selectable date is 13 years ago
        Calendar c = Calendar.getInstance();
        // Calendar.add moves the year back while keeping the month and day, so the newest allowed
        // birth date is today's date thirteen years earlier.
        c.add(Calendar.YEAR, -13);

        dpd.setMaxDate(c);

        dpd.show();

    }
    /**
     * Uses the same country list as the residence picker and preselects the current nationality
     * shortname; ResidenceSelectCallback receives the choice.
     */
    private void showNationalityPicker(){
        AppHelper.hideKeyboard(getContext());

        if(countries==null || countries.size() == 0){
            new ErrorDialog(getContext() , getContext().getResources().getString(R.string.please_wait_countries)).show();
            return;
        }
        String selectedItem = selectedNationality != null ? selectedNationality.getShortname() : null;
        String title = activity.getResources().getString(R.string.natinality_non_colon);

        CountryPickerDialog2 spd = new CountryPickerDialog2(activity, title, countries, selectedItem,new ResidenceSelectCallback(this));
        spd.showPopup();
        
    }
    
    /**
     * Country and nationality are sent as null when nothing is selected, and the code is sent only
     * while its input is visible. The mobile number and birth date are trimmed, and the date is
     * the view's displayed text.
     */
    private void submitProfile() {

        String country = selectedCountry != null ? selectedCountry.getShortname() : null;

        String nationality = selectedNationality != null ? selectedNationality.getShortname() : null;
        String shukranCode = shukranCodeInput.getVisibility() == View.VISIBLE ? shukranCodeInput.getText().toString() : null;


	    ApiRequests.updateUserProfile(activity, getCustomerId(), mobileInput.getText().toString().trim(), country, dobView.getText().toString().trim(), nationality, null, null, pushCheck.isChecked(), emailCheck.isChecked(),shukranCode,new AccountUpdateCallback(this));

    }

    /**
     * Constructs a CountriesLoader only when the list is empty; the loader gets a callback bound
     * to this dialog and is not kept.
     */
    protected void fetchCountriesIfEmpty(){
        if(countries == null || countries.size() == 0){
            new CountriesLoader(activity, new CountriesLoadedCallback(MyInfoDialog.this));
        }
    }


	
	/**
	 * Views are compared by identity against the fields set in bindViews, and a click on any other
	 * view does nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v == okButton){
			cancel();
		    AppHelper.hideKeyboard(getContext());
			AnalyticsEventJsonHandler.logEvent(getContext(), "My Information", "click_cancel", true);

        }else if(v == updateButton){
            // The request is sent before the keyboard is hidden and the events are logged.
            submitProfile();
	        AppHelper.hideKeyboard(getContext());
	        AnalyticsEventJsonHandler.logEvent(getContext(), "My Information", "click_update", true);
			AnalyticsEventJsonHandler.logEvent(getContext(), "AccountInformation", "update_information_tap", false);
        }
		else if(v == countryRow)
			showCountryPicker();
		else if(v == currencyRow){
		    // With no currencies yet, this shows a loading notice and re-runs fetchProfile instead
		    // of opening the picker, so the user must tap again once the list is filled.
		    if(currencies == null || currencies.size() == 0) {
                new ConfirmDialog3(getContext(), getContext().getResources().getString(R.string.loading)).show();
                fetchProfile();
            }else{
                showCurrencyPicker();
            }
		}else if(v == dobView)
            showDatePicker();
        else if(v == nationalityView)
            showNationalityPicker();

	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * bindViews attaches it.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CheckedChangeListener(this);

}
