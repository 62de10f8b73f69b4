/*
 * Shows a hotel booking request form in a dialog, prefilled from stored user details and the given
 * outlet, and posts it to the booking endpoint. The constructor binds the views, fills them and
 * creates the country loader. After that, onClick routes each tapped view to a picker or action,
 * and pickers report back through small listener classes that hold this dialog. selectedCountry
 * indexes into countries and is shared by the country popup, the load callback and the submitted
 * country name. On submit, t() checks the network, the required fields and the date order, then
 * sends the field map through NetworkRequests.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiRequests;
import app.api.NetworkRequests;
import app.home.adapter.CountryListAdapter;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.analyticshandlers.AppFlyerAnalyticHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.CountryItemModel;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.utils.CountriesLoader;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BookingFormDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener, AdapterView.OnItemClickListener {
    private ImageView headerCancelView;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText mobileField;
    private EditText emailField;
    private EditText cityField;
    TextView salutationView;
    private EditText hotelNameField;
    private EditText hotelLocationField;
    private EditText hotelCountryField;
    private EditText hotelCityField;
    TextView checkInView;
    TextView checkOutView;
    TextView roomCountView;
    TextView adultsCountView;
    TextView childrenCountView;
    TextView guestRoomsView;
    private Button submitButton;
    ModelOutletItem outlet;
    Context context;
    /**
     * Country popup, built by n() on first use and reused after that.
     */
    private Dialog countryDialog;
    private CountryListAdapter countryAdapter;
    private ListView countryList;
    private Button cancelCountryButton, doneCountryButton;
    private TextView countryView;

    private TextView callView;
    Dialog callDialog;

    /**
     * Index into countries of the chosen country, or -1 when none is chosen; g() reads it for the
     * submitted country name.
     */
    int selectedCountry = -1;
    private EditText areaField;
    private EditText requestDetailField;
    String hotelCountry;

    ModelMerchant merchant;

    /**
     * Both stay null until a date is picked; while null, b() and c() return an empty string.
     */
    Calendar checkInDate = null, checkOutDate = null;
    String billingCountry = null;
    String category = "";
    CustomProgressDialog dataHelper;
    String[] months;
    Handler handler;
    ArrayList<CountryItemModel> countries;
    private TextView specifyChildView;
    /**
     * Rebuilt by a(String) as 18 labels: "<1", then "1" to "17".
     */
    String[] childAges;
    private LinearLayout llAgesContainer;
    private LayoutInflater inflater;
    private String merchantCategory;

    public BookingFormDialog(Context context, ModelOutletItem outlet, ModelMerchant merchant) {

        // The layout must be set before i(), because i() looks up every view with findViewById.
        // i() must run before h(), which writes into those views.
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.booking_request_form);
        setCanceledOnTouchOutside(true);

        months = context.getResources().getStringArray(R.array.months_name_array);
        // Messages sent to this handler run CountryLoadCallback on the looper of the thread that
        // built the dialog.
        handler = new Handler(new CountryLoadCallback());

        countries = new ArrayList<>();
        this.outlet = outlet;
        this.context = context;
        this.merchant = merchant;
        i();
        h();
        setOnKeyListener(this);
        e();

        // The Open event is logged only when a merchant is passed. Otherwise the category is taken
        // from the outlet's merchant and nothing is logged. category stays empty when neither
        // source gives one.
        if(merchant!=null) {
            merchantCategory = merchant.getCategory();
            if (merchantCategory!= null){
                category = merchantCategory;
            }
            // The JSON is built by hand, so merchant id 42 gives {"merchant_id":"42"}.
            String properties = "{\"merchant_id\":\"" + merchant.getId() + "\"" + "}";
            AnalyticsEventJsonHandler.logEvent(context, "BookingForm", "Open", properties, true, category,merchant.getCategoriesAnalytics());
        }else if (outlet!= null && outlet.getMerchant()!=null){
            merchantCategory = outlet.getMerchant().getCategory();
            if (merchantCategory!= null){
                category = merchantCategory;
            }
        }
    }

    // True when the check-out date is not before the check-in date.
    private boolean a() {
        try {
            // Each Calendar is rebuilt as a year/month/day string and parsed, which drops the time
            // of day, so the same day on both sides passes. Calendar months are zero-based, hence
            // the +1.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
            Date checkIn = sdf.parse(checkInDate.get(Calendar.YEAR) + "/" + (checkInDate.get(Calendar.MONTH) + 1) + "/" + checkInDate.get(Calendar.DAY_OF_MONTH));
            Date checkOut = sdf.parse(checkOutDate.get(Calendar.YEAR) + "/" + (checkOutDate.get(Calendar.MONTH) + 1) + "/" + checkOutDate.get(Calendar.DAY_OF_MONTH));
            if (checkOut.getTime() >= checkIn.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            // A null date or a parse failure yields false, which t() reports as a date-order
            // error.
            return false;
        }
    }


    /**
     * Formats the check-in date as DD/MM/YYYY for the request. For example, day 3 of month index 8
     * gives 03/09/ followed by the four-digit year. The result is empty when no date is set.
     */
    private String b() {
        try {
            if (checkInDate != null) {
                return String.format(Locale.ENGLISH, "%02d/%02d/%04d", checkInDate.get(Calendar.DAY_OF_MONTH), checkInDate.get(Calendar.MONTH) + 1, checkInDate.get(Calendar.YEAR));
            }
        } catch (Exception ex) {

        }
        return "";
    }

    /**
     * Same as b(), but for the check-out date.
     */
    private String c() {
        try {
            if (checkOutDate != null) {
                return String.format(Locale.ENGLISH, "%02d/%02d/%04d", checkOutDate.get(Calendar.DAY_OF_MONTH), checkOutDate.get(Calendar.MONTH) + 1, checkOutDate.get(Calendar.YEAR));
            }
        } catch (Exception ex) {

        }
        return "";
    }

    /**
     * Collects the trimmed age text of each row in llAgesContainer. Each row's tag holds the id of
     * its age view, set in a(String), so that view can be looked up. An empty age marks its view
     * selected and is left out, so the list is shorter than the row count whenever an age is
     * missing; t() treats that as invalid.
     */
    private List<String> d() {

        List<String> childAges = new ArrayList<>();

        int len = llAgesContainer.getChildCount();
        for(int i=0; i<len; i++){
            try {
                View v = llAgesContainer.getChildAt(i);
                int id = (Integer.valueOf(v.getTag().toString())).intValue();
                TextView age = v.findViewById(id);

                if(age.getText().toString().trim().equals(""))
                    age.setSelected(true);
                else
                    childAges.add(age.getText().toString().trim());
            }catch(Exception e){
                // A row whose tag or view lookup fails is logged and skipped.
                e.printStackTrace();
            }
        }

        return childAges;
    }


    /**
     * Creates a CountriesLoader with a CountryLoadListener for this dialog, but only while
     * countries is null or empty.
     */
    private void e() {
        if (countries == null || countries.size() == 0) {

            CountriesLoader countriesLoader = new CountriesLoader(context, new CountryLoadListener(this));

        }
    }

    /**
     * Finds the index of the stored country of residence by comparing each country's short name.
     * On no match, or on error, it returns selectedCountry unchanged, for example -1 when nothing
     * was picked before.
     */
    private int f() {
        try {
            String cc = UserPreferences.getCountryOfResident(getContext());
            for (int i = 0; i < countries.size(); i++) {
                CountryItemModel country = countries.get(i);
                if (country.getShortname().equals(cc)) {
                    selectedCountry = i;
                    break;
                }
            }
        }catch (Exception ex){

        }

        return selectedCountry;
    }

    /**
     * Name sent as the country field. It is empty when nothing is selected or the index is out of
     * range.
     */
    private String g() {
        try {
            if (selectedCountry != -1) {
                return countries.get(selectedCountry).getName();
            }
        }catch (Exception ex){

        }
        return "";
    }

    /**
     * Fills the contact fields from stored preferences and the hotel fields from the outlet. Each
     * block has its own try, so a failure in the first still lets the outlet fields load.
     * countryView receives the stored country of residence value as it is.
     */
    private void h() {

        try {

            countryView.setText(UserPreferences.getCountryOfResident(context));
            emailField.setText(UserPreferences.getEmail(context));
            firstNameField.setText(UserPreferences.getFirstName(context));
            lastNameField.setText(UserPreferences.getLastName(context));
            mobileField.setText(UserPreferences.getMobileNo(context));
        }catch (Exception ex){

        }


        try{
            if(outlet!=null){
                if(outlet.getHotel()!=null)
                hotelNameField.setText(outlet.getHotel());
                if(outlet.getHuman_location()!=null)
                hotelLocationField.setText(outlet.getHuman_location());
                if(outlet.getNeighborhood()!=null)
                    areaField.setText(outlet.getNeighborhood());

                if(outlet.getBillingcountry() != null)
                    billingCountry = outlet.getBillingcountry();
            }
        }catch(Exception ex){

        }
    }

    /**
     * Binds every view and registers this dialog as click listener on the close icon, the country
     * view, the call view, each picker view and the submit button. onClick tells them apart by
     * identity.
     */
    private void i() {
        headerCancelView = (ImageView) findViewById(R.id.tv_header_cancel);
        headerCancelView.setOnClickListener(this);
        cityField = (EditText) findViewById(R.id.etcity_text);
        countryView = (TextView) findViewById(R.id.tvcountry_text);
        countryView.setOnClickListener(this);
        emailField = (EditText) findViewById(R.id.etemail_text);
        firstNameField = (EditText) findViewById(R.id.etfname_text);
        lastNameField = (EditText) findViewById(R.id.etlast_name_text);
        mobileField = (EditText) findViewById(R.id.etmobile_text);

        callView= (TextView) findViewById(R.id.tv_booking_call);
        callView.setOnClickListener(this);

        hotelNameField = (EditText) findViewById(R.id.ethotal_name_text);
        hotelLocationField = (EditText) findViewById(R.id.ethotal_location_text);
        areaField = (EditText) findViewById(R.id.ethotal_area_text);
        EditText roomType = (EditText) findViewById(R.id.etroom_type);
        hotelCountryField = (EditText) findViewById(R.id.ethotal_country_text);
        hotelCityField = (EditText) findViewById(R.id.ethotal_city_text);
        checkInView = (TextView) findViewById(R.id.tvhotal_check_in_text);
        checkInView.setOnClickListener(this);
        checkOutView = (TextView) findViewById(R.id.tvhotal_check_out_text);
        checkOutView.setOnClickListener(this);
        roomCountView = (TextView) findViewById(R.id.tvno_of_room_text);
        roomCountView.setOnClickListener(this);

        adultsCountView = (TextView) findViewById(R.id.tvno_of_guest_adults_text);
        adultsCountView.setOnClickListener(this);
        childrenCountView = (TextView) findViewById(R.id.tvno_of_guest_children_text);
        childrenCountView.setOnClickListener(this);

        guestRoomsView = (TextView) findViewById(R.id.tvguest_rooms_text);
        guestRoomsView.setOnClickListener(this);

        requestDetailField = (EditText)findViewById(R.id.etrequest_detail_text);
        salutationView = (TextView) findViewById(R.id.tv_salutions);
        salutationView.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        llAgesContainer = (LinearLayout)findViewById(R.id.ll_ages_container);
        specifyChildView= (TextView) findViewById(R.id.tv_specify_child_text);
    }

    /**
     * Highlights and scrolls to the list row whose name equals the text in countryView. Before n()
     * has built the popup, countryList is null, so the exception is swallowed and nothing changes.
     */
    void j() {
        try{
            CharSequence country = countryView.getText();
            for (int i = 0; i < countries.size(); i++) {
                CountryItemModel countryItemModel = countries.get(i);
                if (country.toString().equals(countryItemModel.getName())) {
                    if(countryAdapter!=null)
                    countryAdapter.setSelectedPosition(i);
                    countryList.setSelection(i);
                    break;
                }
            }
        }catch(Exception ex){

        }
    }

    /**
     * Builds a new call dialog on each call, shows the support number in it, and keeps it in
     * callDialog. Its cancel and call taps go to listener objects holding this dialog.
     */
    private void k(){
        callDialog = new Dialog(context, R.style.dialog_style_simple);
        callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        callDialog.setContentView(R.layout.layout_call_dialog);
        ModelOutletItem currentOutlet = outlet;
        ((TextView) callDialog.findViewById(R.id.textview_call_no)).setText(AppHelper.supportPhoneNumber);
        callDialog.findViewById(R.id.textview_cancel).setOnClickListener(new DismissPopupClickListener(this));
        ((TextView) callDialog.findViewById(R.id.textview_call)).setOnClickListener(new CallClickListener(this));
        callDialog.show();
    }

    /**
     * Opened from checkOutView. The earliest date allowed is today. The result goes to
     * CheckOutDateSetListener.
     */
    private void l(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE));

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog, new CheckOutDateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }
        datePickerDialog.show();
     }

    /**
     * Opened from checkInView. The earliest date allowed is today. The result goes to
     * CheckInDateSetListener.
     */
    private void m(){
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog, new CheckInDateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    /**
     * Shows the country popup once countries are loaded. The popup, adapter and buttons are
     * created on the first call only; later calls refresh the adapter and resync the highlighted
     * row through j() before showing. While the list is empty, an error dialog asks the user to
     * wait.
     */
    private void n(){
        try {
            if (countries != null && countries.size() != 0) {
                if (countryDialog == null) {
                    countryDialog = new Dialog(getContext(), R.style.dialog_style_animation);
                    countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    countryDialog.setContentView(R.layout.layout_countries_popup);
                    countryAdapter = new CountryListAdapter(getContext());
                    countryList = countryDialog.findViewById(R.id.listview_countries);
                    countryList.setAdapter(countryAdapter);

                    cancelCountryButton = countryDialog.findViewById(R.id.btn_cancal);
                    // Cancel and Done taps go to onClick, and row taps go to onItemClick.
                    cancelCountryButton.setOnClickListener(this);
                    doneCountryButton = countryDialog.findViewById(R.id.btn_done);
                    doneCountryButton.setOnClickListener(this);

                    countryList.setOnItemClickListener(this);

                }
                countryAdapter.setCountries(countries);
                j();
                countryDialog.show();
            } else {
                new ErrorDialog(getContext(), getContext().getResources().getString(R.string.please_wait_countries)).show();
            }
        }catch(Exception ex){

        }
    }

    /**
     * o() to s() each open an ItemSelectionDialog with a title, an option array, the view's
     * current text as the preselection, and a callback object holding this dialog. This one is for
     * the adult count.
     */
    private void o(){
        new ItemSelectionDialog(context, context.getResources().getString(R.string.no_of_guest_adults_text_title),context.getResources().getStringArray(R.array.no_guests_audits_array),adultsCountView.getText().toString(),
                new CaptionTextUpdater(this)).show();
    }

    /**
     * For the guest rooms value.
     */
    private void p(){
        new ItemSelectionDialog(context, context.getResources().getString(R.string.guest_rooms),context.getResources().getStringArray(R.array.no_guests_rooms_array),guestRoomsView.getText().toString(),
                new HeaderTextUpdater(this)).show();
    }

    /**
     * For the children count.
     */
    private void q(){
        new ItemSelectionDialog(context, context.getResources().getString(R.string.no_of_guest_children_text_title),context.getResources().getStringArray(R.array.no_guests_childerns_array),childrenCountView.getText().toString(),
                new SubHeaderTextUpdater(this)).show();
    }

    /**
     * For the number of rooms.
     */
    private void r(){
        new ItemSelectionDialog(context, context.getResources().getString(R.string.no_of_room_text_title),context.getResources().getStringArray(R.array.no_of_rooms_array),roomCountView.getText().toString(),
                new NoteTextUpdater(this)).show();
    }

    /**
     * For the salutation.
     */
    private void s(){
        new ItemSelectionDialog(context, context.getResources().getString(R.string.salutions_text_title), context.getResources().getStringArray(R.array.salutation_array),salutationView.getText().toString(),
                new TextFieldCallback(this)).show();
    }

    /**
     * Validates and submits the form. Highlights on the name, mobile, email, date and room views
     * are cleared first. Each empty required field is then marked selected, and the checks carry
     * on, so every gap is marked in one pass.
     */
    private void t() {

        try {
            firstNameField.setSelected(false);
            lastNameField.setSelected(false);
            mobileField.setSelected(false);
            emailField.setSelected(false);
            checkInView.setSelected(false);
            checkOutView.setSelected(false);
            roomCountView.setSelected(false);
            Boolean isValid = true;
            // Without a network the fields are not checked at all; only a connection error dialog
            // is shown.
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (firstNameField.getText().toString().trim().equals("")) {
                    isValid = false;
                    firstNameField.setSelected(true);
                }
                if (lastNameField.getText().toString().trim().equals("")) {
                    isValid = false;
                    lastNameField.setSelected(true);
                }
                if (mobileField.getText().toString().trim().equals("")) {
                    isValid = false;
                    mobileField.setSelected(true);
                }
                if (emailField.getText().toString().trim().equals("")) {
                    isValid = false;
                    emailField.setSelected(true);
                }
                if (checkInView.getText().toString().trim().equals("")) {
                    isValid = false;
                    checkInView.setSelected(true);
                }
                if (checkOutView.getText().toString().trim().equals("")) {
                    isValid = false;
                    checkOutView.setSelected(true);
                }
                if (roomCountView.getText().toString().trim().equals("")) {
                    isValid = false;
                    roomCountView.setSelected(true);
                }
                if (adultsCountView.getText().toString().trim().equals("")) {
                    isValid = false;
                    adultsCountView.setSelected(true);
                }
                if (childrenCountView.getText().toString().trim().equals("")) {
                    isValid = false;
                    childrenCountView.setSelected(true);
                }

                // Ages are required only when the children count is not "0". Every age row must be
                // filled.
                List<String> ages = null;
                if(!childrenCountView.getText().toString().trim().equals("0")){
                    ages = d();
                    // For example, three age rows with two filled give two ages, which is fewer
                    // than three rows, so the form is invalid.
                    if(ages==null || ages.size()==0 || ages.size() < llAgesContainer.getChildCount())
                        isValid = false;
                }


                if (isValid) {
                    // The date order is checked with a() only after every field has passed.
                    if(a()){
                          submitButton.setBackgroundColor(context.getResources().getColor(R.color.color_blue_dark));


                        AppFlyerAnalyticHandler.trackEvent(context, "booking_form_submit");
                        try {
                            Map<String, String> content = new HashMap<>();

                            // Dots are stripped from the salutation, so "Mr." is sent as "Mr".
                            content.put("salutation", salutationView.getText().toString().trim().replace(".",""));
                            content.put("first_name", firstNameField.getText().toString().trim());
                            content.put("family_name", lastNameField.getText().toString().trim());
                            content.put("email", emailField.getText().toString().trim());
                            content.put("mobile", mobileField.getText().toString().trim());
                            content.put("city", cityField.getText().toString().trim());
                            content.put("country", g());

                            content.put("merchant_id", "" + merchant.getId());
                            content.put("outlet_id", "" + outlet.getId());
                            content.put("check_in_date", b());
                            content.put("check_out_date", c());
                            content.put("number_of_rooms", roomCountView.getText().toString().trim());
                            content.put("number_of_guests", adultsCountView.getText().toString().trim());

                            content.put("number_of_children", childrenCountView.getText().toString().trim());
                            content.put("additional_details", requestDetailField.getText().toString().trim());

                            // Each age gets its own indexed key in row order: children_ages[0],
                            // children_ages[1] and so on.
                            if (ages != null)
                                for (int i = 0; i < ages.size(); i++) {
                                content.put("children_ages[" + i + "]",ages.get(i));
                            }

                            // Common parameters are added to the same map before the request is
                            // queued; the response goes to BookingRequestCallback.
                            ApiRequests.addCommonMapParams(context, content);
                            NetworkRequests.enqueueTaggedString(
                                    context, 11, 1,
                                    ApiConstants.getBookingRequestUrl(), content,
                                    true, new BookingRequestCallback(this));
                        } catch (Exception e) {
                            // A failure while building or queueing the request is only logged; no
                            // error dialog is shown.
                            e.printStackTrace();
                        }
                    }else{
                        // A check-out before the check-in shows an error and highlights the
                        // check-out view.
                        new ErrorDialog(context, context.getResources().getString(R.string.check_out_date_greater)).show();
                        checkOutView.setSelected(true);
                    }
                } else {
                    new ErrorDialog(context, context.getResources().getString(R.string.please_fill_required_fields)).show();
                }
            } else {
                new ErrorDialog(context, context.getResources().getString(R.string.connection_down)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resizes the child age rows to the count in st. Rows are only added or removed at the end, so
     * ages already entered in the remaining rows are kept. For example, with 3 rows, "1" removes
     * the last two and "4" adds one row titled as child 4. A non-numeric st throws before anything
     * changes and is ignored.
     */
    protected void a(String st){
        try{
            int num = (Integer.valueOf(st));
            // Zero hides the hint and clears all rows. The difference computed below is then 0, so
            // nothing more happens.
            if(num==0){
                llAgesContainer.removeAllViews();
                specifyChildView.setVisibility(View.GONE);
            }else
                specifyChildView.setVisibility(View.VISIBLE);


            if(inflater==null)
              inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            childAges = new String[18];
            childAges[0] = "<1";
            for(int i=1; i<18; i++)
                childAges[i] = ""+i;

            String childNoStr = context.getResources().getString(R.string.child_no);
            int existChildren = llAgesContainer.getChildCount();

            int agesCount = num - existChildren;

            if(agesCount>0){
                for(int i=0; i<agesCount; i++){
                    View agesView = inflater.inflate(R.layout.layout_item_child_age,llAgesContainer,false);
                    TextView tvChild = (TextView) agesView.findViewById(R.id.tv_age_child_title);
                    // New rows are numbered from one past the existing rows.
                    tvChild.setText(String.format(childNoStr, existChildren+i+1));
                    TextView ageView = (TextView) agesView.findViewById(R.id.tv_child);
                    // The tag stores the age view's id so that d() can find it again.
                    agesView.setTag(ageView.getId());
                    ageView.setOnClickListener(new ChildSelectClickListener(this));

                    llAgesContainer.addView(agesView);
                }
            }else{
                // Here agesCount is zero or negative; its magnitude is the number of rows to drop
                // from the end.
                int len = -1 * agesCount;
                for(int i=0; i<len; i++)
                    llAgesContainer.removeViewAt(llAgesContainer.getChildCount()-1);
            }

        }catch(Exception ex){

        }
    }

    @Override
    public void onClick(View v) {
       if (v == headerCancelView) {

            try {
                // Hides the keyboard before closing; any error from that is ignored.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(firstNameField.getWindowToken(), 0);
            }catch(Exception ex){
                ex.getStackTrace();
            }

            // The Close event is logged only when a merchant is present. cancel() then dismisses
            // the dialog.
            if(merchant!=null) {
                String properties = "{\"merchant_id\":\"" + merchant.getId() + "\"" + "}";
                AnalyticsEventJsonHandler.logEvent(context, "BookingForm", "Close", properties, false, category,merchant.getCategoriesAnalytics());
            }
            cancel();
        } else if (v == countryView) {
            n();
        } else if (v == cancelCountryButton) {
            // Cancel restores selectedCountry to the stored residence index when that country is
            // in the list. Otherwise the last tapped row stays selected.
            selectedCountry = f();
            countryDialog.dismiss();
        } else if (v == doneCountryButton) {
            // Done writes the chosen name. With no selection, index -1 throws and the text stays
            // as it was.
            countryDialog.dismiss();
            try {
                countryView.setText(countries.get(selectedCountry).getName());
            }catch(Exception ex){

            }
        } else if (v == checkInView){
            m();
        } else if (v == checkOutView){
            l();
        } else if (v == roomCountView){
            r();
        } else if (v == adultsCountView){
          o();
        } else if (v == guestRoomsView){
         p();
        } else if (v == childrenCountView){
          q();
        } else if (v == salutationView){
          s();
        } else if( v == callView){
          k();
        } else if(v == submitButton) {

            // The analytics and Tag Manager events fire before t() runs, so they are sent even
            // when validation fails.
            if(merchant!=null) {
                String properties = "{\"merchant_id\":\"" + merchant.getId() + "\"" + "}";
                AnalyticsEventJsonHandler.logEvent(context, "BookingForm", "submit", properties, false, category,merchant.getCategoriesAnalytics());
            }

            if(merchant !=null && merchant.getCategory()!=null && merchant.getName()!=null) {
                // The description joins the location, category and name with " - " and ends with "
                // - travel_booking_form".
                String gtmEventDescription = UserPreferences.getLocationName(context) + " - " + merchant.getCategory() + " - " + merchant.getName() + " - travel_booking_form";
                TagManagerUtils.pushDataLayerEvent(gtmEventDescription,"booking_form_submit");
            }
          t();
        }
    }

    /**
     * A tap only records the index and highlights the row; countryView changes only when Done is
     * tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == countryList) {
            selectedCountry = position;
            CountryListAdapter adapter = countryAdapter;
            if (adapter != null)
                adapter.setSelectedPosition(position);
        }
    }

    /**
     * Returning false leaves every key event, including back, to the default dialog handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Runs when a message reaches handler. It shows the selected country name, fills the hotel
     * country from hotelCountry when that is set, sets the hotel city from the outlet's
     * neighborhood, and refreshes and resyncs the popup list. With selectedCountry at -1 the first
     * line throws, so the whole update is skipped. Returning true marks the message as handled.
     */
    class CountryLoadCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            try{
            countryView.setText(countries.get(selectedCountry).getName());
            if (hotelCountry != null)
                hotelCountryField.setText(hotelCountry);
                if(outlet!=null)
                hotelCityField.setText(outlet.getNeighborhood());
              if(countryAdapter!=null)
                countryAdapter.setCountries(countries);
                j();
            }catch(Exception ex){

            }
            return true;
        }
    }

}
