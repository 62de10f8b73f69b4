/*
 * Entry screen that decides where a launch goes. onCreate starts a config sync and, if root
 * checking is on and the device is rooted, shows a blocking error dialog; otherwise startAfterInit
 * starts AppsFlyer and either navigates at once or, with Branch on, posts DelayedStartTask for 5
 * seconds while the Branch session from onStart reports to BranchInitCallback. Both of those call
 * navigateAfterSplash, which sends a stored user to HomeFragmentActivity and anyone else to
 * CredentialsFragmentActivity, and finishes this activity on every path. onClick serves the pager
 * arrows and the sign-in, register and close buttons.
 */
package com.zalmefen.scbentertainer;

import app.dialog.ErrorDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalmefen.connect.analyticshandlers.AppFlyerAnalyticHandler;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.credentials.CredentialsFragmentActivity;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.connect.utils.ConfigSyncThread;
import com.zalmefen.connect.utils.SessionHandler;
import com.zalmefen.connect.wlutils.FeatureFlags;

import io.branch.referral.Branch;

public class ActivityLanding extends AppCompatActivity implements View.OnClickListener {

    private ViewPager pager;

    /**
     * flag is passed on to CredentialsFragmentActivity.start only when no user id is stored, and
     * may be overridden there by the saved validation result.
     */
    final void navigateAfterSplash(int flag) {
        // Launches that brought an existing task to the front take a separate path: a stored user
        // is sent home in a cleared new task, and a logged-out user only has this activity
        // finished, without opening credentials.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {

            if (UserPreferences.getUserId(this) != null) {
                Intent intent = new Intent(this, HomeFragmentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    Bundle bundle = getIntent().getExtras();
                    // The launching extras are nested whole under one key so HomeFragmentActivity
                    // receives them as a single Bundle.
                    intent.putExtra("engagement_push_notification_data_payload_in_kill_state", bundle);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            finish();

            return;
        }

        if ((UserPreferences.getUserId(this) != null)) {
            Intent intent = new Intent(this, HomeFragmentActivity.class);

            // setFlags replaces the flags rather than adding; no task clearing is done here
            // because this activity finishes right after.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                intent.putExtra("engagement_push_notification_data_payload_in_kill_state", bundle);
            }

            startActivity(intent);
            finish();

        } else {
            // With a saved validation email, result "10" forces flag 1 and "11" forces flag 0, the
            // values the register and sign-in buttons pass; any other result keeps the caller's
            // flag. Example: DelayedStartTask passes 0, and a stored "10" turns it into 1.
            if(UserPreferences.getValidationEmail(this) != null
                    && UserPreferences.getValidationResult(this).equals("10")) {
                flag = 1;
            } else if(UserPreferences.getValidationEmail(this) != null
                    && UserPreferences.getValidationResult(this).equals("11")) {
                flag = 0;
            }
            CredentialsFragmentActivity.start(this, flag);
            finish();
        }
    }

    private void startAfterInit() {
        AppFlyerAnalyticHandler.initializeAppsFlyerSdk(this);
        // With Branch on, navigation waits 5000 ms for the Branch session from onStart; whichever
        // of BranchInitCallback and DelayedStartTask navigates first finishes this activity, and
        // DelayedStartTask then returns on isFinishing. If the Branch callback returns without
        // navigating, the task still moves on after the delay.
        if (FeatureFlags.branchEnabled) {
            Handler handler = new Handler();
            handler.postDelayed(new DelayedStartTask(this), 5000);
        } else {
            navigateAfterSplash(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 0 or 1 closes the landing screen too; any other result
        // keeps it.
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == 0 || requestCode == 1)) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        ViewPager viewPager;
        int currentItem;
        switch (view.getId()) {
            case R.id.iv_next_img: {
                // Arrow cases assign the target page and break to the shared setCurrentItem call
                // below the switch; every other case, and an arrow at its limit, returns before
                // it. Back stops at page 0.
                if (pager.getCurrentItem() < pager.getAdapter().getCount()) {
                    viewPager = pager;
                    currentItem = pager.getCurrentItem() + 1;
                } else
                    return;
            }
            break;
            case R.id.iv_back_img: {
                if (pager.getCurrentItem() > 0) {
                    viewPager = pager;
                    currentItem = pager.getCurrentItem() - 1;
                } else
                    return;
            }
            break;
            case R.id.tv_skip:
            case R.id.iv_back:
                finish();
                return;
            // Unlike navigateAfterSplash, these open credentials without finishing this activity.
            case R.id.tv_register:
                CredentialsFragmentActivity.start(this, 1);
                return;
            case R.id.tv_sign_in:
                CredentialsFragmentActivity.start(this, 0);
                return;
            default:
                return;
        }
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config sync thread starts before the root check, so it runs even when the dialog
        // blocks the rest of startup.
        new ConfigSyncThread(AppClass.getAppContext(), null).start();
        if (FeatureFlags.rootCheckEnabled && (SessionHandler.isDeviceRooted())) {
            Dialog dialog = new ErrorDialog(ActivityLanding.this,
                    ActivityLanding.this.getResources().getString(R.string.rooted_device_msg),
                    new LandingFinishListener(this));
            // Back and outside touches can't dismiss the dialog; its OK button, through
            // LandingFinishListener, finishes the activity, and startAfterInit is never reached.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            startAfterInit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Storing the new intent makes later getIntent calls, including navigateAfterSplash's flag
        // and extras checks and the Branch data passed in onStart, see the latest launch.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On a rooted device Tag Manager and the Branch session are skipped even if
        // rootCheckEnabled is off, so with Branch on only DelayedStartTask can navigate then.
        if (!SessionHandler.isDeviceRooted()) {
            TagManagerUtils.initTagManager(this);

            //BRANCH INIT CALL
            if (FeatureFlags.branchEnabled) {
                Branch.getInstance().initSession(new BranchInitCallback(this), this.getIntent().getData(), this);
            }
        }
    }
}
