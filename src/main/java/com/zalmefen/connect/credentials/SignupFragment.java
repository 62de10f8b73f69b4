/*
 * Drives an Android sign-up screen: it binds the form's views, tracks which required fields hold
 * text, and shows the form as complete by driving a progress bar between 0 and 100 while restyling
 * the sign-up button. Text changes and agreement-box toggles all funnel into updateSignupButton,
 * while taps go through one onClick dispatcher to the country and date pickers, the policy popups,
 * Facebook login and submitRegistration. Submission validates the form in a fixed order and shows
 * the first failure in an error dialog, or else calls ApiRequests.registerUser with a
 * SessionHandler. handleLoginResponse then stores the session and routes the user. The country
 * list is loaded on resume while it is empty and is shared by both country pickers.
 */
package com.zalmefen.connect.credentials;

import app.action.ActionSender;
import app.api.ApiRequests;
import app.callbacks.ValueListener;
import app.dialog.ConfirmDialog3;
import app.dialog.CountryPickerDialog2;
import app.dialog.CustomProgressDialog;
import app.dialog.DatePickerDialog2;
import app.dialog.ErrorDialog;
import app.dialog.WebPopupDialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.connect.models.CountryItemModel;
import com.zalmefen.connect.models.ModelLoginResponse;
import com.zalmefen.connect.utils.CountriesLoader;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own views: the agreement boxes' check changes, the required fields'
 * text changes, and the taps on buttons, links and picker rows. Each callback tells its source
 * apart by comparing object identity with the stored fields.
 */
public class SignupFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, TextWatcher, View.OnClickListener {

    EditText emailEditText;
    private EditText confirmEmailEditText;
    EditText passwordEditText;
    EditText confirmPasswordEditText;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    EditText vipCodeEditText;
    TextView residenceText;
    TextView dobText;
    /**
     * Read by updateSignupButton as the gender part of form completeness, while submitRegistration
     * validates and sends genderValue instead.
     */
    boolean genderChosen;
    /**
     * Holds the form's completeness as 0 or 100, and updateSignupButton reads its current value to
     * skip animations that would change nothing.
     */
    ProgressBar progressBar;
    TextView nationalityText;
    private Button facebookButton;
    private RelativeLayout residenceLayout;
    private RelativeLayout nationalityLayout;
    private TextView privacyPolicyText;
    private AppCompatCheckBox privacyPolicyCheckBox;
    private AppCompatCheckBox newUserCheckBox;
    private AppCompatCheckBox passwordToggleCheckBox;
    private AppCompatCheckBox confirmPasswordToggleCheckBox;
    private TextView acceptTermsText;
    EditText sukranCodeEditText;
    TextView showSukranLink;
    private RadioGroup genderRadioGroup;
    Button signupButton;

    // emailFilled, confirmEmailFilled, passwordFilled, etc., are for keeping track of which
    // parts of the form have been filled. This allows us to check when the form is finished
    // and dynamically change the progress of the signup button
    private boolean emailFilled;
    private boolean confirmEmailFilled;
    private boolean passwordFilled;
    private boolean confirmPasswordFilled;
    private boolean residenceFilled;
    private boolean firstNameFilled;
    private boolean lastNameFilled;
    private boolean nationalityFilled;
    private boolean dobFilled;

    /**
     * Created with the fragment so that onActivityResult can pass the Facebook login result back
     * to it.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    boolean facebookSignup = false;
    /**
     * When non-null, both the completeness check and submitRegistration stop requiring the two
     * password fields, and the object is sent along with the registration.
     */
    private JSONObject facebookData = null;
    CountryItemModel residenceCountry;
    CountryItemModel nationalityCountry;
    /**
     * Shared by the residence and nationality pickers. While it is empty, tapping either row shows
     * a wait or offline dialog instead of a picker.
     */
    ArrayList<CountryItemModel> countries;

    CustomProgressDialog sessionTracker;

    private DatePickerDialog2 datePickerDialog;
    /**
     * These stay -1 until the date picker first opens, which seeds them. birthMonth is zero-based
     * like Calendar.MONTH, so submission adds 1 to it.
     */
    int birthYear = -1;
    int birthMonth = -1;
    int birthDay = -1;
    /**
     * Must be non-empty for submitRegistration to pass validation, and is sent to the server as it
     * stands.
     */
    String genderValue = null;


    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Starts empty so that loadCountries, run later from onResume, sees the list as needing a
        // load.
        countries = new ArrayList<>();
        // now we need to bind all the views and set all the necessary listeners
        bindViews(root);
        AnalyticsEventJsonHandler.logEvent(getActivity(), "Register", "Open", false);
    }


    /**
     * Binds the views and sets any necessary listeners
     *
     * @param root the root view returned by onCreateView
     */
    private void bindViews(View root) {
        // Each required text field registers this fragment as its TextWatcher, so afterTextChanged
        // can update the matching filled flag.
        emailEditText = (EditText) root.findViewById(R.id.et_email);
        emailEditText.addTextChangedListener(this);
        // Each styled field loads the same asset font afresh through createFromAsset.
        emailEditText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/MuseoSans_500.otf"));
        confirmEmailEditText = (EditText) root.findViewById(R.id.et_confirm_email);
        confirmEmailEditText.addTextChangedListener(this);
        confirmEmailEditText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/MuseoSans_500.otf"));
        // Residence and nationality are chosen by tapping the surrounding layout, which opens a
        // picker. The text views inside display the choice and are watched for changes.
        residenceLayout = (RelativeLayout) root.findViewById(R.id.rlCountry);
        residenceLayout.setOnClickListener(this);
        residenceText = (TextView) root.findViewById(R.id.et_country_of_residence);
        residenceText.addTextChangedListener(this);
        nationalityLayout = (RelativeLayout) root.findViewById(R.id.rl_nationality);
        nationalityLayout.setOnClickListener(this);
        nationalityText = (TextView) root.findViewById(R.id.et_nationality);
        nationalityText.addTextChangedListener(this);
        // The birth-date text is both watched for completeness and clickable to open the date
        // picker.
        dobText = (TextView) root.findViewById(R.id.tv_dob);
        dobText.addTextChangedListener(this);
        dobText.setOnClickListener(this);

        firstNameEditText = (EditText) root.findViewById(R.id.et_first_name);
        firstNameEditText.addTextChangedListener(this);
        firstNameEditText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/MuseoSans_500.otf"));
        lastNameEditText = (EditText) root.findViewById(R.id.et_last_name);
        lastNameEditText.addTextChangedListener(this);
        lastNameEditText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/MuseoSans_500.otf"));
        passwordEditText = (EditText) root.findViewById(R.id.et_password);
        passwordEditText.addTextChangedListener(this);
        passwordEditText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/MuseoSans_500.otf"));

        confirmPasswordEditText = (EditText) root.findViewById(R.id.et_confirm_password);
        confirmPasswordEditText.addTextChangedListener(this);
        confirmPasswordEditText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/MuseoSans_500.otf"));
        facebookButton = (Button) root.findViewById(R.id.btn_facebook_register);
        facebookButton.setOnClickListener(this);
        // Hidden from the start. Its click path in onClick still requires both agreement boxes
        // before a Facebook login begins.
        facebookButton.setVisibility(View.GONE);
        privacyPolicyCheckBox = (AppCompatCheckBox) root.findViewById(R.id.checkbox_privacy_policy);
        // Both agreement boxes report to onCheckedChanged, which rechecks completeness because
        // both must be ticked.
        privacyPolicyCheckBox.setOnCheckedChangeListener(this);
        newUserCheckBox = (AppCompatCheckBox) root.findViewById(R.id.checkbox_new_user);
        newUserCheckBox.setOnCheckedChangeListener(this);
        signupButton = (Button) root.findViewById(R.id.btn_signup);
        signupButton.setOnClickListener(this);
        acceptTermsText = (TextView) root.findViewById(R.id.tv_accept_terms);
        // The agreement captions come from HTML string resources, and tapping either one opens the
        // matching document in a web popup.
        acceptTermsText.setText(Html.fromHtml(this.getString(R.string.i_accept_end_user_license)));
        acceptTermsText.setOnClickListener(this);
        privacyPolicyText = (TextView) root.findViewById(R.id.tv_privacy_policy);
        privacyPolicyText.setText(Html.fromHtml(this.getString(R.string.i_accept_privacy_policy)));
        privacyPolicyText.setOnClickListener(this);
        passwordToggleCheckBox = (AppCompatCheckBox) root.findViewById(R.id.cb_pass_show_hide);
        passwordToggleCheckBox.setOnClickListener(this);
        underlineNewUserCheckBox(passwordToggleCheckBox);

        confirmPasswordToggleCheckBox = (AppCompatCheckBox) root.findViewById(R.id.cb_confirm_pass_show_hide);
        confirmPasswordToggleCheckBox.setOnClickListener(this);
        underlinePrivacyCheckBox(confirmPasswordToggleCheckBox);
        progressBar = (ProgressBar) root.findViewById(R.id.pb_fill_info);
        vipCodeEditText = (EditText) root.findViewById(R.id.et_vip_signup);
        // Starts in the incomplete look, a transparent background with blue text, to match a
        // progress of 0.
        signupButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        signupButton.setTextColor(getResources().getColor(R.color.color_blue));

        // The code field's text is sent only once this link has made the field visible.
        showSukranLink = (TextView)root.findViewById(R.id.tv_show_sukran);
        showSukranLink.setOnClickListener(this);
        sukranCodeEditText = (EditText)root.findViewById(R.id.et_sukran_code);
        sukranCodeEditText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/MuseoSans_500.otf"));
        // The hint reads as the code label followed by the optional label in parentheses.
        sukranCodeEditText.setHint(String.format("%s (%s)",getResources().getString(R.string.sukran_code), getResources().getString(R.string.optional)));
        // This link to start over with another account has no field of its own, so onClick matches
        // it by its id.
        root.findViewById(R.id.tv_different_acount).setOnClickListener(this);

        if(UserPreferences.getValidationEmail(getActivity())!=null){
            UserPreferences.getValidationEmail(getActivity()).equals("");
        }
        genderRadioGroup = (RadioGroup) root.findViewById(R.id.rg_gender);
        // Gender selection goes to GenderCheckedListener, which receives both the fragment and the
        // root view.
        genderRadioGroup.setOnCheckedChangeListener(new GenderCheckedListener(this, root));
    }

    /**
     * Despite its name, underlines the given box's text and attaches a PasswordVisibilityListener
     * to it; bindViews uses it for the password show/hide box.
     */
    public void underlineNewUserCheckBox(AppCompatCheckBox checkBox) {
        checkBox.setPaintFlags(checkBox.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        checkBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
    }

    /**
     * Despite its name, underlines the given box's text and attaches a
     * ConfirmPasswordVisibilityListener to it; bindViews uses it for the confirm-password
     * show/hide box.
     */
    public void underlinePrivacyCheckBox(AppCompatCheckBox checkBox) {
        checkBox.setPaintFlags(checkBox.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        checkBox.setOnCheckedChangeListener(new ConfirmPasswordVisibilityListener(this));
    }


    /**
     * Copies the first address into both email fields so the confirmation matches, and a null
     * address leaves both fields untouched. Each setText fires afterTextChanged, which updates the
     * filled flags and the button.
     */
    public void setEmailFields(String email, String email2) {
        if (null != email) {
            emailEditText.setText(email);
            confirmEmailEditText.setText(email);
        }
    }

    /**
     * Constructs a CountriesLoader only when the list is null or empty, so onResume calls after a
     * successful load do nothing. The loader is given a CountryListCallbackAdapter bound to this
     * fragment.
     */
    protected void loadCountries() {
        if (countries == null || countries.size() == 0) {
            new CountriesLoader(getActivity(), new CountryListCallbackAdapter(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity becomes the ValueListener when it implements that interface.
            // Otherwise the cast fails, the exception is caught and listener stays null.
            listener = (ValueListener) getActivity();
        } catch (ClassCastException e) {
            e.getStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Facebook callback manager, which is how the login
        // started in loginWithFacebook reports back.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        loadCountries();
    }

    @Override
    public void onDetach() {
        // Drops the activity reference so the detached fragment holds no reference to it.
        listener = null;
        super.onDetach();
    }

    ValueListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_signup, container, false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The password show/hide boxes have their own listeners, so only the two agreement boxes
        // can change completeness here.
        if (buttonView == newUserCheckBox || buttonView == privacyPolicyCheckBox) {
            updateSignupButton();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Finds the changed field by comparing s by identity with each view's Editable. A field
        // counts as filled whenever its text is not exactly empty, so a single space counts as
        // filled here but still fails submitRegistration, which trims. Text that matches no field
        // only refreshes the button.
        if (s == emailEditText.getEditableText()) {
            emailFilled = (s == null || !s.toString().equals(""));
        } else if (s == confirmEmailEditText.getEditableText()) {
            confirmEmailFilled = (s == null || !s.toString().equals(""));
        } else if (s == passwordEditText.getEditableText()) {
            passwordFilled = (s == null || !s.toString().equals(""));
        } else if (s == confirmPasswordEditText.getEditableText()) {
            confirmPasswordFilled = (s == null || !s.toString().equals(""));
        } else if (s == residenceText.getEditableText()) {
            residenceFilled = (s == null || !s.toString().equals(""));
        } else if (s == firstNameEditText.getEditableText()) {
            firstNameFilled = (s == null || !s.toString().equals(""));
        } else if (s == lastNameEditText.getEditableText()) {
            lastNameFilled = (s == null || !s.toString().equals(""));
        } else if (s == dobText.getEditableText()) {
            dobFilled = (s == null || !s.toString().equals(""));
        } else if (s == nationalityText.getEditableText()) {
            nationalityFilled = (s == null || !s.toString().equals(""));
        }
        updateSignupButton();
    }

    /**
     * Triggers a rebalancing of the signup button, should be called whenever the state of one
     * of the form elements changes
     */
    final void updateSignupButton() {
        // The form is complete when all required fields are filled (the passwords may be
        // skipped when facebook data is present) and both agreement checkboxes are checked

        boolean formComplete = (emailFilled && nationalityFilled && dobFilled
                && residenceFilled && genderChosen
                && (passwordFilled || (facebookData != null))
                && (confirmPasswordFilled || (facebookData != null))
                && firstNameFilled && lastNameFilled && newUserCheckBox.isChecked() && privacyPolicyCheckBox.isChecked());
        // Both branches return early when the bar already sits at its target, so repeated
        // keystrokes don't restart the 300 ms animation. Example: with every field filled, the
        // first keystroke animates 0 to 100, and later keystrokes see 100 and return.
        if (formComplete) {
            if (progressBar.getProgress() >= 100) {
                return;
            }
            // ObjectAnimator exists only from Honeycomb on, so older platforms set the progress
            // and the filled button colours at once. The animated branch leaves the button colours
            // unchanged here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                animateProgress(100);
            } else {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.INVISIBLE);
                signupButton.setBackgroundColor(getResources().getColor(R.color.color_blue));
                signupButton.setTextColor(getResources().getColor(R.color.color_white));
            }

        } else {
            // A progress of zero means the form already shows as incomplete.
            if (progressBar.getProgress() == 0) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Going back to incomplete, the bar is made visible and the button reset to its
                // outlined look before the bar animates down, so the user sees it drain.
                progressBar.setVisibility(View.VISIBLE);
                signupButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                signupButton.setTextColor(getResources().getColor(R.color.color_blue));
                animateProgress(0);
            } else {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                signupButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                signupButton.setTextColor(getResources().getColor(R.color.color_blue));
            }
        }
    }

    /**
     * Animates the bar's progress property from its current value to i over 300 ms, so a reversal
     * in mid-animation starts from wherever the bar is. ProgressAnimatorListener2 receives the
     * animation's lifecycle events.
     */
    private void animateProgress(int i) {
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress",
                progressBar.getProgress(), i);
        anim.addListener(new ProgressAnimatorListener2(this));
        anim.setDuration(300);
        anim.start();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public static boolean isValidEmail(CharSequence target) {
        boolean result = false;
        try {
            if (target != null)
                result = android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Runs the checks in a fixed order and shows only the first failure: connectivity, required
     * fields, privacy box, licence box, the format of each email, the emails matching, then
     * password length and match. Any exception along the way is printed and no dialog is shown.
     */
    private void submitRegistration() {

        try {

            // Stays null only on the success path, which returns before dialog.show().
            Dialog dialog = null;
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.internet_connection_issue));
            } else if (facebookData == null && (firstNameEditText.getText().toString().trim().equals("") || lastNameEditText.getText().toString().trim().equals("")
                    || emailEditText.getText().toString().trim().equals("") ||
                    confirmEmailEditText.getText().toString().trim().equals("") ||
                    passwordEditText.getText().toString().trim().equals("") ||
                    confirmPasswordEditText.getText().toString().trim().equals("") ||
                    residenceText.getText().toString().trim().equals("") ||
                    dobText.getText().toString().trim().equals("") ||
                    nationalityText.getText().toString().trim().equals("") ||
                    TextUtils.isEmpty(genderValue))) {
                // Reached without Facebook data when any of the nine text fields is blank after
                // trimming, or when no gender value is set.
                dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.please_fill_required_fields));

            } else if (facebookData != null && (firstNameEditText.getText().toString().trim().equals("") || lastNameEditText.getText().toString().trim().equals("")
                    || emailEditText.getText().toString().trim().equals("") ||
                    confirmEmailEditText.getText().toString().trim().equals("") ||
                    residenceText.getText().toString().trim().equals("") ||
                    dobText.getText().toString().trim().equals("") ||
                    nationalityText.getText().toString().trim().equals("") ||
                    TextUtils.isEmpty(genderValue)
            )) {
                // With Facebook data the two password fields are no longer required, but the other
                // seven fields and gender still are.
                dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.please_fill_required_fields));

            } else if (!privacyPolicyCheckBox.isChecked()) {
                dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.please_review_privacy_policy));
            } else if (!newUserCheckBox.isChecked()) {
                dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.please_review_end_user));

            } else if (!isValidEmail(emailEditText.getText().toString().trim())) {
                // Each address is validated on its own before the two are compared, so a malformed
                // confirmation gets its own message rather than the mismatch message.
                dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.enter_valid_email));
            } else if (!isValidEmail(confirmEmailEditText.getText().toString().trim())) {
                dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.enter_valid_confirm_email));
            } else if (!emailEditText.getText().toString().trim().equals(confirmEmailEditText.getText().toString().trim())) {
                dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.confirm_email_and_email_invalid_msg));
            } else if (facebookData == null && passwordEditText.getText().toString().trim().length() < 6) {
                // The 6-character minimum applies after trimming, so "  abc  " counts as 3
                // characters and fails. The same trimmed values are what get sent.
                dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.mimnum_pass_lenght));
            } else if (facebookData == null && confirmPasswordEditText.getText().toString().trim().length() < 6) {
                dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.mimnum_pass_lenght));
            } else if (facebookData == null && !passwordEditText.getText().toString().trim().equals(confirmPasswordEditText.getText().toString().trim())) {
                dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.confirm_password_and_password_invalid_msg));
            } else {
                // Stays null unless the field was revealed. Once the field is visible its
                // untrimmed text is sent, even when that text is empty.
                String sukranCodeStr = null;
                if(sukranCodeEditText.getVisibility() == View.VISIBLE)
                {
                    sukranCodeStr = sukranCodeEditText.getText().toString();
                }
                // A typed VIP code, else the one from a deep link, read from preferences on each
                // submission. handleLoginResponse clears it after a successful registration.
                String vipKey = UserPreferences.getLoginValue(getActivity(), "DEEPLINK_VIP_KEY");
                if (!vipCodeEditText.getText().toString().trim().equals("")) vipKey = vipCodeEditText.getText().toString().trim();
                // The date goes out as day/month/year with zero padding and the month moved up
                // from its zero-based value: day 5, birthMonth 0 and year 1990 become 05/01/1990.
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale. Residence and
                // nationality go out as the chosen countries' short names, or null when none was
                // picked.
                ApiRequests.registerUser(getActivity(), emailEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(), firstNameEditText.getText().toString().trim(),
                        lastNameEditText.getText().toString().trim(), genderValue, getNationalityCode(), String.format(Locale.ENGLISH, "%02d/%02d/%04d", birthDay, birthMonth + 1, birthYear).trim(), getResidenceCode(), vipKey, facebookData, sukranCodeStr, new SessionHandler(this));
                // Returning here skips dialog.show(); the request's outcome goes to the
                // SessionHandler passed above.
                return;
            }
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Tests the tapped view against the stored fields in turn, and the account-switch link is
        // matched by its id last.
        if (v == signupButton) {
            AnalyticsEventJsonHandler.logEvent(getActivity(), "Register", "click_accept_terms", true);
            submitRegistration();
        } else if (v == acceptTermsText) {
            try {
                // The popup closes on a tap outside it, and this licence tap logs two analytics
                // events.
                WebPopupDialog webPopupDialog = new WebPopupDialog(getActivity());
                webPopupDialog.setCanceledOnTouchOutside(true);
                webPopupDialog.showTitle(getResources().getString(R.string.end_user_licence));
                webPopupDialog.loadUrl(ApiConstants.getEndUserLicenseUrl());
                webPopupDialog.show();
                AnalyticsEventJsonHandler.logEvent(getActivity(), "EndUserLicenseAgreement", "Open", true);
                AnalyticsEventJsonHandler.logEvent(getActivity(), "Register", "click_accept_terms", true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (v == privacyPolicyText) {
            try {
                WebPopupDialog webPopupDialog = new WebPopupDialog(getActivity());
                webPopupDialog.setCanceledOnTouchOutside(true);
                webPopupDialog.showTitle(getResources().getString(R.string.privacy_policy));
                webPopupDialog.loadUrl(ApiConstants.getPrivacyPolicyUrl());
                webPopupDialog.show();
            } catch (Exception ex) {
                ex.getStackTrace();
            }

        } else if (v == dobText) {
            showDatePicker();
        } else if (v == residenceLayout) {
            AppHelper.hideKeyboard(getActivity());
            // Without a loaded country list no picker can open: offline shows a connection error,
            // and online shows a please-wait message.
            if (countries == null || countries.size() == 0) {
                Dialog dialog;
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.internet_connection_issue));
                } else if (countries == null || countries.size() == 0) {
                    dialog = new ConfirmDialog3(getActivity(), getResources().getString(R.string.please_wait_countries));
                } else {
                    return;
                }
                dialog.show();
                return;
            }
            // The current residence's short name is passed as the picker's selected value, and it
            // is null when nothing has been chosen yet.
            String selCountry = null;
            if (residenceCountry != null) {
                selCountry = residenceCountry.getShortname();
            }
            CountryPickerDialog2 countryPickerDialog2 = new CountryPickerDialog2(getActivity(), getResources().getString(R.string.country_of_residence), countries, selCountry, new CountrySelectedListener(this));
            countryPickerDialog2.showPopup();
        } else if (v == nationalityLayout) {

            AppHelper.hideKeyboard(getActivity());
            if (countries == null || countries.size() == 0) {
                Dialog dialog;
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.internet_connection_issue));
                } else if (countries == null || countries.size() == 0) {
                    dialog = new ConfirmDialog3(getActivity(), getResources().getString(R.string.please_wait_countries));
                } else {
                    return;
                }
                dialog.show();
                return;
            }
            String selNationality = null;
            if (nationalityCountry != null) {
                selNationality = nationalityCountry.getShortname();
            }
            // Follows the same flow as residence, with nationalityCountry as the preselection and
            // SecondCountrySelectedListener as the callback.
            CountryPickerDialog2 nationalityPickerDialog2 = new CountryPickerDialog2(getActivity(), getResources().getString(R.string.country_of_residence), countries, selNationality, new SecondCountrySelectedListener(this));
            nationalityPickerDialog2.showPopup();
        } else if (v == facebookButton) {
            // The privacy box is checked before the licence box, so with both unticked only the
            // privacy message appears.
            if (!privacyPolicyCheckBox.isChecked()) {
                ErrorDialog errorDialog = new ErrorDialog(getActivity(), getResources().getString(R.string.please_review_privacy_policy));
                errorDialog.show();
                return;
            }
            if (newUserCheckBox.isChecked()) {
                // Marks the flow as a Facebook sign-up before the login starts.
                facebookSignup = true;
                loginWithFacebook();
            } else {
                ErrorDialog errorDialog = new ErrorDialog(getActivity(), getResources().getString(R.string.please_review_end_user));
                errorDialog.show();
            }

        }
        else if(v == showSukranLink)
        {
            // Reveals the field one way: the link hides itself, and nothing in this class hides
            // the field again.
            sukranCodeEditText.setVisibility(View.VISIBLE);
            showSukranLink.setVisibility(View.GONE);
        }else if(v.getId() == R.id.tv_different_acount)
        {
            AppHelper.hideKeyboard(getActivity());
            // Clears the stored validation result and email, then replaces this activity with
            // KeyValidationActivity, so pressing back does not return to this form.
            UserPreferences.setValidationResult(getActivity(),"");
            UserPreferences.setValidationEmail(getActivity(),"");
            startActivity(new Intent(getActivity(),KeyValidationActivity.class));
            getActivity().finish();
        }
    }

    /**
     * The first opening seeds the picker exactly 13 years before today, and later openings reuse
     * the stored date. Example: on day 10 of month index 5 in year Y, the picker opens at day 10,
     * month 5, year Y minus 13. The constructor takes day, month and year in that order.
     */
    private void showDatePicker() {
        if (birthYear == -1) {
            Calendar myCalendar = Calendar.getInstance();
            birthYear = myCalendar.get(Calendar.YEAR) - 13;
            birthMonth = myCalendar.get(Calendar.MONTH);
            birthDay = myCalendar.get(Calendar.DAY_OF_MONTH);
        }
        datePickerDialog = new DatePickerDialog2(getContext(), birthDay, birthMonth, birthYear,
                new DatePickedListener(this));
        // The maximum date is today minus 13 years, so no birth date that makes the user younger
        // than 13 can be picked.
        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -13);
        datePickerDialog.setMaxDate(minCal);
        datePickerDialog.show();
    }


    /**
     * A function which disables the form except for a single view.
     *
     * @param v the view to exempt from the disable sweep
     */
    final void disableFormExcept(View v) {
        // Turns off the buttons, the policy links and the listed text fields, then re-enables v,
        // so v stays usable even when it is one of them. The confirm-email, nationality and
        // birth-date views are not in the list.
        facebookButton.setEnabled(false);
        signupButton.setEnabled(false);
        acceptTermsText.setEnabled(false);
        privacyPolicyText.setEnabled(false);
        emailEditText.setEnabled(false);
        passwordEditText.setEnabled(false);
        confirmPasswordEditText.setEnabled(false);
        firstNameEditText.setEnabled(false);
        lastNameEditText.setEnabled(false);
        residenceText.setEnabled(false);
        vipCodeEditText.setEnabled(false);
        v.setEnabled(true);
    }

    /**
     * Performs the necessary setup needed to enable the fields once more
     */
    final void enableFields() {
        // Skipped once the fragment is no longer attached, so a late callback after the user
        // leaves the screen doesn't touch the views.
        if (getActivity() != null) {
            facebookButton.setEnabled(true);
            signupButton.setEnabled(true);
            acceptTermsText.setEnabled(true);
            privacyPolicyText.setEnabled(true);
            emailEditText.setEnabled(true);
            passwordEditText.setEnabled(true);
            confirmPasswordEditText.setEnabled(true);
            firstNameEditText.setEnabled(true);
            lastNameEditText.setEnabled(true);
            residenceText.setEnabled(true);
            vipCodeEditText.setEnabled(true);
        }
    }


    private void loginWithFacebook() {
        // Freezes the form except for the Facebook button before the login begins, and
        // enableFields reverses this. Only the email read permission is requested, and the result
        // returns through onActivityResult to callbackManager.
        disableFormExcept(facebookButton);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
        JSONObject jsonObject = new JSONObject();
        try {
            // The analytics event carries is_new set to true.
            jsonObject.put("is_new", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsEventJsonHandler.logEvent(getActivity(), "Register", "click_register_facebook", jsonObject, true);
    }


    /**
     * Null when no residence has been chosen, and submitRegistration sends whatever this returns.
     */
    private String getResidenceCode() {
        if (residenceCountry != null) {
            return residenceCountry.getShortname();
        }
        return null;
    }

    private String getNationalityCode() {
        if (nationalityCountry != null) {
            return nationalityCountry.getShortname();
        }
        return null;
    }

    /**
     * Saves the login info and clears the deep-link VIP key so it is not sent with a later
     * registration. Then it routes the user. Member type "3" opens ActivityNewUser. A non-empty
     * VIP key message shows a dialog that cannot be cancelled. Anything else, including null data,
     * goes home.
     */
    final void handleLoginResponse(ModelLoginResponse vcResponse) {
        // The session, the cleared deep-link key and the validation result are all stored before
        // any navigation, because goToHome finishes the activity.
        UserPreferences.saveLoginInfo(vcResponse.getData(), getActivity());
        UserPreferences.putLoginValue(getActivity(), "DEEPLINK_VIP_KEY", null);
        UserPreferences.setValidationResult(getActivity(),"11");
        // The profile sync runs on its own thread, started with the context from
        // AppClass.getAppContext().
        new ProfileSyncThread(AppClass.getAppContext(), null).start();
        ActionSender.send("SIGNUP", null, null);
        if (vcResponse.getData() != null && vcResponse.getData().getMember_type() != null && vcResponse.getData().getMember_type().equals("3")) {
            ActivityNewUser.start(getActivity());
        } else if (vcResponse.getData() != null && !TextUtils.isEmpty(vcResponse.getData().getVipkeySuccessMsg())) {
            // The dialog can't be dismissed by the back key or an outside tap, so the user leaves
            // it only through its own control, which reports to DismissCallbackListener.
            Dialog confDialog = new ConfirmDialog3(getActivity(), vcResponse.getData().getVipkeySuccessMsg(), new DismissCallbackListener(this));
            confDialog.setCancelable(false);
            confDialog.setCanceledOnTouchOutside(false);
            confDialog.show();
        } else {
            goToHome();
        }
    }

    /**
     * Starts HomeFragmentActivity in a fresh task with from_register set and clears the old task
     * so back cannot return to sign-up, then reports RESULT_OK to the caller and finishes.
     * setFlags must come first because it overwrites all flags, and addFlags then ORs the task
     * flags in.
     */
    public void goToHome() {
        Intent i = new Intent(getActivity(), HomeFragmentActivity.class);
        i.putExtra("from_register", true);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        Intent data = new Intent();
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }


    /**
     * Creates the fragment with an empty arguments bundle attached.
     */
    public static SignupFragment newInstance() {
        SignupFragment fragment = new SignupFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


}
