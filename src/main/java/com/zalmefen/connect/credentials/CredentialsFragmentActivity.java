/*
 * Hosts the sign-in and register tabs in a ViewPager, choosing which tabs exist from the stored
 * validation email and result. Index 1 is selected by a request code of 1, by the register deep
 * link (at creation or through onNewIntent), and by the onPair and onCount callbacks. onMessage
 * selects index 0. If a user id is already stored, the screen opens the home activity and finishes
 * right after building its tabs. On each resume, when the root check is enabled and the device
 * reports as rooted, a non-cancelable error dialog is shown.
 */
package com.zalmefen.connect.credentials;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalmefen.connect.analyticshandlers.AppFlyerAnalyticHandler;
import com.zalmefen.connect.common.AppFlags;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.connect.utils.RootUtils;
import com.zalmefen.connect.wlutils.FeatureFlags;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import app.home.adapter.MerchantTabsPagerAdapter;
import app.callbacks.ValueListener;
import app.dialog.ErrorDialog;

public class CredentialsFragmentActivity extends AppCompatActivity implements ValueListener, View.OnClickListener {

    private MerchantTabsPagerAdapter adapter;
    private ViewPager pager;
    private ImageView backButton;


    /**
     * The request code is also put in the extras under "REQUEST_CODE". onCreate reacts only to the
     * value 1, which selects the second tab. The screen is started for a result, so the parent
     * receives this same code back.
     */
    public static void start(Activity parent, int requestFrag) {
        Intent intent = new Intent(parent, CredentialsFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("REQUEST_CODE", requestFrag);
        parent.startActivityForResult(intent, requestFrag);

    }

    /**
     * Only debug builds get the long-press handler; otherwise the image has none.
     */
    private void setupDebugLongClick() {
        if (AppFlags.debugEnabled) {
            findViewById(R.id.imageView).setOnLongClickListener(new DialogLongClickListener(this));
        }
    }

    @Override
    public void onMessage(String message) {
        try {
            // If the fragment at position 0 is not a LoginFragment, the ClassCastException is
            // caught and printed and nothing changes. A null fragment also leaves the pager where
            // it is.
            LoginFragment fragment = (LoginFragment) adapter.getFragment(0);
            if (fragment != null) {
                fragment.setEmail(message);
                pager.setCurrentItem(0);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void onPair(String email, String cardNumber) {
        try {
            // Same pattern for position 1: a null fragment or a failed cast to SignupFragment
            // leaves both the fields and the current page unchanged.
            SignupFragment fragment = (SignupFragment) adapter.getFragment(1);
            if (fragment != null) {
                fragment.setEmailFields(email, cardNumber);
                pager.setCurrentItem(1);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void onCount(int count) {
        // count is ignored, and any call moves to the second page. With a one-tab pager, ViewPager
        // clamps the index to the last page.
        if (pager != null)
            pager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {
        // supportFinishAfterTransition plays a shared-element exit when one is set up. If it
        // throws, finish() still closes the screen.
        if(v == backButton){
            try {
                supportFinishAfterTransition();
            }catch (Exception e){
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credentials);

        AppFlyerAnalyticHandler.initializeAppsFlyerSdk(this);
        backButton = findViewById(R.id.backImageView);
        backButton.setOnClickListener(this);
        AppClass.applyLocale();
        String[] tabString ;
        // "10": validated but not registered yet, "11": validated and already registered
        if(!TextUtils.isEmpty(UserPreferences.getValidationEmail(AppClass.getAppContext()))
                && UserPreferences.getValidationResult(CredentialsFragmentActivity.this).equals("10")){
            // One tab only, so the adapter below receives a count of 1. The fallback branch gives
            // 2.
            tabString = new String[]{getResources().getString(R.string.register)};


        }else if(!TextUtils.isEmpty(UserPreferences.getValidationEmail(AppClass.getAppContext()))
                && UserPreferences.getValidationResult(CredentialsFragmentActivity.this).equals("11")){
            tabString = new String[]{getResources().getString(R.string.sign_in)};
        }else{
            tabString = new String[]{getResources().getString(R.string.sign_in), getResources().getString(R.string.register)};
        }


        // Example: with a stored email and result "10", tabString holds just the register title,
        // and the adapter gets that title with a count of 1.
        adapter = new MerchantTabsPagerAdapter(getSupportFragmentManager(), tabString, tabString.length);
        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(pager);

        if (getIntent() != null) {

            // Only a request code of exactly 1 changes the page. Any other value, or a missing
            // extra, keeps the first tab.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("REQUEST_CODE")
                    && getIntent().getExtras().getInt("REQUEST_CODE") == 1) {
                pager.setCurrentItem(1);
            }

            // The host is null-checked before equals here. onNewIntent reaches the same result by
            // calling equals on the resource string instead.
            if (getIntent().getData() != null && getIntent().getData().getHost() != null
                    && getIntent().getData().getHost().equals(getResources().getString(R.string.register_deeplink))) {

                pager.setCurrentItem(1);
            }
        }
        // This check runs after the pager is built. finish() does not return from onCreate, so
        // setupDebugLongClick below still runs.
        if (UserPreferences.getUserId(this) != null) {
            Intent intent = new Intent(CredentialsFragmentActivity.this, HomeFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();

        }
        setupDebugLongClick();
    }


    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // The register deep link, while this screen is already open on top.
        if (intent.getData() != null && getResources().getString(R.string.register_deeplink).equals(intent.getData().getHost())) {
            pager.setCurrentItem(1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the dialog is shown again each time the screen returns to
        // the foreground on a rooted device. The listener is given this activity.
        if(FeatureFlags.rootCheckEnabled){
            if(RootUtils.isDeviceRooted()){
                Dialog dialog = new ErrorDialog(this, getResources().getString(R.string.rooted_device_msg), new FinishActivityListener(this));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

    }
}
