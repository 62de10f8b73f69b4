/*
 * Drives the account settings screen: it shows the stored user details and routes each settings
 * button to a dialog, web page or other activity. onCreateView inflates the layout, and
 * onViewCreated then calls initViews, which attaches click listeners, fills the email, name and
 * profile image from UserPreferences, hides rows by feature flag, and shows the app version.
 * onClick picks one action by view id. The help, rules-of-use, hotel-rules and licence buttons
 * share one lazily built WebPopupDialog in infoDialog, which onPause and onResume pause and resume
 * with the fragment.
 */
package com.zalmefen.connect.account;

import app.account.ui.MyInfoDialog;
import app.account.ui.PurchaseHistoryDialog;
import app.account.ui.SharingHistoryDialog;
import app.action.ActionSender;
import app.api.ApiCallback;
import app.api.ApiRequests;
import app.dialog.ConfirmDialog4;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;
import app.dialog.KeyValidationDialog;
import app.dialog.MessageDialog;
import app.dialog.RateDialog;
import app.dialog.WebPopupDialog;
import app.dialog.WebViewDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.CategoryStore;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.friends.FindFriendsFragmentActivity;
import com.zalmefen.connect.friends.ReferFriendFragmentActivity;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.tutorials.ActivityTutorial;
import com.zalmefen.connect.userprofile.ActivityBreakDownContainer;
import com.zalmefen.connect.userprofile.ActivityMyProducts;
import com.zalmefen.connect.utils.FeatureConfig;
import com.zalmefen.connect.utils.LanguageUtils;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.connect.wlutils.FeatureFlags;
import com.zalmefen.scbentertainer.R;

public class SettingsFragment extends Fragment implements
		android.view.View.OnClickListener {

	/**
	 * Holds the most recent KeyValidationDialog; showNewKeyDialog replaces it on every call.
	 */
	KeyValidationDialog newKeyDialog;
	/**
	 * Created on first use by whichever web-page button is clicked first, then reused, so its
	 * title, URL and outside-touch setting carry over between buttons until set again.
	 */
	private WebPopupDialog infoDialog;
	CustomProgressDialog promptDialog;
	/**
	 * loadProfileImage keeps exactly one of userImage and placeholderImage visible.
	 */
	private ImageView userImage;
	private ImageView placeholderImage;

	/**
	 * Must run after the view is inflated. Any id missing from layout_setting would make
	 * findViewById return null and throw here.
	 */
	private void initViews(View rootView) {
		rootView.findViewById(R.id.btn_refer_friend).setOnClickListener(this);
		rootView.findViewById(R.id.btn_family_account).setOnClickListener(this);
		rootView.findViewById(R.id.btn_friend_leader).setOnClickListener(this);
		rootView.findViewById(R.id.btn_privacy_policy).setOnClickListener(this);
		rootView.findViewById(R.id.btn_saving_history).setOnClickListener(this);
		rootView.findViewById(R.id.btn_redeem).setOnClickListener(this);
		rootView.findViewById(R.id.btn_order).setOnClickListener(this);
		rootView.findViewById(R.id.btn_smile_break).setOnClickListener(this);
		rootView.findViewById(R.id.btn_rate_app).setOnClickListener(this);
		rootView.findViewById(R.id.btn_connect_friend).setOnClickListener(this);
		rootView.findViewById(R.id.btn_wallet).setOnClickListener(this);
		rootView.findViewById(R.id.btn_reset_pass).setOnClickListener(this);
		rootView.findViewById(R.id.tv_edit_profile).setOnClickListener(this);
		TextView userEmail1 = (TextView) rootView
				.findViewById(R.id.tv_user_email);
		TextView userName1 = (TextView) rootView.findViewById(R.id.tv_user_name);

		// Both image views are looked up before loadProfileImage runs further down, because that
		// method uses these fields directly.
		placeholderImage = (ImageView) rootView
				.findViewById(R.id.iv_user_place_holder);
		userImage = (ImageView) rootView.findViewById(R.id.iv_user_image);
		// The email label is set only when a stored value exists; otherwise it keeps its layout
		// text.
		if (UserPreferences.getLoginValue(getContext(),
				"user_email_key") != null) {
			userEmail1.setText(UserPreferences.getLoginValue(getContext(),
					"user_email_key"));
		}
		// Entered when either the first or the last name is stored. Both values go through %s,
		// separated by one space; a missing one is left out.
		if (UserPreferences.getLoginValue(getContext(),
				"user_first_name") != null
				|| UserPreferences.getLoginValue(getContext(),
						"user_last_name") != null) {

			String firstName = UserPreferences.getLoginValue(getContext(),
					"user_first_name");
			String lastName = UserPreferences.getLoginValue(getContext(),
					"user_last_name");
			// Example: first name "Ana" and no last name gives "Ana " from the format, which trim
			// turns into "Ana".
			userName1.setText(String.format("%s %s",
					firstName == null ? "" : firstName,
					lastName == null ? "" : lastName).trim());

		}
		loadProfileImage();
		TextView headerTitle = (TextView) rootView
				.findViewById(R.id.tv_header_title);
		headerTitle.setText(getString(R.string.preferences));

		rootView.findViewById(R.id.iv_back).setOnClickListener(this);
		TextView leader = (TextView) rootView.findViewById(R.id.tv_sign_out);
		// Only the sign-out text is hidden; the sign_out view still gets the click listener below.
		leader.setVisibility(View.GONE);
		rootView.findViewById(R.id.sign_out).setOnClickListener(this);
		rootView.findViewById(R.id.btn_end_terms_cond).setOnClickListener(this);
		rootView.findViewById(R.id.btn_rules_of_use).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hotal_rules).setOnClickListener(this);
		// The help label comes from AppHelper, and the help dialog in onClick uses the same label
		// as its title.
		rootView.findViewById(R.id.btn_help).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.btn_help)).setText(AppHelper
				.getHelpLabel());

		rootView.findViewById(R.id.btn_instructions).setOnClickListener(this);
		rootView.findViewById(R.id.btn_cart).setOnClickListener(this);
		// The ping history row is always hidden, so btn_pings_history gets no listener here.
		rootView.findViewById(R.id.ll_ping_history).setVisibility(View.GONE);
		// When the flag is off, the whole row is hidden rather than left without a listener.
		if (FeatureConfig.getBoolean("show_purchase_history")) {
			rootView.findViewById(R.id.btn_purchase_history).setOnClickListener(
					this);
		} else {
			rootView.findViewById(R.id.ll_purchase_history)
					.setVisibility(View.GONE);
		}
		// The new key row is always hidden, and btn_new_key gets no listener in this method.
		rootView.findViewById(R.id.ll_new_key).setVisibility(View.GONE);
		if (FeatureFlags.myProductsEnabled)
			rootView.findViewById(R.id.btn_my_product).setOnClickListener(this);
		else
			rootView.findViewById(R.id.ll_my_products).setVisibility(View.GONE);

		// The hotel rules row is hidden when CategoryStore returns -1 for "Travel".
		if (CategoryStore.getCategoryId("Travel") == -1)
			rootView.findViewById(R.id.ll_hotel_rules_container).setVisibility(
					View.GONE);

		try {
			PackageInfo pInfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			TextView versionTextView = (TextView) rootView
					.findViewById(R.id.tv_version);
			// Produces the app_version label, a space, then versionName followed by versionCode in
			// parentheses with no space before them. Any failure, such as a lookup exception, is
			// only printed and leaves the version text unchanged.
			versionTextView.setText(String.format("%s %s(%s)",
					getResources().getString(R.string.app_version),
					pInfo.versionName, pInfo.versionCode + ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a message dialog.
	 */
	private void showMessageDialog(String msg) {
		// A new dialog is built on each call. Its dismissal goes to an EmptyActionListener bound
		// to this fragment.
		MessageDialog messageDialog = new MessageDialog(getActivity());
		messageDialog.setMessage(msg);
		messageDialog.setDismissListener(new EmptyActionListener(this));
		messageDialog.show();
	}

	/**
	 * make sure user is logged in.
	 * 
	 * @return true if user is logged in, false otherwise.
	 */

	private boolean ensureLoggedIn() {
		// With no stored user id, the landing activity opens and false is returned, so callers
		// skip their action.
		if (UserPreferences.getUserId(getActivity()) == null) {
			AppHelper.openLandingActivity(getActivity());
			return false;
		}
		return true;
	}

	private void loadProfileImage() {
		// A null or empty stored image URL both fall through to the animated placeholder branch.
		if (UserPreferences.getProfileImage(getActivity()) != null && !UserPreferences.getProfileImage(getActivity()).equalsIgnoreCase("")){
			userImage.setVisibility(View.VISIBLE);
			placeholderImage.setVisibility(View.GONE);
			DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
			// Loading image 0 means nothing shows while loading. The view is reset first so an old
			// image does not linger, and results are cached in memory and on disk. RGB_565 uses 2
			// bytes per pixel instead of 4 for ARGB_8888, and no scaling is applied.
			optionsBuilder.showImageOnLoading(0)
					.cacheInMemory(true)
					.resetViewBeforeLoading(true)

					.imageScaleType(ImageScaleType.NONE)
					.bitmapConfig(
							Bitmap.Config.RGB_565)
					.cacheOnDisk(true);

			DisplayImageOptions options = optionsBuilder.build();
			ImageLoader.getInstance()
					.displayImage(UserPreferences.getProfileImage(getActivity()),
							userImage, options);
		}
		else{

			userImage.setVisibility(View.GONE);
			placeholderImage.setVisibility(View.VISIBLE);

			// Glide decodes the raw GIF resource as an animation and crops it to a circle before
			// placing it in the placeholder view.
			RequestBuilder<GifDrawable> gifBuilder = Glide.with(getActivity()).asGif();
			gifBuilder.load(R.raw.profilepic_placeholder);
			gifBuilder.apply(RequestOptions.circleCropTransform());
			gifBuilder.into(placeholderImage);

		}

	}

	private void showSignOutDialog() {
		// The confirm result is handled by a RefreshActionListener bound to this fragment.
		ConfirmDialog4 confirmDialog4 = new ConfirmDialog4(getActivity(),
				getResources().getString(R.string.signout_message),
				new RefreshActionListener(this));
		confirmDialog4.showDialog();
	}

	public static SettingsFragment newInstance() {
		// The arguments bundle is empty; nothing in this fragment reads from it.
		SettingsFragment fragment = new SettingsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	final void reloadAccount() {
		// Sends the stored email to the account email API, and the response goes to a
		// SubmitRequestListener bound to this fragment.
		ApiRequests.sendAccountEmail(getActivity(),
				UserPreferences.getEmail(getContext()),
				new SubmitRequestListener(this));
	}

	final void reloadSettings() {
		// Fetches preferences from the API, and the response goes to an AccountRequestListener
		// bound to this fragment.
		ApiRequests.fetchPreferences(getActivity(),
				new AccountRequestListener(this));
	}

	private void showResetPasswordDialog() {
		// The user's choice is handled by a ReloadActionListener bound to this fragment.
		ConfirmDialog4 confirmDialog4 = new ConfirmDialog4(getContext(),
				getResources().getString(R.string.rest_password_msg),
				new ReloadActionListener(this));
		confirmDialog4.show();
	}

	public void openConnectFriends() {
		Intent i = new Intent(getActivity(), FindFriendsFragmentActivity.class);
		startActivity(i);
		// The analytics event is logged after the activity start is requested.
		AnalyticsEventJsonHandler.logEvent(getActivity(), "Preferences",
				"click_connect_friends", false);

	}

	public void openReferFriend() {
		Intent i = new Intent(getActivity(), ReferFriendFragmentActivity.class);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// Only one branch runs per click. Ids whose listeners are never attached in initViews
		// cannot reach their branches from a click.
		if (v.getId() == R.id.sign_out) {
			showSignOutDialog();

		} else if (v.getId() == R.id.btn_family_account) {
		} else if (v.getId() == R.id.btn_privacy_policy) {

			try {
				// The privacy popup is a fresh dialog each time, not the shared infoDialog, so
				// onPause and onResume do not pause or resume it.
				WebPopupDialog popupDialog = new WebPopupDialog(getActivity());
				popupDialog.setCanceledOnTouchOutside(true);
				popupDialog.showTitle(getResources().getString(
						R.string.privacy_policy));
				popupDialog.loadUrl(ApiConstants.getPrivacyPolicyUrl());
				popupDialog.show();
			} catch (Exception ex) {
				ex.getStackTrace();
			}
		} else if (v.getId() == R.id.btn_refer_friend) {
			openReferFriend();
		} else if (v.getId() == R.id.btn_connect_friend) {
			openConnectFriends();
			/**
			 * Friend Leaderboard Screen
			 */
		} else if (v.getId() == R.id.btn_friend_leader) {
			AnalyticsEventJsonHandler.logEvent(getContext(),
					"Preferences", "click_friend_leaderboard",
					true);
			// The activity is started through the context rather than through the fragment's own
			// startActivity.
			Intent intent = new Intent(getContext(), ActivityLeaderBoard.class);
			getContext().startActivity(intent);
		} else if (v.getId() == R.id.btn_my_product) {
			Intent intent = new Intent(getContext(), ActivityMyProducts.class);
			getContext().startActivity(intent);
			AnalyticsEventJsonHandler.logEvent(getContext(), "Preferences",
					"click_my_products", true);
		} else if (v.getId() == R.id.btn_saving_history) {
			// Saving history and redemption history, below, open the same container activity with
			// the two boolean extras swapped and with no transition animation.
			Intent intent = new Intent(getContext(),
					ActivityBreakDownContainer.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("showSaving", true);
			intent.putExtra("showRedemption", false);
			getContext().startActivity(intent);
			AnalyticsEventJsonHandler.logEvent(getContext(), "Preferences",
					"click_saving_history", true);
		} else if (v.getId() == R.id.btn_redeem) {
			Intent intent = new Intent(getContext(),
					ActivityBreakDownContainer.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("showSaving", false);
			intent.putExtra("showRedemption", true);
			getContext().startActivity(intent);
			AnalyticsEventJsonHandler.logEvent(getContext(), "Preferences",
					"click_redemption_history", true);
		} else if (v.getId() == R.id.btn_order) {
		} else if (v.getId() == R.id.btn_smile_break) {
		} else if (v.getId() == R.id.btn_rate_app) {
			RateDialog.show(getContext());
		} else if (v.getId() == R.id.iv_back) {
			// Back closes the host activity, not just this fragment.
			getActivity().finish();
		} else if (v.getId() == R.id.btn_help) {
			try {
				// The help branch does not set outside-touch cancelling, so it keeps whatever an
				// earlier branch set on the shared dialog.
				if (infoDialog == null)
					infoDialog = new WebPopupDialog(getActivity());
				infoDialog.showTitle(AppHelper.getHelpLabel());
				infoDialog.loadUrl(ApiConstants.getHelpUrl());
				infoDialog.show();

				AnalyticsEventJsonHandler.logEvent(getActivity(), "Help",
						"Open", true);
				AnalyticsEventJsonHandler.logEvent(getActivity(),
						"Preferences", "select_help", true);
                // Sends a HELP action with both remaining arguments null, after both analytics
                // events.
                ActionSender.send("HELP", null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.btn_instructions) {
			Intent instruction = new Intent(getActivity(), ActivityTutorial.class);
			instruction.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(instruction);
		} else if (v.getId() == R.id.tv_edit_profile) {
			// The edit-profile dialog opens only for a logged-in user; otherwise ensureLoggedIn
			// has already sent them to the landing screen.
			if (ensureLoggedIn()) {
				try {
					MyInfoDialog myInfoDialog = new MyInfoDialog(getActivity());
					myInfoDialog.show();
					AnalyticsEventJsonHandler.logEvent(getActivity(),
							"Preferences", "select_my_information",
							true);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if (v.getId() == R.id.btn_cart) {
			// TextUtils.isEmpty treats null and "" alike, so no dialog appears when no link is
			// built.
			String link = ApiRequests.buildCartLink();
			if (!TextUtils.isEmpty(link)) {
				showMessageDialog(link);
			}
		} else if (v.getId() == R.id.btn_rules_of_use) {
			try {
				// Reuses the shared dialog and loads the rules-of-use URL into it.
				if (infoDialog == null)
					infoDialog = new WebPopupDialog(getActivity());
				infoDialog.setCanceledOnTouchOutside(true);
				infoDialog.showTitle(getResources().getString(
						R.string.rules_of_use));
				infoDialog.loadUrl(ApiConstants.getRulesOfUseUrl());
				infoDialog.show();

				AnalyticsEventJsonHandler.logEvent(getActivity(),
						"RulesOfUse", "Open", true);
				AnalyticsEventJsonHandler.logEvent(getActivity(),
						"Preferences", "select_rules_of_use", true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.btn_hotal_rules) {
			try {
				// Same shared-dialog pattern, loading the hotel rules URL. This button is only
				// reachable when the Travel category exists.
				if (infoDialog == null)
					infoDialog = new WebPopupDialog(getActivity());
				infoDialog.setCanceledOnTouchOutside(true);
				infoDialog.showTitle(getResources().getString(
						R.string.hotal_rules_of_use));
				infoDialog.loadUrl(ApiConstants.getHotelRulesUrl());

				infoDialog.show();

				AnalyticsEventJsonHandler.logEvent(getActivity(),
						"HotelRulesOfUse", "Open", true);
				AnalyticsEventJsonHandler.logEvent(getActivity(),
						"Preferences", "select_hotel_rules_of_use",
						true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.btn_end_terms_cond) {
			try {
				// Same shared-dialog pattern. Only one analytics event is logged here, with no
				// Preferences event.
				if (infoDialog == null)
					infoDialog = new WebPopupDialog(getActivity());
				infoDialog.setCanceledOnTouchOutside(true);
				infoDialog.showTitle(getResources().getString(
						R.string.end_user_licence));
				infoDialog.loadUrl(ApiConstants.getEulaUrl());
				infoDialog.show();

				AnalyticsEventJsonHandler.logEvent(getActivity(),
						"EndUserLicenseAgreement", "Open", true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.btn_purchase_history) {
			if (ensureLoggedIn()) {
				// The network is checked only after the login check, so a logged-out user goes to
				// the landing screen even while offline.
				if (!NetworkUtils
						.isNetworkAvailable(getActivity())) {
					ErrorDialog errorDialog = new ErrorDialog(getActivity(), getActivity()
							.getResources().getString(R.string.connection_down));
					errorDialog.show();
				} else {
					PurchaseHistoryDialog dialog = new PurchaseHistoryDialog(
							getActivity());
					dialog.show();
				}
			}
		} else if (v.getId() == R.id.btn_pings_history) {
			if (ensureLoggedIn()) {
				SharingHistoryDialog sharingHistoryDialog = SharingHistoryDialog
						.newInstance();
				// Shown through the fragment manager under the tag "dialog".
				sharingHistoryDialog.show(getFragmentManager(), "dialog");

			}
		} else if (v.getId() == R.id.btn_reset_pass) {
			showResetPasswordDialog();
			AnalyticsEventJsonHandler.logEvent(getActivity(),
					"Preferences", "click_reset_password", true);

		} else if (v.getId() == R.id.btn_new_key) {
			showNewKeyDialog();
		} else if (v.getId() == R.id.btn_wallet) { 
				try {
					WebViewDialog webViewDialog = new WebViewDialog(
							getActivity(), new AccountActionCallback(this));
					// The wallet URL is built from the stored user id and the system language.
					// When the dialog is dismissed, a DismissRefreshListener bound to this
					// fragment is notified.
					String url = ApiConstants.getWalletUrl(UserPreferences
							.getUserId(getActivity()), LanguageUtils
							.getSystemLanguage(getActivity()));
					webViewDialog.loadUrl(url);
					webViewDialog
							.setOnDismissListener(new DismissRefreshListener(this));
					webViewDialog.show();
					AnalyticsEventJsonHandler.logEvent(getActivity(),
							"Preferences", "select_wallet", true);

				} catch (Exception e) {
					e.printStackTrace();
				}
		} 
	}

	public void showNewKeyDialog() {
		// Input from the key dialog goes to a ValidationInputListener bound to this fragment.
		newKeyDialog = new KeyValidationDialog(getActivity(),
				new ValidationInputListener(this));
		newKeyDialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.layout_setting, container,
				false);
		return rootView;
	}

	@Override
	public void onPause() {
		// The shared web dialog is paused before the fragment's own pause and resumed after its
		// own resume. Nothing happens if no web button has been used yet.
		if (infoDialog != null) {
			infoDialog.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (infoDialog != null) {
			infoDialog.resume();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are set up here, once the inflated view exists. The open event and the data layer
		// push repeat every time the view is recreated.
		initViews(view);
		AnalyticsEventJsonHandler.logEvent(getActivity(), "Preferences",
				"Open", true);
		TagManagerUtils.pushDataLayerEvent("Setting - Screen",
				"Setting");
	}




}
