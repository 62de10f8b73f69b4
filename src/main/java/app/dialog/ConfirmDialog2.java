/*
 * Asks the user to confirm their date of birth and accept legal terms before a cheers redemption
 * goes ahead. show() displays the dialog and then binds the rule for the given location from the
 * local database. If no rule is stored, it requests the config through CheersConfigCallback. That
 * callback stores the fetched rules through saveCheersRules, which binds them again, or dismisses
 * the dialog if the location is still missing. The bound rule supplies the warning text, the
 * consent sentence with the date placeholder and the values used for the age check on submit.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelCheersConfigApiResponce;
import com.zalmefen.connect.models.ModelCheersRule;
import com.zalmefen.scbentertainer.R;

import app.api.ApiRequests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dialog asking the user to confirm their date of birth and accept the cheers terms.
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

    Context context;
    CustomProgressDialog progressDialog;
    /**
     * Holds the date as dd/MM/yyyy text, the format that displayDateFormat parses in
     * isAgeRestricted and restorePickedDate.
     */
    String selectedDate = null;
    ModelCheersRule cheersRule;
    /**
     * A pickerYear of -1 means no date has been restored yet, so showDatePicker falls back to
     * today; pickerMonth follows Calendar and counts from zero.
     */
    int pickerYear = -1, pickerMonth = -1, pickerDay = -1;
    private SimpleDateFormat serverDateFormat;
    private SimpleDateFormat displayDateFormat;
    private ConfirmListener listener;
    private TextView warningView;
    private AppCompatCheckBox acceptCheckBox;
    private DatePickerDialog2 datePicker;
    private String locationId = null;
    TextView dateView;

    /**
     * Parameterised constructor
     */
    public ConfirmDialog2(Context context, String locationId, ConfirmListener listener) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_cheers_accept);
        this.context = context;
        initViews();
        this.listener = listener;
        this.locationId = locationId;

    }

    /**
     * Subtracts year numbers and takes one off if the birthday's day of the year has not been
     * reached: for day 200 of the birth year against day 150 in a year 30 later, the result is 29.
     */
    private static int ageInYears(Date fromDate, Date toDate) {
        Calendar from = toCalendar(fromDate);
        Calendar to = toCalendar(toDate);

        int diff = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        if (from.get(Calendar.DAY_OF_YEAR) > to.get(Calendar.DAY_OF_YEAR)) {
            diff--;
        }

        return diff;
    }

    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(date);
        return calendar;
    }

    /**
     * When the text has no run of seven spaces, it is prefixed with seven spaces and a separator
     * space, and each "&" is followed by a line break and seven spaces. The first occurrence of
     * search is then underlined, tinted white and made clickable; for example, "Born on X & agree"
     * with search "X" marks just the X.
     */
    SpannableString createClickableSpan(String str, final String search) {
        if (!str.contains("       ")) {
            str = String.format("%s %s", "       ", str);
            str = str.replace("&", "&\n       ");
        }
        SpannableString clickableSpan = new SpannableString(str);
        // underline the search string
        clickableSpan.setSpan(new UnderlineSpan(), str.indexOf(search),
                str.indexOf(search) + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(this);
        clickableSpan.setSpan(clickableLinkSpan, str.indexOf(search),
                str.indexOf(search) + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableSpan.setSpan(new ForegroundColorSpan(Color.WHITE), str.indexOf(search),
                str.indexOf(search) + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return clickableSpan;
    }

    private void requestCheersConfig() {
        ApiRequests.fetchCheersConfig(new CheersConfigCallback(this));
    }

    /**
     * Replaces every stored rule with the fetched list; a null or empty list leaves the database
     * untouched.
     */
    void saveCheersRules(ModelCheersConfigApiResponce responce) {
        if (responce != null && responce.getData() != null && responce.getData().getCheers_rules() != null) {
            List<ModelCheersRule> rules = responce.getData().getCheers_rules();
            if (rules != null && rules.size() > 0) {
                EntertainerDatabaseHandler.init(getContext());
                EntertainerDatabaseHandler.deleteAll(ModelCheersRule.class);
                EntertainerDatabaseHandler.batchCreateIfNotExists(rules, ModelCheersRule.class);
                // The fresh rules may still lack this location; in that case the dialog closes
                // instead of staying without text.
                if (!bindRulesFromDb()) {
                    dismiss();
                }
            }
        }
    }

    private void fetchRulesIfMissing() {
        if (!bindRulesFromDb()) {
            requestCheersConfig();
        }
    }

    /**
     * Returns true only when a rule and a date are present and the age computed from the rule's
     * server date is strictly greater than its age limit. A parse failure returns false, and so
     * does an exactly equal age.
     */
    private boolean isAgeRestricted() {
        try {
            if (cheersRule != null && selectedDate != null) {
                Date todayDate = serverDateFormat.parse(cheersRule.getDate_today());
                Date selected = displayDateFormat.parse(selectedDate);
                return ageInYears(selected, todayDate) > cheersRule.getAge_limit();
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    private boolean bindRulesFromDb() {
        // An empty or null location id closes the dialog at once and reports true, so
        // fetchRulesIfMissing does not start a request.
        if (locationId != null && !locationId.equals("")) {
            EntertainerDatabaseHandler.init(context);
            List<ModelCheersRule> cheersRequests =
                    EntertainerDatabaseHandler.queryByLongField(ModelCheersRule.class,
                            ModelCheersRule.getLocationColumnName(), Long.valueOf(locationId));
            if (cheersRequests != null && cheersRequests.size() > 0) {
                cheersRule = cheersRequests.get(0);
                CharSequence styledText;
                // The licence phrase is checked in two string resources, and the first match is
                // underlined through HTML; if neither is present, the message is shown as plain
                // text.
                if (cheersRule.getMessage_for_legal_terms() != null && cheersRule.getMessage_for_legal_terms().contains(context.getResources().getString(R.string.end_user_licence))) {
                    styledText = Html.fromHtml(cheersRule.getMessage_for_legal_terms().replace(context.getResources().getString(R.string.end_user_licence), String.format("<u>%s</u>", context.getResources().getString(R.string.end_user_licence))));
                    warningView.setText(styledText);
                } else if (cheersRule.getMessage_for_legal_terms() != null && cheersRule.getMessage_for_legal_terms().contains(context.getResources().getString(R.string.end_user_licence_en))) {
                    styledText = Html.fromHtml(cheersRule.getMessage_for_legal_terms().replace(context.getResources().getString(R.string.end_user_licence_en), String.format("<u>%s</u>", context.getResources().getString(R.string.end_user_licence_en))));
                    warningView.setText(styledText);
                } else if (cheersRule.getMessage_for_legal_terms() != null) {
                    warningView.setText(cheersRule.getMessage_for_legal_terms());
                }
                if (cheersRule.getRedemption_confirm_message() != null && cheersRule.getConsent_confirmation_message() != null) {
                    // The literal "DD/MM/YYYY" marks where the date goes: a saved birth date
                    // replaces it and becomes the clickable part, otherwise a localized
                    // placeholder does.
                    if (cheersRule.getConsent_confirmation_message().contains("DD/MM/YYYY")) {
                        String persistedDob = UserPreferences.getDateOfBirth(context);
                        if (persistedDob != null && !persistedDob.equals("")) {
                            selectedDate = persistedDob;
                            // Restoring the saved date into the picker fields makes the picker
                            // open on that date rather than on today.
                            restorePickedDate();
                            dateView.setText(createClickableSpan(cheersRule.getConsent_confirmation_message().replace("DD/MM/YYYY", persistedDob), persistedDob));
                        } else {
                            dateView.setText(createClickableSpan(cheersRule.getConsent_confirmation_message().replace("DD/MM/YYYY",
                                    context.getResources().getString(R.string.dd_mm_yyyy)), context.getResources().getString(R.string.dd_mm_yyyy)));
                        }

                    } else {
                        dateView.setText(cheersRule.getConsent_confirmation_message());
                    }
                }
                return true;
            }
        } else {
            dismiss();
            return true;
        }
        // Reached only when the location id is set but no stored rule matches it.
        return false;
    }

    private void initViews() {
        // The two formats must match the rule's server date (yyyy-MM-dd) and the displayed birth
        // date (dd/MM/yyyy).
        serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        findViewById(R.id.btn_submit_cheers).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        dateView = (TextView) findViewById(R.id.tv_cheers_date);
        // Needed so the clickable span placed by createClickableSpan receives taps.
        dateView.setMovementMethod(LinkMovementMethod.getInstance());
        warningView = (TextView) findViewById(R.id.tv_cheers_warning_message);
        warningView.setOnClickListener(this);
        acceptCheckBox = (AppCompatCheckBox) findViewById(R.id.checkbox_accept_cheers);
    }

    private void restorePickedDate() {
        if (selectedDate != null && displayDateFormat != null) {
            try {
                Date currentDate = displayDateFormat.parse(selectedDate);
                Calendar calender = Calendar.getInstance();
                calender.setTime(currentDate);
                pickerYear = calender.get(Calendar.YEAR);
                pickerMonth = calender.get(Calendar.MONTH);
                // Calendar months start at zero, so March is stored as 2, which is the form the
                // picker receives.
                pickerDay = calender.get(Calendar.DAY_OF_MONTH);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    final void showDatePicker() {
        if (pickerYear == -1) {
            Calendar calendar = Calendar.getInstance();
            pickerYear = calendar.get(Calendar.YEAR);
            pickerMonth = calendar.get(Calendar.MONTH);
            pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // The values are passed in day, month, year order, and the listener gets this dialog so
        // the chosen date can be written back to it.
        datePicker = new DatePickerDialog2(context, pickerDay,
                pickerMonth, pickerYear, new DateSetListener2(this));
        datePicker.show();

    }

    @Override
    public void dismiss() {
        // Closes an open date picker first, so it does not stay on screen after this dialog.
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each branch may pick one follow-up dialog, and it is shown once after the branches.
        Dialog dialogToShow = null;
        if (v.getId() == R.id.btn_submit_cheers) {
            // Submitting needs both the ticked checkbox and a passing age check. Otherwise the
            // rule's age message is shown, or a generic required-fields message when the rule has
            // none.
            if (acceptCheckBox.isChecked() && isAgeRestricted()) {
                if (listener != null) {
                    listener.onAccept();
                }
                dismiss();
            } else if (cheersRule != null && cheersRule.getAge_restriction_message() != null) {
                dialogToShow = new ErrorDialog(this.context, cheersRule.getAge_restriction_message());
            } else {
                dialogToShow = new ErrorDialog(this.context, this.context.getResources().getString(R.string.please_fill_required_fields));
            }
        } else if (v.getId() == R.id.tv_cheers_date) {
            showDatePicker();

        } else if (v.getId() == R.id.tv_cheers_warning_message) {
            dialogToShow = new WebPopupDialog(this.context);
            dialogToShow.setCanceledOnTouchOutside(true);
            ((WebPopupDialog) dialogToShow).showTitle(context.getResources().getString(R.string.end_user_licence));
            ((WebPopupDialog) dialogToShow).loadUrl(ApiConstants.getEndUserLicenceUrl());

        } else if (v.getId() == R.id.iv_close) {
            // Hides the keyboard before cancelling, so it does not stay open over the screen
            // underneath.
            AppHelper.hideKeyboard(getContext());
            this.cancel();
        }

        if (dialogToShow != null) {

            dialogToShow.show();
        }
    }

    @Override
    public void show() {
        super.show();
        // Rules are bound only after the window is shown, so a missing location id dismisses a
        // dialog that is already visible.
        fetchRulesIfMissing();
    }


    /**
     * Interface to register for Confirmation Click Event.
     */
    public interface ConfirmListener {
        void onAccept();

    }

}
