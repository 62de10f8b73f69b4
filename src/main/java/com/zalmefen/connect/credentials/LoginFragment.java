/*
 * Runs the email login screen. The login button becomes active only after email and password are
 * filled and both the licence and the privacy checkboxes are ticked; at that point the progress
 * bar fills to 100. Tapping login checks connectivity and input in a fixed order and shows an
 * error dialog for the first failure, otherwise it calls ApiRequests.loginUser with a
 * LoginResponseListener. onLoginSuccess then saves the session and opens the home activity. A
 * forgot-password dialog, the licence and policy web popups, and a Facebook path gated by the same
 * checkboxes are all handled from one onClick.
 */
package com.zalmefen.connect.credentials;

import app.action.ActionSender;
import app.api.ApiRequests;
import app.api.ConnectivityHelper;
import app.callbacks.ValueListener;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;
import app.dialog.WebPopupDialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.homecontrolers.HomeFragmentActivity;
import com.zalmefen.connect.models.ModelLoginInfo;
import com.zalmefen.connect.models.ModelLoginResponse;
import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.Arrays;

public class LoginFragment extends Fragment implements View.OnClickListener , CompoundButton.OnCheckedChangeListener  , TextWatcher {

  private AppCompatCheckBox newUserCheckBox;
  private  AppCompatCheckBox privacyPolicyCheckBox ;
  private Button loginButton;
  private TextView facebookLoginButton,forgetPasswordButton, dontHaveAccountView;
  EditText emailField, passwordField, forgetEmailField;
  Dialog forgetPasswordDialog;
  private ObjectAnimator progressAnimator;
  ProgressBar progressBar;
  /**
   * Set by afterTextChanged: true when the email field holds any text, false when it is empty.
   */
  private boolean emailFilled;
  private boolean passwordFilled;
  /**
   * Receives the activity results forwarded from onActivityResult so the Facebook SDK can finish
   * the login it started.
   */
  private CallbackManager callbackManager = CallbackManager.Factory.create();
  CustomProgressDialog loadingDialog;
  /**
   * showResendDialog reads this without a null check, so it must be assigned before that method
   * runs.
   */
  ModelLoginInfo.ModelResendInvitaionSection resendInvitationSection;
  /**
   * The host activity, cast in onAttach. It stays null if the host is not a ValueListener and is
   * set to null in onDetach, so every use checks it first.
   */
  ValueListener listener;

  /**
   * Creates the fragment with an empty argument bundle; this class reads no arguments.
   */
  public static LoginFragment newInstance() {
    LoginFragment loginFragment = new LoginFragment();
    Bundle arguments = new Bundle();
    loginFragment.setArguments(arguments);
    return loginFragment;
  }

  /*On create start*/
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  /*On create End*/

  /*on view created start*/
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs only after inflation, because initViews looks up every view inside the inflated layout.
    initViews(view);

    TagManagerUtils.pushDataLayerEvent("sign in", "sign in");

  }

  /*on view created end*/

  /*on create view start*/
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_login, container, false);
  }
  /*on create view end*/

  /*on destroy start */
  @Override
  public void onDestroy() {
    // Cancels any dialog still showing so it does not outlive the fragment's activity.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.cancel();
    }
    if (forgetPasswordDialog != null && forgetPasswordDialog.isShowing()) {
      forgetPasswordDialog.cancel();
    }
    super.onDestroy();
  }
  /*on destroy end */

  /*on detach start*/
  @Override
  public void onDetach() {
    listener = null;
    super.onDetach();
  }
  /*on detach end*/

  /*on activity result start*/
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Without this forwarding, the Facebook login started in loginWithFacebook would never receive
    // its result.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }
  /*on activity result end*/

  /*on attach start*/
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // If the cast fails, the exception is swallowed and listener stays null.
    try {
      listener = (ValueListener) getActivity();
    } catch (ClassCastException e) {
      e.getStackTrace();
    }
  }
  /*on attach end*/

  /*other functions start*/

  private void initViews(View view) {
    // Called from onViewCreated. It routes the clickable views to onClick, both checkboxes to
    // onCheckedChanged and both text fields to this fragment's TextWatcher methods. It then hides
    // the Facebook button, the already-registered block and both account links, leaving the
    // welcome text visible.
    loginButton = view.findViewById(R.id.btn_login_progress);
    loginButton.setOnClickListener(this);
    // The button starts with inactive colours to match the empty form.
    resetLoginButtonStyle();

    final TextView emailText = view.findViewById(R.id.emailTv);
    final LinearLayout alreadyRegisteredLayout = view.findViewById(R.id.alreadyRegisteredLayout);
    TextView welcomeToApp = view.findViewById(R.id.tvWelcomeToApp);
    TextView heTextView = view.findViewById(R.id.tvHaveNotRegistered);

    facebookLoginButton = view.findViewById(R.id.btn_facebook_login);
    facebookLoginButton.setOnClickListener(this);
    facebookLoginButton.setVisibility(View.GONE);

    forgetPasswordButton = view.findViewById(R.id.tv_forget_pass);
    forgetPasswordButton.setOnClickListener(this);
    privacyPolicyCheckBox = view.findViewById(R.id.checkbox_privacy_policy);
    privacyPolicyCheckBox.setOnCheckedChangeListener(this);
    newUserCheckBox = view.findViewById(R.id.checkbox_new_user);
    newUserCheckBox.setOnCheckedChangeListener(this);
    emailField = view.findViewById(R.id.et_email);
    emailField.addTextChangedListener(this);
    emailField.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/MuseoSans_500.otf"));
    passwordField = view.findViewById(R.id.et_password);
    passwordField.addTextChangedListener(this);
    passwordField.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/MuseoSans_500.otf"));
    TextView tvDifferentAcount=  view.findViewById(R.id.tv_different_acount);
    tvDifferentAcount.setOnClickListener(this);
    TextView tvAcceptTerms=  view.findViewById(R.id.tv_accept_terms);
    // The string is parsed as HTML so that markup inside it renders as styled text.
    tvAcceptTerms.setText(Html.fromHtml(getString(R.string.i_accept_end_user_license)));
    tvAcceptTerms.setOnClickListener(this);
    TextView tvPrivacyPolicy = view.findViewById(R.id.tv_primacy_policy);
    tvPrivacyPolicy.setText(Html.fromHtml(getString(R.string.i_accept_privacy_policy)));
    tvPrivacyPolicy.setOnClickListener(this);
    dontHaveAccountView = view.findViewById(R.id.tv_dont_have_acount);
    dontHaveAccountView.setOnClickListener(this);
    progressBar = view.findViewById(R.id.pb_fill_info);
    AnalyticsEventJsonHandler.logEvent(getActivity(), "Login", "Open", false);
    heTextView.setVisibility(View.GONE);
    alreadyRegisteredLayout.setVisibility(View.GONE);
    tvDifferentAcount.setVisibility(View.GONE);
    welcomeToApp.setVisibility(View.VISIBLE);
    dontHaveAccountView.setVisibility(View.GONE);
    welcomeToApp.setText(Html.fromHtml(getString(R.string.welcome_to_app)));
  }

  /*check box listeners start*/
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Only the two gating checkboxes affect the button; any other compound button is ignored.
    if(buttonView == newUserCheckBox || buttonView == privacyPolicyCheckBox) {
      updateLoginButtonState();
    }
  }

  /**
   * emailField is assigned in initViews, so this must be called after the view exists. Setting the
   * text fires afterTextChanged, which also updates emailFilled and the button.
   */
  public void setEmail(String email){
    emailField.setText(email);
  }
  private void animateProgress(int progressTo) {
    // Animates the bar's progress property from its current value to progressTo over 700 ms. A
    // ProgressAnimatorListener bound to this fragment is attached to the animation.
    progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progressTo);
    progressAnimator.addListener(new ProgressAnimatorListener(this));
    progressAnimator.setDuration(700);
    progressAnimator.start();
  }
  /**
   * Uses progress at 100 as the "enabled" flag. If all four conditions hold, the bar fills;
   * otherwise it returns to 0, shows again and the button loses its active colours. For example,
   * with email and password typed but the privacy box unticked, loginEnabled is false, and a bar
   * at 100 is animated back to 0.
   */
  private void updateLoginButtonState() {
    // check if all fields are filled
    boolean loginEnabled = emailFilled && passwordFilled && newUserCheckBox.isChecked() && privacyPolicyCheckBox.isChecked();
    boolean loginAlreadyEnabled = progressBar.getProgress() >= 100;

    // enable the login button if necessary
    if(loginEnabled) {
      if(!loginAlreadyEnabled) {
        // ObjectAnimator needs Honeycomb, so older systems get the final state immediately.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
          progressBar.setProgress(100);
          progressBar.setVisibility(View.INVISIBLE);
          setLoginButtonActiveStyle();

        } else {
          // Avoids starting a second fill while one is running, so repeated keystrokes do not
          // restart it.
          if(progressAnimator == null || !progressAnimator.isRunning()) {
            animateProgress(100);
          }
        }
      }

      // disable the login button
    } else {
      // A bar already at 0 means the button is already disabled, so there is nothing to do.
      if(progressBar.getProgress() != 0) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
          progressBar.setProgress(0);
          progressBar.setVisibility(View.VISIBLE);
          resetLoginButtonStyle();

        } else {
          // In this path the button loses its active colours right away rather than when the
          // animation ends.
          progressBar.setVisibility(View.VISIBLE);
          resetLoginButtonStyle();
          animateProgress(0);
        }
      }
    }
  }

  @Override
  public void onClick(View view) {

    // Dispatches on the clicked view's id.
    if (view.getId() == R.id.btn_login_progress) {
      AppHelper.hideKeyboard(getActivity());
      // The string "0" is passed through unchanged as the method argument of loginUser.
      attemptLogin("0");
      AnalyticsEventJsonHandler.logEvent(getActivity(), "Login", "click_login", false);

    } else if (view.getId() == R.id.tv_forget_pass) {
      AppHelper.hideKeyboard(getActivity());
      showForgotPasswordDialog();
      AnalyticsEventJsonHandler.logEvent(getActivity(), "Login", "click_forgot", true);
    } else if (view.getId() == R.id.btn_facebook_login) {
      AppHelper.hideKeyboard(getActivity());
      Dialog dialog2;
      // Facebook login needs the privacy box and then the licence box ticked; a missing tick shows
      // its own error dialog.
      if (!privacyPolicyCheckBox.isChecked()) {
         dialog2 = new ErrorDialog(getActivity(), getResources().getString(R.string.please_review_privacy_policy));

        dialog2.show();
      } else {
        if (newUserCheckBox.isChecked()) {
          AnalyticsEventJsonHandler.logEvent(getActivity(), "Login", "click_facebook", true);
          loginWithFacebook();
        } else {
           dialog2 = new ErrorDialog(getActivity(), getResources().getString(R.string.please_review_end_user));
          dialog2.show();

        }
      }

    } else if (view.getId() == R.id.tv_accept_terms) {
      // Errors while building or showing the popup are swallowed, and the two analytics events
      // below still fire.
      try {

        WebPopupDialog dialog = new WebPopupDialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.showTitle(getResources().getString(R.string.end_user_licence));
        dialog.loadUrl(ApiConstants.getEndUserLicenseUrl());
        dialog.show();
      } catch (Exception e) {
        e.getStackTrace();
      }

      AnalyticsEventJsonHandler.logEvent(getActivity(), "EndUserLicenseAgreement", "Open", true);
      AnalyticsEventJsonHandler.logEvent(getActivity(), "Login", "click_accept_terms", true);

    } else if (view.getId() == R.id.tv_primacy_policy) {
      try {
        WebPopupDialog dialog = new WebPopupDialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.showTitle(getResources().getString(R.string.privacy_policy));
        dialog.loadUrl(ApiConstants.getPrivacyPolicyUrl());
        dialog.show();
      } catch (Exception e) {
        e.getStackTrace();
      }

    } else if (view.getId() == R.id.tv_dont_have_acount) {
      if (listener != null) {
        // Tells the host, if there is one, by sending 1 to its onCount.
        listener.onCount(1);
      }
    }
    else if (view.getId() == R.id.tv_different_acount) {
      AppHelper.hideKeyboard(getActivity());
      // Clears the stored validation result and email before opening KeyValidationActivity and
      // finishing this activity, so the new screen does not find the old values.
      UserPreferences.setValidationResult(getActivity(),"");
      UserPreferences.setValidationEmail(getActivity(),"");
      Intent keyValidationIntent = new Intent(getActivity(), KeyValidationActivity.class);
      startActivity(keyValidationIntent);
      getActivity().finish();
    }
  }



  /*login facebook data starts*/
  private void loginWithFacebook() {
    // Disables the form except the Facebook button while the SDK login runs; enableFields undoes
    // this.
    setFieldsEnabled(facebookLoginButton);
    // Only the email read permission is requested.
    LoginManager.getInstance().logInWithReadPermissions(
      this,
      Arrays.asList("email"));
  }

  /**
   * Checks in order: connectivity, then all four inputs empty, then email empty, then the privacy
   * box, then the licence box. The first check that fails shows its dialog and stops. For example,
   * email typed and privacy ticked but licence unticked reaches the last branch and shows the
   * end-user message. Only when every check passes is loginUser called, with the deep-link VIP key
   * read from preferences.
   */
  final void attemptLogin(String method){
    try {
      String email = emailField.getText().toString().trim();
      String pass = passwordField.getText().toString().trim();
      Dialog dialog;
      if (!ConnectivityHelper.isConnected(getActivity())) {
        dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.internet_connection_issue));
        dialog.show();
      } else if (email.equals("") && pass.equals("") && !privacyPolicyCheckBox.isChecked() && !newUserCheckBox.isChecked()) {
        dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.please_fill_required_fields));
        dialog.show();
      } else if (email.equals("")) {
        dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.please_enter_email));
        dialog.show();
      } else if (!privacyPolicyCheckBox.isChecked()) {
        dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.please_review_privacy_policy));
        dialog.show();
      } else {
        if (newUserCheckBox.isChecked()) {
          String vip_key = UserPreferences.getLoginValue(getActivity(),"DEEPLINK_VIP_KEY");
          ApiRequests.loginUser(getActivity(), method, email, passwordField.getText().toString().trim(), vip_key, new LoginResponseListener(this, email));
        } else {
          dialog = new ErrorDialog(getActivity(), getResources().getString(R.string.please_review_end_user));
          dialog.show();
        }
      }
    } catch (Exception e) {
      // Any exception during validation or the request is swallowed without a dialog.
      e.getStackTrace();
    }

  }

  /**
   * Sends the email to the resend-verification API; ResendEmailResponseListener receives the
   * reply.
   */
  final void requestForgotPassword(String email) {
    ApiRequests.resendVerificationEmail(getActivity(), email, new ResendEmailResponseListener(this));
  }

  /**
   * Re-enables the same six views that setFieldsEnabled disables.
   */
  final void enableFields() {
    emailField.setEnabled(true);
    passwordField.setEnabled(true);
    loginButton.setEnabled(true);
    facebookLoginButton.setEnabled(true);
    forgetPasswordButton.setEnabled(true);
    dontHaveAccountView.setEnabled(true);
  }

  /**
   * Disables the six interactive views and then re-enables exceptionView, so only the view passed
   * in stays usable.
   */
  private void setFieldsEnabled(View exceptionView) {
    emailField.setEnabled(false);
    passwordField.setEnabled(false);
    loginButton.setEnabled(false);
    facebookLoginButton.setEnabled(false);
    forgetPasswordButton.setEnabled(false);
    dontHaveAccountView.setEnabled(false);
    exceptionView.setEnabled(true);
  }

  /**
   * Saves the login data and starts a background profile sync. It opens HomeFragmentActivity with
   * an extra keyed by this class's name, then sends a SIGNIN action and finishes the host with
   * RESULT_OK.
   */
  final void onLoginSuccess(ModelLoginResponse response) {
    UserPreferences.saveLoginInfo(response.getData(), getActivity());
    ProfileSyncThread profileSyncThread = new ProfileSyncThread(AppClass.getAppContext(),null);
    profileSyncThread.start();
    Intent intent = new Intent(getActivity(), HomeFragmentActivity.class);
    // setFlags replaces any existing flags and addFlags then adds the task-clearing ones, so the
    // home activity starts alone in a fresh task without animation.
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra(LoginFragment.class.getName(), true);
    startActivity(intent);

    // The VIP key is cleared once it has been used, so a later login does not send it again.
    UserPreferences.putLoginValue(getActivity(), "DEEPLINK_VIP_KEY",null);
    ActionSender.send("SIGNIN", null, null);
    Intent intent2 = new Intent();
    // The result is set before finish so that the caller receives RESULT_OK.
    getActivity().setResult(Activity.RESULT_OK, intent2);
    getActivity().finish();
  }

  final void showResendDialog() {
    // Shows the section's message, or its title if the message is empty; if both are empty, no
    // dialog appears.
    String messageText = null;
    if (!TextUtils.isEmpty(resendInvitationSection.getMessage())) {
      messageText = resendInvitationSection.getMessage();
    } else if (!TextUtils.isEmpty(resendInvitationSection.getTitle())) {
      messageText = resendInvitationSection.getTitle();
    }
    if (messageText != null) {
      ErrorDialog dialog = new ErrorDialog(getActivity(), messageText, new EmailSendConfirmListener(this));

      // Both button labels come from the same section.
      dialog.setOkText(resendInvitationSection.getBtnTxt());
      dialog.setSecondaryText(resendInvitationSection.getContinueBtnTitle());
      dialog.showDialog();
    }
  }

  private void showForgotPasswordDialog() {
    // A new dialog is built on every call and kept in forgetPasswordDialog so onDestroy can cancel
    // it.
    forgetPasswordDialog = new Dialog(getActivity(), R.style.dialog_style_simple);
    // The no-title feature has to be requested before setContentView.
    forgetPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    forgetPasswordDialog.setContentView(R.layout.layout_forget_pass_dialog);
    forgetEmailField = forgetPasswordDialog.findViewById(R.id.edittext_email);
    forgetEmailField.addTextChangedListener(new ForgetEmailWatcher(this));
    // The email watcher, the OK handler and the close handler all receive this fragment.
    forgetPasswordDialog.findViewById(R.id.textview_popup_ok).setOnClickListener(new PasswordReminderClickListener(this));
    forgetPasswordDialog.findViewById(R.id.imageview_close).setOnClickListener(new DialogCancelClickListener(this));

    forgetPasswordDialog.show();
  }

  final void setLoginButtonActiveStyle() {
    // A blue background with white text marks the enabled state.
    loginButton.setBackgroundColor(getResources().getColor(R.color.color_blue));
    loginButton.setTextColor(getResources().getColor(R.color.color_white));
  }

  final void resetLoginButtonStyle() {
    // A transparent background with blue text marks the disabled state, which is also the state
    // the button starts in.
    loginButton.setBackgroundColor(getResources().getColor(R.color.transparent));
    loginButton.setTextColor(getResources().getColor(R.color.color_blue));
  }
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * Both fields share this watcher, so the Editable is compared by identity with each field's text
   * to find which one changed. Any text at all, even spaces, counts as filled.
   */
  @Override
  public void afterTextChanged(Editable s) {

    if(s == emailField.getEditableText()) {
      if(s != null && s.toString().equals("")) {
        emailFilled = false;
      } else {
        emailFilled = true;
      }

    } else if(s == passwordField.getEditableText()) {
      if(s != null && s.toString().equals("")) {
        passwordFilled = false;
      } else {
        passwordFilled = true;
      }
    }


    // Re-evaluates the button after every edit in either field.
    updateLoginButtonState();
  }

  /*other functions end*/

}
