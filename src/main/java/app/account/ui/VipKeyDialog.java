/*
 * A dialog where the user enters a VIP key and submits it. OK checks for a network and a non-blank
 * key, then submitVipKey sends the trimmed key through ApiRequests.fetchVipKeyStatus with a
 * VipKeyRequestCallback. That callback reads context, vipKey and loadingDialog from this dialog
 * and calls back into showError and showRetryDialog. Accepting the retry prompt submits again with
 * add set to true.
 */
package app.account.ui;

import app.api.ApiRequests;
import app.dialog.ConfirmDialog2;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

public class VipKeyDialog extends Dialog implements View.OnClickListener {
    Context context;
    private EditText keyInput;
    private ConfirmDialog2 retryDialog;
    private ConfirmDialog2.ConfirmListener retryListener = new RetryClickListener(this);
    /**
     * Holds the trimmed key of the latest submission, which the callback reads for tracking.
     */
    String vipKey;
    private TextView okButton, cancelButton, errorText;
    CustomProgressDialog loadingDialog;

    public VipKeyDialog(Context context, String vipKey) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_vip_key);
        this.context = context;
        cancelButton = (TextView) findViewById(R.id.tv_header_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.textview_message_error);
        keyInput = (EditText) findViewById(R.id.edittext_vip_key);
        // A non-blank key passed in is prefilled, and RefreshTask is scheduled on this dialog
        // after 1500 ms.
        if (vipKey != null && !vipKey.trim().equals("")) {
            keyInput.setText(vipKey);
            new Handler().postDelayed(new RefreshTask(this), 1500);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton)
            cancel();
        else if (view == okButton) {
            // Clearing the inline error first keeps an old message from sitting beside a new
            // attempt.
            errorText.setText("");
            Dialog errorDialog;
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                if (!keyInput.getText().toString().trim().equals(""))
                    submitVipKey(false);
                else {
                    errorDialog = new ErrorDialog(getContext(), getContext().getResources().getString(R.string.vip_key_required));
                    errorDialog.show();
                }

            } else {
                errorDialog = new ErrorDialog(getContext(), getContext().getResources().getString(R.string.connection_down));
                errorDialog.show();
            }
        }
    }

    final void showError(String str) {
        errorText.setText(str);
    }

    void showRetryDialog(String message) {
        // A retry prompt already on screen is dismissed before the new one is shown, so two
        // prompts never stack.
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
            retryDialog = new ConfirmDialog2(context, message, retryListener);
        } else
            retryDialog = new ConfirmDialog2(context, message, retryListener);
        retryDialog.show();
    }

    void submitVipKey(boolean add) {
        try {
            vipKey = keyInput.getText().toString().trim();
            ApiRequests.fetchVipKeyStatus(context, add, vipKey, new VipKeyRequestCallback(this));
        } catch (Exception e) {
            // A failure while building or sending the request shows the generic error inline
            // instead of in a popup.
            e.printStackTrace();
            showError(context.getResources().getString(R.string.opps_wrong));
        }
    }
}
