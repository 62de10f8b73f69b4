/*
 * Presents a screen with three routes for a new user. The buy option goes straight to the home
 * screen with a flag of true. The try option opens a dialog, and confirming it goes home with the
 * flag false. The confirm button checks the typed VIP key locally, then requests its status from
 * the server. openHome starts the home activity on a fresh task, passing the flag under this
 * class's name, and closes this screen. The trimmed key is kept in vipKey, and the request's reply
 * goes to a VipKeyResponseListener built around this activity.
 */
package com.zalmefen.connect.credentials;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import app.api.ApiRequests;
import app.dialog.ConfirmDialog3;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;
import app.entertainer.core.dialog.TryNewUserDialog;

public class ActivityNewUser extends AppCompatActivity implements View.OnClickListener {


    String vipKey;
    CustomProgressDialog progressDialog;

    /**
     * Opens the screen without a transition animation, and the calling activity stays on the back
     * stack.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ActivityNewUser.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    /**
     * The flag is stored under this class's fully qualified name, so the home screen must read it
     * with that same key. CLEAR_TASK together with NEW_TASK empties the current task, so once
     * finish() runs the home screen is alone in the task and back cannot return here.
     */
    void openHome(boolean navigateToLogin) {
        Intent intent = new Intent(ActivityNewUser.this, HomeFragmentActivity.class);
        intent.putExtra(ActivityNewUser.class.getName(), navigateToLogin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }

    private EditText vipKeyField;

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {

    }



    /**
     * The checks run in order, network first: an offline user with an empty key sees the
     * connection error, not the missing-key one. Trimming means a key made only of spaces counts
     * as empty. Any exception is only printed and no dialog appears.
     */
    private void validateVipKey(boolean isTrynew) {

        try {
            vipKey = vipKeyField.getText().toString().trim();
            Dialog dlg;
            if (!NetworkUtils.isNetworkAvailable(this)) {
                dlg = new ErrorDialog(ActivityNewUser.this, getResources().getString(R.string.connection_down));
                dlg.show();
            } else if (vipKey.equals("")) {
                dlg = new ErrorDialog(ActivityNewUser.this, getResources().getString(R.string.vip_key_required));
                dlg.show();
            } else {
                // isTrynew is passed through unchanged, and the confirm button always passes
                // false.
                ApiRequests.fetchVipKeyStatus(this,isTrynew, vipKey, new VipKeyResponseListener(this));
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Back and outside touches cannot dismiss the dialog, so its own button is the only way out.
     * The listener is given this activity.
     */
    final void showMessageDialog(String message) {

        Dialog dlg = new ConfirmDialog3(this, message, new ActivityDismissListener(this));
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();


    }


    private void initViews() {

        findViewById(R.id.rl_container_try_new).setOnClickListener(this);
        findViewById(R.id.rl_container_buy_new).setOnClickListener(this);

        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(this);
        vipKeyField = findViewById(R.id.et_vip_code);

    }

    @Override
    public void onClick(View v) {

        // Buy goes home with the flag true. Try goes home with the flag false, but only through
        // the dialog's confirm callback.
        if (v.getId() == R.id.rl_container_buy_new) {

            openHome(true);
        } else if (v.getId() == R.id.rl_container_try_new) {

            new TryNewUserDialog(this, new TryNewUserCallback(this)).show();

        } else if (v.getId() == R.id.btn_confirm) {
            validateVipKey(false);

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        initViews();
        AppClass.updateAnalyticsSession();

    }


}
