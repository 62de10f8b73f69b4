/*
 * Groups the actions behind a merchant's offers screen. These are: listening to call state, the
 * share flow (selecting offers, counting them, labelling the share button, sending by email),
 * opening the buy-back, earn-back and no-balance dialogs, a ride-booking flow that hands off to an
 * installed app, an outlet web page and a call dialog. categoryName and categoriesAnalytics are
 * shared state: several methods refresh them from the merchant before logging analytics events.
 * The ride flow relies on timeResponse and errorResponse being set before requestCareemRide runs.
 * loadCareemData hands this helper to the listeners of that request.
 */
package com.zalmefen.connect.offerstabs.filter;

import app.api.ApiRequests;
import app.dialog.CareemProductsDialog;
import app.dialog.ConfirmDialog3;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;
import app.dialog.ShareOffersDialog;
import app.dialog.WebPopupDialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.CareemErrorResponse;
import com.zalmefen.connect.models.CareemPriceResponse;
import com.zalmefen.connect.models.CareemTimeResponse;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelSectionedOfferItem;
import com.zalmefen.connect.offerstabs.BuyBackSuccessDialog;
import com.zalmefen.connect.offerstabs.EarnBackOfferDialog;
import com.zalmefen.connect.offerstabs.MerchantOffersFragment;
import com.zalmefen.connect.offerstabs.NoBalanceDialog;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.CLibController;
import com.zalmefen.connect.utils.CallPermissionsHandler;
import com.zalmefen.connect.utils.CallStateListener;
import com.zalmefen.connect.utils.StringCodec;
import com.zalmefen.scbentertainer.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class OfferActionsHelper {

    /**
     * requestCareemRide reads these package-visible responses: both null means still loading, and
     * errorResponse set means no ride can be offered.
     */
    CareemTimeResponse timeResponse;
    CareemErrorResponse errorResponse;
    CareemPriceResponse priceResponse;
    CustomProgressDialog filterAdapter;
    MerchantOffersFragment offersView;
    Activity activity;

    /**
     * These are the category values sent with analytics events. They keep their last value when a
     * later merchant has no category.
     */
    String categoryName = "";
    String categoriesAnalytics = "";

    /**
     * Created lazily and reused, so a stop call unregisters the same listener that start
     * registered.
     */
    private CallStateListener phoneStateListener;

    public OfferActionsHelper(Activity activity, MerchantOffersFragment view) {
        this.activity = activity;
        offersView = view;

    }

    /**
     * Calling this again does not create a second listener object; it re-registers the same one.
     * Any exception is printed and swallowed.
     */
    public void startCallStateListening() {
        try {
            if (phoneStateListener == null)
                phoneStateListener = new CallStateListener();
            TelephonyManager manager = (TelephonyManager) activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Does nothing when listening was never started.
     */
    public void stopCallStateListening() {
        try {
            if (phoneStateListener != null) {
                TelephonyManager manager = (TelephonyManager) activity
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // LISTEN_NONE unregisters the listener from all telephony events.
                manager.listen(phoneStateListener,
                        PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Refreshes the analytics category from the merchant before showing the dialog. The event is
     * logged only when both item and merchant are present.
     */
    final void showBuyBackDialog(ModelSectionedOfferItem item, ModelMerchant merchant) {
        if (merchant != null && merchant.getCategory() != null) {
            categoryName = merchant.getCategory();
            categoriesAnalytics = merchant.getCategoriesAnalytics();
        }

        BuyBackSuccessDialog dialog = new BuyBackSuccessDialog(activity, item, merchant, new RefreshCallback(this));
        dialog.show();

        if (item != null && merchant != null) {
            AnalyticsEventJsonHandler.logEvent(activity, "Merchant Detail", "click_offer_buyback",
                    "{\"offer_id\":\"" + item.getOffer_id() + "\",\"merchant_id\":\"" + merchant.getId() + "\"}",
                    false, categoryName, categoriesAnalytics);
        }
    }

    /**
     * Adds up the per-offer share counts, so {5:2, 9:1} gives 3. A null map counts as 0.
     */
    public int sumShares(HashMap<Long, Integer> shareCounts) {
        if (shareCounts == null)
            return 0;
        int result = 0;

        for (Long key : shareCounts.keySet()) {
            result += shareCounts.get(key);
        }

        return result;
    }

    /**
     * 0 gives an empty string. Values up to 1000 are shown in metres, so 1000 gives "1000" plus
     * the m string. Larger values use integer kilometres, so 2500 gives "2" plus the km string.
     * Any failure while reading resources also gives an empty string.
     */
    public String formatDistance(long distance) {
        if (distance == 0)
            return "";

        try {
            if (distance <= 1000)
                return String.format("%s%s", distance, activity.getResources().getString(R.string.m));
            else
                return String.format("%s%s", distance / 1000, activity.getResources().getString(R.string.km));
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * The merchant wins whenever it is non-null. The outlet's merchant is consulted only when
     * merchant itself is null, so a merchant without a cuisine gives null.
     */
    public String resolveCuisine(ModelOutletItem outletItem, ModelMerchant merchant) {
        String categoryStr = null;

        if (merchant != null) {
            if (merchant.getCuisine() != null) {
                categoryStr = merchant.getCuisine();
            }
        } else if (outletItem != null && outletItem.getMerchant() != null &&
                outletItem.getMerchant().getCuisine() != null) {
            categoryStr = outletItem.getMerchant().getCuisine();
        }

        return categoryStr;
    }

    /**
     * Toggles share mode. If the share button is visible, it is hidden, the hint is deselected and
     * every offer's share check is cleared. Otherwise the button is shown with the remaining-share
     * count and the hint is selected. In both cases the same list is returned after its items have
     * been changed in place.
     */
    public List<ModelSectionedOfferItem> toggleShareSelection(Button buttonShare, View viewButtonHint,
                                                              List<ModelSectionedOfferItem> mDayOffers, ModelMerchant merchant) {
        try {
            if (buttonShare != null && buttonShare.getVisibility() == View.VISIBLE) {
                buttonShare.setVisibility(View.GONE);
                if (viewButtonHint != null) {
                    viewButtonHint.setSelected(false);
                }

                for (int i = 0; i < mDayOffers.size(); i++) {
                    if (mDayOffers.get(i) instanceof ModelSectionedOfferItem) {
                        ((ModelSectionedOfferItem) mDayOffers.get(i)).setIsShareChecked(0);
                    }
                }

                return mDayOffers;
            } else {
                // On entering share mode the label shows only the shares left, before any offer is
                // checked.
                buttonShare.setVisibility(View.VISIBLE);
                updateRemainingShares(buttonShare, merchant);
                if (viewButtonHint != null) {
                    viewButtonHint.setSelected(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mDayOffers;
    }

    /**
     * The ResultListener receives this helper and the merchant, which is what sendShareRequest
     * needs later.
     */
    private void showShareDialog(final Activity activity, ModelMerchant merchant, String category,
                                 HashMap<Long, Integer> shareCounts) {
        new ShareOffersDialog(activity, merchant, category, shareCounts,
                new ResultListener(this, merchant)).show();
    }

    public void shareMerchant(final Activity activity, ModelMerchant merchant, HashMap<Long, Integer> shareCounts, long merchantId, long outletId) {
        // With no offer selected, only an error dialog is shown, but the analytics events below
        // are still logged.
        if (sumShares(shareCounts) == 0) {
            new ErrorDialog(activity, activity.getResources().getString(R.string.please_select_atleast)).show();
        } else {
            try {
                // Only the first comma-separated category goes to the dialog. A null category
                // passes an empty string.
                String[] splitCategory = merchant.getCategory() != null
                        ? merchant.getCategory().split(",") : new String[0];
                showShareDialog(activity, merchant, splitCategory.length > 0 ? splitCategory[0] : "", shareCounts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // analytics
        {
            // Three events are logged for every share attempt, all tagged with the merchant and
            // outlet ids passed in rather than with values read from the merchant.
            String categoryStr = null;
            if (merchant != null) {
                categoryStr = merchant.getCategory();
                categoriesAnalytics = merchant.getCategoriesAnalytics();
            }

            if (categoryStr != null) {
                categoryName = categoryStr;
            }

            AnalyticsEventJsonHandler.logEvent(activity, "Merchant Detail", "share_click",
                    "{\"merchant_id\":\"" + merchantId + "\"}", false, categoryName, categoriesAnalytics);

            AnalyticsEventJsonHandler.logEvent(activity, "Pinged", "click_open",
                    "{\"merchant_id\":\"" + merchantId + "\"}", true, categoryName, categoriesAnalytics);

            AnalyticsEventJsonHandler.logEvent(activity, "Pinged", "Outlet_selected",
                    "{\"outlet_id\":\"" + outletId + "\",\"merchant_id\":\"" + merchantId + "\"}", false, categoryName,
                    categoriesAnalytics);
        }
    }

    /**
     * Refreshes the analytics category from this merchant, then sends the selected counts to the
     * given email string. PingRequestListener gets this helper and the merchant to handle the
     * reply.
     */
    @SuppressLint("InlinedApi")
    final void sendShareRequest(String emails, HashMap<Long, Integer> shareCounts,
                                  final ModelMerchant mMerchant) {
        String categoryStr = mMerchant.getCategory();
        if (categoryStr != null) {
            categoryName = categoryStr;
        }
        categoriesAnalytics = mMerchant.getCategoriesAnalytics();

        ApiRequests.sendOffersByEmail(activity, emails, shareCounts, new PingRequestListener(
                this, mMerchant));
    }

    /**
     * The shares left are the allowance minus what has already been shared minus what is checked
     * now. For example, an allowance of 10 with 3 shared and 2 checked leaves 5, so the multi text
     * is used.
     */
    public void updateShareButtonText(final Button buttonShare, final ModelMerchant mMerchant, int numChecked) {
        try {
            if (mMerchant != null) {
                int totalShares = mMerchant.getCustomer().getMax_number_allowed_shares();
                int totalShared = mMerchant.getCustomer().getTotal_shares();
                int totalKept = totalShares - totalShared;
                totalKept -= numChecked;

                // A string is chosen by the checked count (1, 0 or fewer, or more than 1) and by
                // whether more than one share is left. Both numbers are passed into each format.
                if (numChecked == 1 && totalKept > 1) {
                    buttonShare.setText(String.format(activity.getResources().getString(R.string.left_to_ping_single),
                            "" + numChecked, "" + totalKept));
                } else if (numChecked == 1 && totalKept <= 1) {
                    buttonShare.setText(String.format(activity.getResources().getString(R.string.left_to_ping_single_remaing),
                            "" + numChecked, "" + totalKept));
                } else if (numChecked <= 0 && totalKept > 1) {
                    buttonShare.setText(String.format(activity.getResources().getString(R.string.left_to_ping_zero),
                            "" + numChecked, "" + totalKept));
                } else if (numChecked > 1 && totalKept > 1) {
                    buttonShare.setText(String.format(activity.getResources().getString(R.string.left_to_ping_multi), "" + numChecked, "" + totalKept));
                } else if (numChecked > 1 && totalKept <= 1) {
                    buttonShare.setText(String.format(activity.getResources().getString(R.string.left_to_ping_multi_remaing),
                            "" + numChecked, "" + totalKept));
                } else {
                    // This covers the remaining case of 0 or fewer checked with 1 or fewer left.
                    buttonShare.setText(String.format(activity.getResources().getString(R.string.left_to_ping_single),
                            "" + numChecked, "" + totalKept));
                }

                return;
            }
        } catch (Exception e) {
            // A failure while building the label, such as a merchant without a customer, falls
            // back to the plain share_offers text.
            if (buttonShare == null)
                return;

            String formattedResult = String.format(activity.getResources().getString(R.string.share_offers), "");
            formattedResult = formattedResult.replace("  ", " ");

            buttonShare.setText(formattedResult);
            return;
        }

        // With no merchant, the label is the plain share_offers text. Formatting it with an empty
        // argument can leave a double space, which the replace collapses.
        String formattedResult = String.format(activity.getResources().getString(R.string.share_offers), "");
        formattedResult = formattedResult.replace("  ", " ");

        buttonShare.setText(formattedResult);
    }

    /**
     * Shows only the shares left (allowance minus already shared) in the left_to_ping_zero text,
     * with the checked-count slot left empty.
     */
    public void updateRemainingShares(TextView buttonShare, ModelMerchant mMerchant) {
        try {
            if (mMerchant == null || buttonShare == null)
                return;

            int totalShared = mMerchant.getCustomer().getTotal_shares();

            int totalShares = mMerchant.getCustomer().getMax_number_allowed_shares();
            int totalKept = totalShares - totalShared;

            String formatedText = String.format(activity.getResources().getString(R.string.left_to_ping_zero),
                    "", "" + totalKept);

            // The empty first argument can leave two spaces next to each other; they are collapsed
            // to one.
            formatedText = formatedText.replace("  ", " ");

            buttonShare.setText(formatedText);
        } catch (Exception e) {
            if (buttonShare == null)
                return;

            String formattedResult = String.format(activity.getResources().getString(R.string.share_offers), "");
            formattedResult = formattedResult.replace("  ", " ");

            buttonShare.setText(formattedResult);
        }
    }

    /**
     * Leaves share mode by hiding the button and clearing every offer's share check.
     */
    public void resetShareButton(Button buttonShare, List<ModelSectionedOfferItem> mDayOffers) {
        if (buttonShare != null)
            buttonShare.setVisibility(View.GONE);

        resetShareChecks(mDayOffers);
    }

    /**
     * A null list is ignored. Otherwise each offer's share check is set to 0 in place.
     */
    public void resetShareChecks(List<ModelSectionedOfferItem> mDayOffers) {
        if (mDayOffers != null) {
            final int len = mDayOffers.size();

            for (int i = 0; i < len; i++) {
                if (mDayOffers.get(i) instanceof ModelSectionedOfferItem) {
                    ((ModelSectionedOfferItem) mDayOffers.get(i)).setIsShareChecked(0);
                }
            }
        }
    }

    /**
     * Returns true when either the GPS or the network provider is on. When both are off, it shows
     * an error dialog and returns false. An exception returns false without a dialog.
     */
    public boolean isLocationEnabled() {
        try {
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gps_enabled && !network_enabled) {
                new ErrorDialog(activity, activity.getResources().getString(R.string.location_is_of_for_uber)).show();
                return false;
            } else {
                return true;
            }

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * A package counts as installed when the package manager can return its info. Only
     * NameNotFoundException is mapped to false.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The two listeners receive this helper. requestCareemRide keeps answering "wait" until a time
     * or error response is present.
     */
    public void loadCareemData() {
        ApiRequests.fetchCareemTime(new TimeResponseListener(this), new TimeErrorListener(this));
    }

    /**
     * The dialogs use the activity passed in, while their text comes from the helper's own
     * activity. Zero times or an error response shows the full message, one time opens the app
     * directly, and more than one opens a product chooser.
     */
    public void requestCareemRide(final Double dropoffLat, final Double dropoffLng, final String nickname, Activity activity) {
        if (timeResponse == null && errorResponse == null) {
            new ConfirmDialog3(activity, this.activity.getResources().getString(R.string.wait_for_loading)).show();
            return;
        }

        if (errorResponse != null) {
            new ConfirmDialog3(activity, this.activity.getResources().getString(R.string.all_cars_are_full)).show();
            return;
        }

        // show dialog
        if (timeResponse != null && timeResponse.getTimes().size() == 0) {
            new ConfirmDialog3(activity, this.activity.getResources().getString(R.string.all_cars_are_full)).show();
        } else if (timeResponse != null && timeResponse.getTimes().size() == 1) {
            openCareemApp(timeResponse.getTimes().get(0), dropoffLat, dropoffLng, nickname);
        } else if (timeResponse != null && timeResponse.getTimes().size() > 1) {
            new CareemProductsDialog(activity, timeResponse, dropoffLat, dropoffLng, nickname, new SelectionListener(this)).show();
        }
    }

    /**
     * If the app is installed, this builds a deep link with the client id, the pickup (only when a
     * stored location exists), the drop-off and, when given, the product and nickname, and opens
     * it. Otherwise it opens the store page.
     */
    final void openCareemApp(CareemTimeResponse.CareemTime time, Double dropoffLat, Double dropoffLng, String nickname) {
        String packageName = "com.careem.acma";
        if (isPackageInstalled(packageName, activity)) {
            String latStr = AppPreferences.getLatitude(activity);
            String lngStr = AppPreferences.getLongitude(activity);
            String uri = "careem://?client_id=" + StringCodec.encode(CLibController.getInstance().getCR(""));
            uri += "&action=setPickup";
            uri += "&client_name=ExampleApp";

            // A stored latitude or longitude of "0" is treated as no location, so the pickup
            // parameters are left out.
            if (!latStr.equals("0") && !lngStr.equals("0")) {
                uri += "&pickup[latitude]=" + latStr + "&pickup[longitude]=" + lngStr;
            }
            uri += "&dropoff[latitude]=" + dropoffLat + "&dropoff[longitude]=" + dropoffLng;
            if (time != null) {
                uri += "&product_id=" + time.getProduct_id();
            }
            if (nickname != null) {
                // Reserved characters would break the query, so the nickname is encoded.
                uri += "&dropoff[nickname]=" + Uri.encode(nickname);
            }
            Intent carma = new Intent(Intent.ACTION_VIEW);
            // Any remaining spaces in the URI are replaced with %20 before parsing.
            carma.setData(Uri.parse(uri.replace(" ", "%20")));
            activity.startActivity(carma);
        } else {
            // The market: scheme is tried first. If no activity handles it, the web store page is
            // opened instead.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + packageName)));
            }
        }


    }

    /**
     * Without a product id, this uses the first time entry's product, turned into a string. The id
     * stays null if no times are loaded.
     */
    public void loadCareemTimes(final Double lat, final Double lng, String productId) {
        if (productId == null && timeResponse != null && timeResponse.getTimes().size() > 0)
            productId = timeResponse.getTimes().get(0).getProduct_id() + "";

        ApiRequests.fetchCareemPrice(lat, lng, productId, new PriceResponseListener(this), new PriceErrorListener(this));

    }

    /**
     * Sorts the response's times list in place with EtaComparator.
     */
    public void sortTimes(CareemTimeResponse response) {
        Collections.sort(response.getTimes(), new EtaComparator(this));
    }

    public void showPingDialog(ModelSectionedOfferItem item,
                               ModelMerchant merchant) {
        new EarnBackOfferDialog(activity, item, merchant, new ItemSelectionListener(this)).show();
    }

    /**
     * Opens the web dialog only if the offer has a non-empty URL under this outlet's id as a
     * string key. The title is set only when one is present.
     */
    public void showOutletMerlinPage(ModelSectionedOfferItem offer, ModelOutletItem outlet) {
        if (offer != null && outlet != null && offer.getOutletMerlinUrls() != null &&
                offer.getOutletMerlinUrls().containsKey(outlet.getId() + "")
                && !TextUtils.isEmpty((CharSequence) offer.getOutletMerlinUrls().get(outlet.getId() + ""))) {
            WebPopupDialog dialog = new WebPopupDialog(activity);
            if (!TextUtils.isEmpty(offer.getMerlinTitle())) {
                dialog.showTitle(offer.getMerlinTitle());
            }
            dialog.loadUrl(offer.getOutletMerlinUrls().get(outlet.getId() + ""));
            dialog.show();
        }
    }

    /**
     * The dialog gets an EmptyCallback that wraps this helper.
     */
    public void showOfferOptions(ModelSectionedOfferItem item,
                                 ModelMerchant merchant) {
        new NoBalanceDialog(activity, item, merchant, new EmptyCallback(this)).show();
    }


    /**
     * The dialog is held in a field so that the click listeners below can dismiss it. Each
     * showCallDialog call replaces it.
     */
    Dialog dialog;

    public void showCallDialog(String phoneNumber) {
        dialog = new Dialog(activity, R.style.dialog_style_simple);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_call_dialog);
        TextView callTextView = (TextView) dialog.findViewById(R.id.textview_call_no);
        callTextView.setText(phoneNumber);

        View cancelView = dialog.findViewById(R.id.textview_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        callTextView = (TextView) dialog.findViewById(R.id.textview_call);
        callTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is passed as a tel: URI to both the permission check and the call.
                Uri numberUri = Uri.parse("tel:" + phoneNumber);

                // Falls back to the helper's own activity when the fragment returns no activity.
                Activity activity = offersView.getActivity();
                if (activity == null)
                    activity = OfferActionsHelper.this.activity;
                // When the permission handler returns true, the call is logged and placed at once.
                // Otherwise the number is stored in preferences under call_executed and
                // call_number instead of calling.
                if (CallPermissionsHandler.requestPermission(activity, numberUri, Manifest.permission.CALL_PHONE)) {
                    offersView.callAnalytics();
                    CallPermissionsHandler.callPhone(activity, numberUri);
                } else {
                    AppPreferences.putBoolean(activity, "call_executed", true);
                    AppPreferences.putString(activity, "call_number", numberUri.toString());
                }

            }
        });

        dialog.show();
    }

    public interface showCallDialogListener {
    }

    /**
     * Returns the merchant's digital section only when the merchant has a category and a non-empty
     * section. The outlet's merchant is checked the same way, but only when merchant itself is
     * null.
     */
    public String resolveDigitalSection(ModelOutletItem outletItem, ModelMerchant merchant) {
        String section = null;

        if (merchant != null) {
            if (merchant.getCategory() != null && merchant.getDigital_section() != null &&
                    !merchant.getDigital_section().equals("")) {
                section = merchant.getDigital_section();
            }
        } else if (outletItem != null && outletItem.getMerchant() != null && outletItem.getMerchant().getCategory() != null &&
                outletItem.getMerchant().getDigital_section() != null && !outletItem.getMerchant().getDigital_section().equals("")) {
            section = outletItem.getMerchant().getDigital_section();
        }
        return section;
    }

}
