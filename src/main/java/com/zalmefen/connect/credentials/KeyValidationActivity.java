/*
 * Lets a user enter an email and a company key split across several boxes, then submits both for
 * validation. At creation the panel is hidden and the box layout is requested from the server.
 * KeyConfigCallback then builds the boxes from the returned configuration or calls
 * showDefaultContent, and only then is the panel shown. When the configuration field is set, it
 * decides the box count and lengths used by getKey and validateKeyBoxes; when null, both use three
 * boxes of three. Each resume forwards to the credentials screen if a deep-link VIP key is stored.
 */
package com.zalmefen.connect.credentials;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmefen.connect.common.AppFlags;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.KeyValidationScreenContentModel;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;

import app.api.ApiRequests;
import app.api.AppVersion;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

public class KeyValidationActivity extends Activity implements View.OnClickListener {

    EditText emailField;
    CustomProgressDialog progressDialog;
    private Button submitButton;
    private LinearLayout parentPanel;
    private LinearLayout boxesContainer;
    ArrayList<EditText> keyBoxes;
    TextView welcomeText;
    TextView keyInputMessage;
    KeyValidationScreenContentModel.Configuration configuration;

    /**
     * boxLengths is a comma-separated list with one length per box. For example, count 3 with
     * "4,4,2" gives boxes capped at 4, 4 and 2 characters. Fewer entries than count, or an entry
     * that is not a number, throws, and KeyConfigCallback catches that. The separator text goes
     * between boxes, or a spacer view when it is null or empty, and nothing follows the last box.
     * keyBoxes is rebuilt on every call, and the panel is shown only after all boxes are added.
     */
    void buildKeyBoxes(int count, String boxLengths, String seperator) {

        boxesContainer.removeAllViews();
        boxesContainer.setWeightSum(count);
        keyBoxes = new ArrayList<>();

        LayoutInflater layoutInflater = getLayoutInflater();
        for (int index = 0; index < count; index++) {
            EditText box = (EditText) layoutInflater.inflate(R.layout.edittext_keyvalidation, boxesContainer, false);
            boxesContainer.addView(box);
            keyBoxes.add(box);
            setupBox(box, count, Integer.parseInt(boxLengths.split(",")[index]));
            if (index < (count - 1)) {
                if (seperator == null || seperator.equalsIgnoreCase("")) {
                    boxesContainer.addView(layoutInflater.inflate(R.layout.view_space, boxesContainer, false));
                } else {

                    TextView textView = (TextView) layoutInflater.inflate(R.layout.view_key_separator, boxesContainer, false);
                    textView.setText(seperator);
                    boxesContainer.addView(textView);
                }
            }
        }

        parentPanel.setVisibility(View.VISIBLE);
    }

    private void loadConfiguration() {

        // When offline, no request is sent, so no callback builds the boxes and the panel stays
        // hidden.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Dialog dlg = new ErrorDialog(KeyValidationActivity.this, getResources().getString(R.string.connection_down));
            dlg.show();
        } else {
            ApiRequests.fetchKeyValidationContent(new KeyConfigCallback(this));
        }

    }

    /**
     * The literal values here match the defaults used in getKey and validateKeyBoxes.
     */
    final void showDefaultContent() {
        welcomeText.setText(getString(R.string.key_validation_welcome));
        keyInputMessage.setText(getString(R.string.enter_wl_key));
        buildKeyBoxes(3, "3,3,3", "-");

    }

    private void setupLogoLongClick() {
        if (AppFlags.debugEnabled) {
            findViewById(R.id.iv_logo_wl).setOnLongClickListener(new KeyValidationLongClickListener(this));
        }
    }


    private void initViews() {

        progressDialog = new CustomProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        parentPanel = findViewById(R.id.parent_panel_validation_screen);
        parentPanel.setVisibility(View.GONE);
        submitButton = findViewById(R.id.btn_submit_key);
        submitButton.setOnClickListener(this);
        emailField = findViewById(R.id.edtxt_useremail);
        boxesContainer = findViewById(R.id.ll_boxes_container);
        TextView privacyView = findViewById(R.id.tv_ibq_key_title);
        welcomeText = findViewById(R.id.tv_welcome_message);
        keyInputMessage = findViewById(R.id.tv_key_input_message);
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        loadConfiguration();
        findViewById(R.id.tv_signin_existing_user).setOnClickListener(this);
        setupLogoLongClick();
    }

    /**
     * The first failing check shows its dialog and stops: network, empty email, email format, then
     * box lengths. validateKeyBoxes shows no dialog; it only marks the wrong boxes. The key is
     * handed to the callback so it can be stored on success.
     */
    private void validateAndSubmit() {
        Dialog dlg;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            dlg = new ErrorDialog(this, getResources().getString(R.string.connection_down));
            dlg.show();
        } else if (emailField.getText().toString().trim().equals("")) {
            dlg = new ErrorDialog(this, getResources().getString(R.string.please_enter_email));
            dlg.show();
        } else if (!AppVersion.isValidEmail(emailField.getText())) {
            dlg = new ErrorDialog(this, getResources().getString(R.string.enter_valid_email));
            dlg.show();
        } else if (validateKeyBoxes()) {
            String email = emailField.getText().toString().trim();
            String key = getKey();
            ApiRequests.validateEmailKey(this, email, key, new KeyValidationCallback(this, key));

        }
    }


    /**
     * Joins the boxes' text without the separator, so "ABC", "DEF", "GHI" gives "ABCDEFGHI". The
     * count matches the built boxes because the configuration is set before buildKeyBoxes and
     * cleared whenever building fails.
     */
    public String getKey() {

        String finalKey = "";
        int boxcount = 3;
        if (configuration != null)
            boxcount = configuration.getNumberOfBoxes();

        for (int i = 0; i < boxcount; i++) {
            finalKey += keyBoxes.get(i).getText();
        }
        return finalKey;
    }


    /**
     * count is passed to the watcher as the number of boxes it scans for focus.
     */
    public void setupBox(EditText box, int count, int length) {
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        box.addTextChangedListener(new KeyBoxTextWatcher(this, length, count));
    }

    /**
     * Every box is checked, not just the first wrong one, so all wrong boxes get marked, and the
     * result is true only if every length matches. Example: pattern "3,3,3" with "ABC", "DE",
     * "FGH" marks the second box and returns false.
     */
    public boolean validateKeyBoxes() {
        boolean flag = true;
        int boxCount = 3;
        String pattern = "3,3,3";
        if (configuration != null) {
            boxCount = configuration.getNumberOfBoxes();
            pattern = configuration.getKeyInputPattern();
        }


        for (int i = 0; i < boxCount; i++) {
            if (keyBoxes.get(i).getText().length() != Integer.parseInt(pattern.split(",")[i])) {
                keyBoxes.get(i).setSelected(true);
                flag = false;
            }
        }

        return flag;
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {

            validateAndSubmit();
        } else if (v.getId() == R.id.tv_signin_existing_user) {
            CredentialsFragmentActivity.start(this, 0);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compnay_validation);
        initViews();
    }


    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A VIP key from a deep link needs no company key: forward to the credentials screen.
        if (UserPreferences.getLoginValue(KeyValidationActivity.this, "DEEPLINK_VIP_KEY") != null) {
            CredentialsFragmentActivity.start(this, 0);
            finish();
        }

    }




}
