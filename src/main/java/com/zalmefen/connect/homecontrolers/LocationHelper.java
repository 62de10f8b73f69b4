/*
 * Backs an activity with location tracking, deep-link handling and a set of dialogs.
 * startLocationUpdatesIfGranted checks the fine-location permission before startLocationUpdates
 * registers a fused-provider callback and, when the network provider is enabled, a LocationManager
 * listener. Both registrations are kept in fields so that a later start or onDestroy can remove
 * them. Fixes passed to handleLocation are saved as strings in AppPreferences, while a null fix
 * may prompt for location settings. The deep-link methods turn a URI into a cart link or open a
 * social profile, falling back to an in-app web popup.
 */
package com.zalmefen.connect.homecontrolers;

import app.account.ui.MyInfoDialog;
import app.account.ui.PurchaseHistoryDialog;
import app.account.ui.VipKeyDialog;
import app.api.ApiRequests;
import app.dialog.ErrorDialog;
import app.dialog.GpsSettingDialog;
import app.dialog.LocationPermissionDialog;
import app.dialog.RateDialog;
import app.dialog.WebPopupDialog;
import app.dialog.WebViewDialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.WindowManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.offerstabs.filter.OfferActionsHelper;
import com.zalmefen.connect.tutorials.ActivityTutorial;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.connect.utils.SettingsPreferences;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.List;
import java.util.Locale;

/**
 * Helper used by an {@link android.app.Activity} for location updates,
 * deep links and the help / info dialogs.
 */
class LocationHelper {
	
	/**
	 * Created lazily by startLocationUpdates and null until then; while null,
	 * showLocationSettingsPrompt never shows its dialog.
	 */
	LocationManager	locationManager;
	Activity    activity;
	/**
	 * The settings prompt is kept across calls so a later fix can dismiss it and a repeated prompt
	 * reuses the same instance.
	 */
	private	GpsSettingDialog   dialog;
	private OfferActionsHelper.showCallDialogListener	locationCallback;

    /**
     * Holds the message dialog last shown by showMessageDialog, so a new message can replace a
     * visible one.
     */
    private VipKeyDialog   dailog;
	/**
	 * Fetched again on every call to startLocationUpdates.
	 */
	FusedLocationProviderClient	fusedLocationClient;
	/**
	 * Holds the current fused callback so it can be unregistered before re-registering and in
	 * onDestroy.
	 */
	private LocationUpdateCallback	locationUpdateCallback;
	/**
	 * Holds the current network listener for the same removal purposes as the fused callback.
	 */
	private LocationListener	networkLocationListener;

	/**
	 * The activity is used for every dialog, intent, permission check and system service in this
	 * helper.
	 */
	LocationHelper(Activity activity) {
		this.activity = activity;
		locationCallback = new OffersCallback(this);
	}

    void showInfoDialog() {
        RateDialog dlg = new RateDialog(activity);
        dlg.show();
    }

	/**
	 * Starts a SyncTaskThread on the activity, giving it a FirebaseTokenReceiver bound to this
	 * helper.
	 */
	void loadLocations() {
		SyncTaskThread	th = new SyncTaskThread(activity, new FirebaseTokenReceiver(this));
		th.start();
	}

	void onResume() {
	}

	// Pause counterpart of onResume, called from HomeFragmentActivity.onPause; nothing to release.
	void onEmptyLocations() {
	}

	/**
	 * Entry point for location updates: nothing is registered without fine-location permission,
	 * which keeps startLocationUpdates behind a permission check.
	 */
	void startLocationUpdatesIfGranted() {
		if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			startLocationUpdates();
		}
	}

	/**
	 * Request code 1 must match the case in onPermissionResult, otherwise the result is ignored
	 * there.
	 */
	final void requestLocationPermission() {

		ActivityCompat.requestPermissions(activity,
				new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				1);
	}

	/**
	 * An empty grantResults array, as when the request is interrupted, takes the denial branch.
	 */
	void onPermissionResult(int requestCode, String permissions[], int[] grantResults) {

		switch (requestCode) {
			case 1: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startLocationUpdatesIfGranted();
				} else {
					// The rejection dialog appears only when the system no longer offers a
					// rationale, which includes the case where the user chose not to be asked
					// again; otherwise a denial passes silently.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
						Spanned	txt;
						// Html.fromHtml with a mode flag exists only from API 24, so older devices
						// use the single-argument form.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							txt = Html.fromHtml(activity.getResources().getString(R.string.locations_message_rejection), Html.FROM_HTML_MODE_LEGACY);
						} else {
							txt = Html.fromHtml(activity.getResources().getString(R.string.locations_message_rejection));
						}
						// The dialog cannot be closed by back or outside taps, so the user has to
						// act on it.
						ErrorDialog	dlg = new ErrorDialog(activity, txt);
						dlg.setCancelable(false);
						dlg.setCanceledOnTouchOutside(false);
						dlg.show();
					}
				}
			}

		}
	}

	/**
	 * The lint suppression relies on the only caller, startLocationUpdatesIfGranted, having
	 * already checked the permission.
	 */
	@SuppressLint("MissingPermission")
	private void startLocationUpdates() {

		// Removing the old callback first keeps repeated calls from stacking fused registrations.
		if (fusedLocationClient != null && locationUpdateCallback != null) {
			fusedLocationClient.removeLocationUpdates(locationUpdateCallback);
		}
		fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
		if (fusedLocationClient != null) {
			// The last known fix arrives separately from the update stream, with the listener
			// scoped to the activity through the activity argument.
			fusedLocationClient.getLastLocation()
					.addOnSuccessListener(activity, new LocationSuccessListener(this));

			LocationRequest	locationRequest = LocationRequest.create();
			// An interval of 0 asks for updates as often as the provider can give them, at
			// balanced power accuracy.
			locationRequest.setInterval(0);
			locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

			locationUpdateCallback = new LocationUpdateCallback(this);
			// Callbacks are delivered on the calling thread's Looper, so this must run on a thread
			// that has one, such as the main thread.
			fusedLocationClient.requestLocationUpdates(locationRequest, locationUpdateCallback, Looper.myLooper());
		}
		if (locationManager == null) {
			locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		}
		if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

			// Network updates with 0 ms and 0 m minimums run alongside the fused ones; every call
			// replaces the previously registered listener with a new one.
			if (networkLocationListener != null) {
				locationManager.removeUpdates(networkLocationListener);
			}
			networkLocationListener = createNetworkLocationListener();
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
					0, networkLocationListener);
		}
	}

	/**
	 * Creates a new location listener
	 *
	 * @return Listener for network location updates.
	 */
	private LocationListener createNetworkLocationListener() {
		return new NetworkLocationListener(this);
	}


	/**
	 * A real fix is saved and closes the settings prompt; a null fix leads to the settings prompt
	 * instead.
	 */
	void handleLocation(Location location) {
		if (location != null) {
			// Any exception in this block is swallowed, so a failure in one step silently skips
			// the steps after it.
			try {
				Logger.error("Location", "Acme GPS");
				double lat = location.getLatitude();
				double lng = location.getLongitude();

				// The previous latitude is read before it is overwritten, so the first stored fix
				// can be detected.
				String lastLat = AppPreferences.getLatitude(AppClass.getAppContext());

				// Coordinates are stored as decimal strings, e.g. latitude 25.2 becomes "25.2".
				AppPreferences.setLatitude(AppClass.getAppContext(), "" + lat);
				AppPreferences.setLongitude(AppClass.getAppContext(), "" + lng);
				// no location was stored before: broadcast the outlets action
				if (lastLat == null || lastLat.equals("0")) {
					Intent reloadIntent = new Intent("com.zalmefen.scb.outlets");
					activity.sendBroadcast(reloadIntent);
				}
				// A fix arriving makes the settings prompt unnecessary, so a visible one is
				// closed.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
			}
		} else {
			showLocationSettingsPrompt();
		}
	}

	/**
	 * Prompts only while the dismissed setting reads "0" and the network provider is disabled;
	 * every exception is ignored.
	 */
	private void showLocationSettingsPrompt() {
		try {
			if (SettingsPreferences.getGpsSettingDismissed().equals("0")) {
				if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					// The first prompt creates the dialog, and later ones cancel the existing
					// instance and show it again, so at most one settings dialog exists.
					if (dialog == null) {
						dialog = new GpsSettingDialog(activity);
					} else {
						dialog.cancel();
					}
					dialog.show();
				}
			}
		} catch (Exception e) {}
	}

    /**
     * Shown only on API 23 and above, where runtime permissions apply, while the permission is
     * denied and the stored "location_permission_dlg" value is still 0.
     */
    void showLocationPermissionDialog() {
	    if (Build.VERSION.SDK_INT > 22 && ContextCompat.checkSelfPermission(
                activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            int num = SettingsPreferences.getInt("location_permission_dlg", 0);
            if (num == 0) {
                LocationPermissionDialog   ldlg = new LocationPermissionDialog(activity, new RefreshCallback(this));
                ldlg.show();
            }
        }
    }

	void openIntent(Intent intent) {
		MiscHelper.showNotificationDialog(activity, intent);
	}


	void openTutorial() {
		Intent tutorialIntent = new Intent(activity, ActivityTutorial.class);
		tutorialIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(tutorialIntent);
	}

	/**
	 * Loads the wallet page for the stored user id, in the system language, into a titled web
	 * dialog.
	 */
	void showWalletDialog() {
		WebViewDialog dlg = new WebViewDialog(activity);
		dlg.showTitle(activity.getResources().getString(R.string.wallet));
		dlg.loadUrl(ApiConstants.getWalletUrl(UserPreferences.getUserId(activity), AppPreferences.getSystemLanguage(activity)));
		dlg.show();
	}

	void showEndUserLicence() {
		try {
			WebPopupDialog dlg = new WebPopupDialog(activity);
			dlg.showTitle(activity.getResources().getString(R.string.end_user_licence));
			dlg.loadUrl(ApiConstants.getEndUserLicenceUrl());
			dlg.show();
			// All three help pages log the same "Help"/"Open" event.
			AnalyticsEventJsonHandler.logEvent(activity, "Help", "Open", true);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	void showPrivacyPolicy() {
		try {
			WebPopupDialog dlg = new WebPopupDialog(activity);
			dlg.showTitle(AppHelper.getHelpLabel());
			dlg.loadUrl(ApiConstants.getPrivacyPolicyUrl());
			dlg.show();
			AnalyticsEventJsonHandler.logEvent(activity, "Help", "Open", true);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	void showRulesOfUse() {
		try {
			WebPopupDialog dlg = new WebPopupDialog(activity);
			dlg.showTitle(activity.getResources().getString(R.string.rules_of_use));
			dlg.loadUrl(ApiConstants.getRulesOfUseUrl());
			dlg.show();
			AnalyticsEventJsonHandler.logEvent(activity, "Help", "Open", true);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	void showHelpDialog() {
		try {
			MyInfoDialog	dlg = new MyInfoDialog(activity);
			dlg.show();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	void showSupportDialog() {
		PurchaseHistoryDialog   dialog = new PurchaseHistoryDialog(activity);
		dialog.show();
	}

	void showMessage(String text) {
		showMessageDialog(text);
	}

	/**
	 * A visible previous message dialog is dismissed before the new one is created, so only one is
	 * on screen.
	 */
	private void showMessageDialog(String text) {
		if (dailog != null && dailog.isShowing()) {
			dailog.dismiss();
			dailog = new VipKeyDialog(activity, text);
		} else {
			dailog = new VipKeyDialog(activity, text);
		}
		dailog.show();
	}

	/**
	 * Sends the stored email together with the given FCM token for validation, with the response
	 * going to ValidationResponseCallback.
	 */
	protected void requestServiceData(String fcm) {
		String email = UserPreferences.getEmail(activity);
		ApiRequests.validateEmailKeyAfterLogin(activity, email, fcm, true, new ValidationResponseCallback(this));
	}

	/**
	 * Unregisters both location sources and clears the references, so a later start does not try
	 * to remove them again.
	 */
	public void onDestroy() {
		if (fusedLocationClient != null && locationUpdateCallback != null) {
			fusedLocationClient.removeLocationUpdates(locationUpdateCallback);
			locationUpdateCallback = null;
		}
		if (locationManager != null && networkLocationListener != null) {
			locationManager.removeUpdates(networkLocationListener);
			networkLocationListener = null;
		}
	}

	/**
	 * Returns null when the link is null, carries no product reference, or any step throws, e.g. a
	 * link without a host.
	 */
	String	parseCheckoutDeeplink(Uri deepLink) {
		try {

			if (deepLink != null) {
				// Product lookup order: product_id, then g_id, then m_id, then the path.
				String segment = deepLink.getQueryParameter("product_id");
				if (segment == null) {
					segment = deepLink.getQueryParameter("g_id");
				}
				if (segment == null) {
					segment = deepLink.getQueryParameter("m_id");
				}
				String coupon = deepLink.getQueryParameter("coupon_code");
				// The host match is case-insensitive against the checkout_deeplink string
				// resource, and only a matching host keeps the coupon.
				boolean isCheckout = deepLink.getHost().equalsIgnoreCase(activity.getResources().getString(R.string.checkout_deeplink));
				if (segment == null) {
					// Path fallback: "/123" gives segment "123"; with two segments, the first is
					// the product and the second replaces any coupon_code query value.
					segment = deepLink.getLastPathSegment();
					List<String>	pathSegments = deepLink.getPathSegments();
					if (pathSegments != null) {
						// With three or more segments neither branch applies, and the last path
						// segment stays the product.
						if (pathSegments.size() == 1) {
							segment = pathSegments.get(0);
						}
						if (pathSegments.size() == 2) {
							segment = pathSegments.get(0);
							coupon = pathSegments.get(1);
                        }
                    }
				}
				// Example: a checkout host with ?product_id=5&coupon_code=X gives
				// buildCartLinkWithCoupon("5", "X"); any other host with the same query gives
				// buildCartLinkForProduct("5") and drops the coupon.
				if (isCheckout) {
					if (segment != null) {
						return ApiRequests.buildCartLinkWithCoupon(segment, coupon);
					}
				} else {
					if (segment != null) {
						return (ApiRequests.buildCartLinkForProduct(segment));
					}
				}
			}
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return	(null);
	}


	/**
	 * The link must not be null, since its query is read without a check; an unknown or missing
	 * platform does nothing.
	 */
	void    handleSocialDeeplink(Uri deepLink) {
        String  platform = deepLink.getQueryParameter("platform");
        String  screen = deepLink.getQueryParameter("screen");
        if (platform != null && platform.equals("fb")) {
            String  fbId = deepLink.getQueryParameter("fbid");
            // Without fbid, the screen value is used as the Facebook page reference, e.g.
            // ?platform=fb&screen=abc opens page "abc".
            if (fbId != null) {
                openFacebookPage(screen, fbId);
            } else {
                openFacebookPage(screen, deepLink.getQueryParameter("screen"));
            }
        } else if (platform != null && platform.equals("tw")) {
            openTwitterProfile(screen);
        } else if (platform != null && platform.equals("inst")) {
            openInstagramProfile(screen);
        }
    }

    private void openInstagramProfile(String screen) {
        Intent intent = null;
        try {
            // When Instagram is not installed the launch intent is null, so setComponent throws
            // and the profile opens in the web popup instead.
            intent = activity.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
            intent.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));
            intent.setData(Uri.parse(String.format(Locale.ENGLISH, "http://instagram.com/_u/%s", screen)));
            activity.startActivity(intent);
        } catch (Exception e) {
            WebPopupDialog  dlg = new WebPopupDialog(activity);
            dlg.showTitle(activity.getResources().getString(R.string.app_name));
            dlg.loadUrl(Uri.parse(String.format(Locale.ENGLISH, "https://instagram.com/%s", screen)).toString());
            dlg.show();
        }
    }

    private void openTwitterProfile(String screen) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH, "twitter://user?screen_name=%s", screen)));
            intent.setClassName("com.twitter.android", "com.twitter.android.ProfileActivity");
            // If the Twitter profile activity cannot be started, the exception leads to the web
            // profile in a popup.
            activity.startActivity(intent);
        } catch (Exception e) {
            WebPopupDialog  dlg = new WebPopupDialog(activity);
            dlg.showTitle(activity.getResources().getString(R.string.app_name));
            dlg.loadUrl(Uri.parse(String.format(Locale.ENGLISH, "https://twitter.com/%s", screen)).toString());
            dlg.show();
        }
    }

    private void openFacebookPage(String screen, String url_fragment) {
        try {
            // throws when the Facebook app is not installed
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            final String fbScheme = String.format(Locale.ENGLISH, "fb://page/%s", url_fragment);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbScheme));
            activity.startActivity(intent);
        } catch (Exception e) {
            WebPopupDialog  dlg = new WebPopupDialog(activity);
            dlg.showTitle(activity.getResources().getString(R.string.app_name));
            dlg.loadUrl(Uri.parse(String.format(Locale.ENGLISH, "https://www.facebook.com/%s", url_fragment)).toString());
            dlg.show();
        }
    }

}
