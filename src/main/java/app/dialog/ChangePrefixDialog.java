/*
 * Edits four request prefix strings in one form. initViews pre-fills each field with the current
 * value from ApiConstants. Submit writes all four fields to AppPreferences under the keys
 * "prefix", "prefix_analytics", "prefix_redemption" and "prefix_messaging" and then closes the
 * dialog. Only the submit button saves; closing the dialog any other way discards the edits.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

public class ChangePrefixDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private EditText prefixInput, analyticsPrefixInput, redemptionPrefixInput, messagingPrefixInput;
    private TextView submitButton;

    /**
     * Parameterised constructor
     */
    public ChangePrefixDialog(Activity activity) {
        super(activity, R.style.dialog_style_simple);
        // Lets the window shrink when the soft keyboard opens, so the lower input fields stay
        // reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_change_prefix);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        prefixInput = (EditText) findViewById(R.id.et_prefix);
        analyticsPrefixInput = (EditText) findViewById(R.id.et_prefix_analytics);
        redemptionPrefixInput = (EditText) findViewById(R.id.et_prefix_redemption);
        messagingPrefixInput = (EditText) findViewById(R.id.et_prefix_messaging);
        prefixInput.setText(ApiConstants.getPrefix());
        analyticsPrefixInput.setText(ApiConstants.getAnalyticsPrefix());
        redemptionPrefixInput.setText(ApiConstants.getRedemptionPrefix());
        messagingPrefixInput.setText(ApiConstants.getMessagingPrefix());
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            // Each field's text is stored as typed, including an empty string, and the values go
            // to the application context rather than the dialog's activity.
            AppPreferences.putString(AppClass.getAppContext(), "prefix", prefixInput.getText().toString());
            AppPreferences.putString(AppClass.getAppContext(), "prefix_analytics", analyticsPrefixInput.getText().toString());
            AppPreferences.putString(AppClass.getAppContext(), "prefix_redemption", redemptionPrefixInput.getText().toString());
            AppPreferences.putString(AppClass.getAppContext(), "prefix_messaging", messagingPrefixInput.getText().toString());
            cancel();
        }
    }
}
