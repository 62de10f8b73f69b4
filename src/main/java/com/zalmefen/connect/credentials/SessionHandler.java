/*
 * Runs the signup form through one registration request. On start it hides the keyboard, shows a
 * progress dialog and locks the form except for the signup button. On completion it closes that
 * dialog and reads the login response, then shows an error, prompts an existing user, or finishes
 * registration and logs analytics events. On an error response it shows the server's message. All
 * state it touches is owned by the given fragment, and enableFields unlocks the form once a result
 * or error response has been handled.
 */
package com.zalmefen.connect.credentials;

import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;
import app.api.ApiCallback;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.analyticshandlers.AppFlyerAnalyticHandler;
import com.zalmefen.connect.analyticshandlers.FirebaseAnalyticsEventHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelLoginInfo;
import com.zalmefen.connect.models.ModelLoginResponse;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

import org.json.JSONObject;

class SessionHandler extends ApiCallback {
    final SignupFragment fragment;

    SessionHandler(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestStarted() {
        // All UI work is skipped when the fragment has no activity or the activity is closing, so
        // no dialog is created for a window that is going away.
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        AppHelper.hideKeyboard(this.fragment.getActivity());
        // The progress dialog is created once and kept on the fragment, so later requests reuse it
        // and both completion paths can cancel it.
        if (this.fragment.sessionTracker == null) {
            this.fragment.sessionTracker = new CustomProgressDialog(this.fragment.getActivity());
        }
        this.fragment.sessionTracker.show();
        this.fragment.disableFormExcept(this.fragment.signupButton);
    }

    @Override
    public void requestCompleted(Object response) {
        Dialog dialog;
        // When the screen is gone, the response goes straight to the base class with no dialogs
        // and no form changes.
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing() || !this.fragment.isAdded()) {
            super.requestCompleted(response);
            return;
        }
        // A destroyed activity ends the callback without passing the result on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.fragment.getActivity().isDestroyed()) {
            return;
        }
        // The progress dialog is closed before any result dialog opens, so it is not left on top
        // of the outcome.
        if (this.fragment.sessionTracker != null && this.fragment.sessionTracker.isShowing()) {
            this.fragment.sessionTracker.cancel();
        }
        try {
            // A response of any other type makes this cast throw, which lands in the catch below
            // and shows a connectivity or generic message.
            ModelLoginResponse loginInfo = (ModelLoginResponse) response;
            // With status 200, the outcome depends on the data. Missing data shows a failure
            // message, and the existing-user flag shows its message. A non-empty user id completes
            // signup, while an empty id with no flag shows nothing.
            if (loginInfo.getHttp_response() == 200) {
                ModelLoginInfo loginData = loginInfo.getData();
                if (loginData == null) {
                    dialog = new ErrorDialog(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.process_failed));
                    dialog.show();
                } else if (loginData.isUser_already_exist()) {
                    dialog = new ErrorDialog(this.fragment.getActivity(), loginData.getUser_already_exist_message(), new EmailSubmitListener(this));
                    dialog.show();
                } else if (!TextUtils.isEmpty(loginData.getUser_id())) {
                    // Registration succeeded, so the fragment handles the response first and each
                    // analytics call after it reports the signup once.
                    this.fragment.handleLoginResponse(loginInfo);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("is_new", true);
                    AnalyticsEventJsonHandler.logEvent(this.fragment.getActivity(), "Register", "click_register", jsonObject, true);
                    AppFlyerAnalyticHandler.setCustomerId(this.fragment.getActivity());
                    AppFlyerAnalyticHandler.setUserEmail(this.fragment.getActivity(), this.fragment.emailEditText.getText().toString());
                    // Onboarding status "3" adds an extra onboarding event, and a null status
                    // skips it.
                    if (loginData.getOnboarding_status() != null && loginData.getOnboarding_status().equals("3")) {
                        AppFlyerAnalyticHandler.trackEvent(this.fragment.getActivity(), "onboarding started");
                    }
                    // A VIP code that is blank after trimming logs a plain signup. Otherwise the
                    // untrimmed code is sent as the vipKey value.
                    if (this.fragment.vipCodeEditText.getText().toString().trim().equals("")) {
                        AppFlyerAnalyticHandler.trackEvent(this.fragment.getActivity(), "signup_success");
                        TagManagerUtils.pushDataLayerEvent("registration", "App Registration Complete");
                    } else {
                        AppFlyerAnalyticHandler.trackEvent(this.fragment.getActivity(), "vip_signup_success", new String[]{"vipKey"}, new String[]{this.fragment.vipCodeEditText.getText().toString()});
                        TagManagerUtils.pushDataLayerEvent("vip registration complete", "Register with VIP Key");
                    }
                    if (loginData.getUser_id() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_ID", loginData.getUser_id());
                        FirebaseAnalyticsEventHandler.logEvent(this.fragment.getActivity(), "registration_success", bundle);
                    }
                }
            } else if (!loginInfo.getMessage().equals("")) {
                // For a non-200 status, the server message is shown when it is non-empty. An empty
                // message falls through to the generic failure text below.
                new ErrorDialog(this.fragment.getActivity(), loginInfo.getMessage()).show();
            } else {
                dialog = new ErrorDialog(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.process_failed));
                dialog.show();
            }
        } catch (Exception e) {
            // Any exception while reading the response, such as a failed cast or a JSON error,
            // picks its message by connectivity. Offline shows the connection text and online
            // shows the generic failure.
            if (this.fragment.getActivity() != null) {
                if (!NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
                    new ErrorDialog(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.internet_connection_issue)).show();
                } else {
                    new ErrorDialog(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.process_failed)).show();
                }
            }
        }
        // Reached after every handled outcome, including the exception path, so the form is
        // unlocked before the base class receives the response.
        this.fragment.enableFields();
        super.requestCompleted(response);
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce modelError) {
        if (this.fragment.getActivity() != null) {
            // Runs only while the fragment is attached and its activity is not finishing. On API
            // 17 and above the activity must also not be destroyed, because isDestroyed exists
            // only from that level.
            if ((!this.fragment.getActivity().isFinishing() && this.fragment.getActivity() != null && this.fragment.isAdded()) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !this.fragment.getActivity().isDestroyed())) {
                try {
                    // An error dialog appears only when the error reports no success. The progress
                    // dialog and form are reset either way.
                    if (!modelError.getSuccess()) {
                        new ErrorDialog(this.fragment.getActivity(), modelError.getMessage()).showDialog();
                    }
                } catch (Exception e) {
                    if (this.fragment.getActivity() != null) {
                        if (!NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
                            new ErrorDialog(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.internet_connection_issue)).show();
                        } else {
                            new ErrorDialog(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.process_failed)).show();
                        }
                    }
                }
                // Unlike the completion path, here the progress dialog is closed after the error
                // dialog is shown, and the base class is not called.
                if (this.fragment.sessionTracker != null && this.fragment.sessionTracker.isShowing()) {
                    this.fragment.sessionTracker.cancel();
                }
                this.fragment.enableFields();
            }
        }
    }
}
