/*
 * Shows one offer of a merchant outlet in a dialog and guides the user to redeem, purchase or book
 * it, depending on the offer's redeemability and flags. showOffer first stores the merchant,
 * outlet and offer in fields through bindOffer, then picks one UI state. The tag on the main
 * button ("1" redeemed, "2" purchase, "3" book now) later decides what clicks and back presses do.
 * In the PIN state, keys from the on-screen keyboard build pinInput, and the fourth digit triggers
 * verifyPin, which either checks an MD5 hash of the PIN locally or calls redeem to build and send
 * a redemption request. completeRedemption generates a local reference code, switches to the
 * redeemed state and stores the redemption record in the local database.
 */
package com.zalmefen.connect.offerstabs;

import app.api.ApiRequests;
import app.callbacks.OfferActionListener;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;
import app.dialog.WebPopupDialog;
import app.home.adapter.VoucherAdapter;
import app.passcode.KeyPressListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.analyticshandlers.AppFlyerAnalyticHandler;
import com.zalmefen.connect.analyticshandlers.FirebaseAnalyticsEventHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.customlibs.com.github.orangegangsters.lollipin.lib.enums.KeyboardButtonEnum;
import com.zalmefen.connect.customlibs.com.github.orangegangsters.lollipin.lib.views.KeyboardView;
import com.zalmefen.connect.customlibs.com.github.orangegangsters.lollipin.lib.views.PinCodeRoundView;
import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.gamification.utils.TextPair;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOfferVoucherDetailItem;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelRedeemptionResponce;
import com.zalmefen.connect.models.ModelRedeemptionValues;
import com.zalmefen.connect.models.ModelSectionedOfferItem;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.BarcodeBitmapTask;
import com.zalmefen.connect.utils.LocationUtils;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Redemption screen/view used for multiple redemption use cases
 */
class RedemptionDialog extends Dialog implements View.OnClickListener, KeyPressListener {

    /**
     * Merchant name used in the "please ask merchant" prompt and in tag manager events; starts
     * empty and is replaced only by a non-null merchant name in bindOffer.
     */
    private String merchantName = "";
    /**
     * List position handed back through onOfferAt after a redemption completes.
     */
    private int position;
    ModelMerchant merchant;
    Activity activity;
    /**
     * Digits typed so far, at most four; reaching four triggers verification, and resetPin empties
     * it.
     */
    String pinInput = "";
    private ImageView closeButton;
    private Button redeemButton;
    private TextView validityView;
    private TextView offerNameView;
    private TextView customerNameView;
    PinCodeRoundView pinCodeView;
    KeyboardView keyboardView;
    private TextView enterPinMessageView;

    /**
     * Set to 1 when the merchant category is "Travel"; switches the rules link and popup to the
     * hotel rules and picks which customer name format is used.
     */
    private int hotelMode = 0;
    /**
     * Name shown by showPleaseAskMerchant; set from the offer in bindOffer or directly through
     * setOfferNameRaw.
     */
    private String offerName = "";
    /**
     * offerId, outletId and merchantId are copied in bindOffer and used in every analytics payload
     * and redemption request.
     */
    long offerId;
    long outletId;
    long merchantId;
    /**
     * Id of the redemption attempt in progress; kept across retries so the request carries
     * is_reattempt 1 with the same id, and cleared by completeRedemption.
     */
    private String transactionId;
    /**
     * Receives share, select, click, dismiss and completion events; when it is null, PIN
     * verification only resets the PIN.
     */
    OfferActionListener callback;
    /**
     * Stays empty unless the offer's section detail carries a product SKU; included in analytics
     * payloads.
     */
    String productSku = "";
    private LinearLayout refContainer;
    private TextView referenceCodeView;
    private TextView savingView;
    private TextView rulesView;
    private TextView dcpInfoView;
    private ImageView merchantIconView;
    private View savingTitleView;
    private RecyclerView offerTypeRecycler;
    private TextView offerDetailView;
    private View separatorView;
    /**
     * The offer passed to showOffer; later methods read it from here rather than from a parameter.
     */
    ModelSectionedOfferItem sectionedOffer;
    private ModelOutletItem outlet;
    private TextView rulesValuesView;


    /**
     * Record built alongside the request parameters in redeem and written to the local database by
     * saveRedemption together with the reference code.
     */
    private ModelRedeemptionValues redemptionValues;
    CustomProgressDialog helper;
    /**
     * Member type and onboarding redemptions count of the merchant's customer, forwarded to
     * onOfferShare; stays null when the merchant has no customer.
     */
    private TextPair gamificationCustomer;
    NestedScrollView scrollView;
    ImageView barcodeView;
    LinearLayout barcodeContainer;
    /**
     * sharedRef and extraInfo are forwarded unchanged to onOfferShare.
     */
    String sharedRef;
    String extraInfo;
    /**
     * Analytics category: the offer's category, or the merchant's when the offer has none.
     */
    String category;

    RedemptionDialog(Activity context) {
        super(context, R.style.dialog_style_simple);
        // The layout must be set before bindViews, since every findViewById there searches it.
        setContentView(R.layout.dialog_offer_detail);
        // Touches outside the dialog don't close it, so a half-typed PIN or a shown reference code
        // is not lost by accident.
        setCanceledOnTouchOutside(false);
        activity = context;
        bindViews();
    }

    @Override
    public void onKeyPressFinished() {
    }

    void setPosition(int position) {
        this.position = position;
    }

    void setCallback(OfferActionListener callback) {
        this.callback = callback;
    }

    /**
     * Builds the PIN one key at a time: with fewer than four digits, the clear key drops the last
     * digit and any other key appends its a() value, so "12" followed by key 3 gives "123".
     * updatePin starts verification once four digits are held.
     */
    @Override
    public void onKeyPressed(KeyboardButtonEnum buttonEnum) {
        if (pinInput.length() < 4) {
            if (buttonEnum.a() == KeyboardButtonEnum.BUTTON_CLEAR.a()) {
                if (!pinInput.isEmpty()) {
                    pinInput = pinInput.substring(0, pinInput.length() - 1);
                    updatePin(pinInput);
                    return;
                }
            } else {
                pinInput = pinInput + buttonEnum.a();
                updatePin(pinInput);
                return;
            }
        }
        // Reached when four digits are already held or clear is pressed on an empty PIN; both
        // leave the PIN empty.
        updatePin("");

    }


    /**
     * Fills the dialog for one offer and chooses its state from the offer's redeemability and
     * flags; later clicks depend on the button tag the chosen state leaves behind.
     */
    void showOffer(final ModelMerchant merchant, final ModelOutletItem outlet, final ModelSectionedOfferItem offer) {

        // A merchant without a customer leaves gamificationCustomer null.
        if (merchant.getCustomer() != null) {
            gamificationCustomer = new TextPair();
            gamificationCustomer.setFirst(merchant.getCustomer().getMember_type());
            gamificationCustomer.setSecond(merchant.getCustomer().getNoboarding_redemptions_count());
        }

        // Must come before describeValidity, which compares against the outletId set here.
        bindOffer(merchant, outlet, offer);

        String description = describeValidity(offer);

        setValidity(description);

        // Redeemability 0 with is_show_purchase_button shows a purchase or book now button; this
        // check comes first because redeemability 0 would also match the next branch.
        if (offer != null && offer.getRedeemability() == 0 && offer.getSectionDetail() != null && offer.getSectionDetail().is_show_purchase_button()) {

            setupActionButton(offer);

        } else if (offer != null && (offer.getRedeemability() == 1 || offer.getRedeemability() == 0)) {
            // Redeemability 0 without the purchase button, or 1, only shows the validity text and
            // no button.
            showValidityState();

        } else

            // redeemability == 2, check outlet else pin based workflow
            if (offer != null && offer.getRedeemability() == 2 && offer.getOutlet_ids() != null && !offer.getOutlet_ids().contains("" + outletId)) {
                // update UI
                redeemButton.setVisibility(View.GONE);
                // For redeemability 2 at an outlet missing from getOutlet_ids, neither the button
                // nor the PIN field is shown; describeValidity has already set the "not valid at
                // this location" text.
                pinCodeView.setVisibility(View.GONE);

            } else if (offer.getIsMerlinOffer() != null && (offer.getIsMerlinOffer().equalsIgnoreCase("1") || offer.getIsMerlinOffer().equalsIgnoreCase("true"))) {
                // handle booking actions
                showBookNowState();

            } else {
                // default as pin based
                showEnterPinState();
                // Screens denser than 480 dpi open the keyboard at once; on others the user taps
                // the PIN field.
                if (getContext().getResources().getDisplayMetrics().densityDpi > 480) {
                    showKeyboard();
                }
            }


        // showRedeemedState reads this view's layout params, so showOffer must run before it.
        merchantIconView = (ImageView) findViewById(R.id.iv_merchant_icon);

        if (merchantIconView != null && merchant.getLogo_small_url() != null && !merchant.getLogo_small_url().equalsIgnoreCase("")) {
            MiscHelper.displayRgbImage(merchantIconView, merchant.getLogo_small_url());
        }

        // The barcode shows the offer's item code until showRedeemedState redraws it with the
        // reference code.
        if (offer != null && offer.isBarcodeEnabled()) {
            showBarcode(sectionedOffer.getItemCode());
        }

    }


    @Override
    public void onBackPressed() {
        // Back first deletes one typed digit and hides the keyboard when the last one goes; with
        // "12" typed, two presses pass before back does anything else.
        if (pinInput.length() > 0) {
            pinInput = !pinInput.isEmpty() ? pinInput.substring(0, pinInput.length() - 1) : "";
            updatePin(pinInput);
            if (pinInput.length() == 0) {
                hideKeyboard();
            }
        } else {
            // In the redeemed state (tag "1") back also reports the share event before dismissing.
            if (redeemButton.getTag() != null && redeemButton.getTag().toString().equals("1")) {
                if (callback != null) {
                    callback.onOfferShare(sectionedOffer, offerId, gamificationCustomer, sharedRef, extraInfo);
                }
                super.onBackPressed();
            } else if (keyboardView.getVisibility() == View.VISIBLE) {
                hideKeyboard();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            hideKeyboard();
            // Closing after redemption reports onOfferShare, as back does.
            if (redeemButton.getTag() != null && redeemButton.getTag().toString().equals("1")) {
                if (callback != null) {
                    callback.onOfferShare(sectionedOffer, offerId, gamificationCustomer, sharedRef, extraInfo);
                }
            }

            cancel();
            AnalyticsEventJsonHandler.logEvent(getContext(), "Redemption Card", "click_close", "{\"merchant_id\":\"" + merchantId + "\",\"outlet_id\":\"" + outletId + "\",\"offer_id\":\"" + offerId + "\"}", false, category);
        } else if (view == redeemButton) {
            // Tag "1" reports a share; tag "3" starts booking; any other or no tag, including "2",
            // selects the offer for purchase. The dialog closes in every case.
            if (redeemButton.getTag()!=null && redeemButton.getTag().toString().equals("1")) {
                if (callback != null) {
                    callback.onOfferShare(sectionedOffer, offerId, gamificationCustomer, sharedRef, extraInfo);
                }
            } else {

                if (redeemButton.getTag() != null && redeemButton.getTag().toString().equals("3")) {
                    if (callback != null) {
                        callback.onOfferClick(sectionedOffer);
                    }
                    AnalyticsEventJsonHandler.logEvent(getContext(), "Redemption Card", "click_book_now", "{\"merchant_id\":\"" + merchantId + "\",\"outlet_id\":\"" + outletId + "\",\"offer_id\":\"" + offerId + "\",\"Product_sku\":\"" + this.productSku + "\"}", false, category);
                } else {
                    if (callback != null) {
                        callback.onOfferSelected(sectionedOffer);
                    }
                    AnalyticsEventJsonHandler.logEvent(getContext(), "Redemption Card", "click_purchase", "{\"merchant_id\":\"" + merchantId + "\",\"outlet_id\":\"" + outletId + "\",\"offer_id\":\"" + offerId + "\",\"Product_sku\":\"" + this.productSku + "\"}", true, category);
                }
            }
            cancel();
        } else if (view == rulesView) {
            WebPopupDialog popupDialog = new WebPopupDialog(getContext());
            popupDialog.setCanceledOnTouchOutside(true);

            // Hotel mode, set for Travel merchants, loads the hotel rules page instead of the
            // general one.
            if (hotelMode == 1) {
                popupDialog.showTitle(getContext().getResources().getString(R.string.hotal_rules_of_use));
                popupDialog.loadUrl(ApiConstants.getHotelRulesOfUseUrl());
                AnalyticsEventJsonHandler.logEvent(getContext(), "Redemption Card", "click_hotel_rule_of_use", "{\"merchant_id\":\"" + merchantId + "\",\"outlet_id\":\"" + outletId + "\",\"offer_id\":\"" + offerId + "\",\"Product_sku\":\"" + this.productSku + "\"}", false, category);
            } else {
                popupDialog.showTitle(getContext().getResources().getString(R.string.rules_of_use));
                popupDialog.loadUrl(ApiConstants.getRulesOfUseUrl());
                AnalyticsEventJsonHandler.logEvent(getContext(), "Redemption Card", "click_rule_of_use", "{\"merchant_id\":\"" + merchantId + "\",\"outlet_id\":\"" + outletId + "\",\"offer_id\":\"" + offerId + "\",\"Product_sku\":\"" + this.productSku + "\"}", false, category);
            }
            popupDialog.show();
            // Pushes a data layer event whose name joins location, merchant category, merchant
            // name and outlet name.
            TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + merchant.getCategory() + " - " + merchantName + " - " + outlet.getName() + " - voucher", "rou");

        } else if (view == pinCodeView) {
            // Tapping the PIN field opens the keyboard and clears any partial PIN.
            showKeyboard();
            AnalyticsEventJsonHandler.logEvent(getContext(), "Redemption Card", "click_redeem", "{\"merchant_id\":\"" + merchantId + "\",\"outlet_id\":\"" + outletId + "\",\"offer_id\":\"" + offerId + "\",\"Product_sku\":\"" + this.productSku + "\"}", false, category);
        }
    }

    /**
     * Hides the keypad, discards the PIN and unselects the PIN field, which switches its border to
     * the gray unselected drawable from setPinBorderColor.
     */
    final void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
        resetPin();
        pinCodeView.setSelected(false);
    }

    final void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
        resetPin();

        // Posted so the scroll runs after the keypad has been laid out; scrolling at once could
        // stop short of the newly shown keypad.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        pinCodeView.setSelected(true);
    }

    /**
     * Returns a fixed "not valid at this location" message for redeemability 2 at an excluded
     * outlet, otherwise the offer's sub detail label with an APP_DATE token replaced by the
     * formatted validity date; null becomes "".
     */
    private String describeValidity(ModelSectionedOfferItem offer) {
        String description = "";

        if (offer != null) {
            //if redeemability for 2 and the offer is not valid for this outlet then showing not valid message
            if (offer.getRedeemability() == 2 && offer.getOutlet_ids() != null && !offer.getOutlet_ids().contains(outletId + ""))
                return activity.getResources().getString(R.string.no_valid_at_this_location);

            description = offer.getSub_detail_label();
            String msg = offer.getSub_detail_label();
            if (description != null) {
                // "Valid until APP_DATE" loses the token, is trimmed to "Valid until", and
                // formatValidityDate appends the date after it; a date that fails to parse empties
                // the whole text.
                if (description.contains("APP_DATE")) {
                    try {
                        // Parsed in Locale.ENGLISH with a trailing time zone after the seconds, so
                        // the zone text doesn't depend on the device locale.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.ENGLISH);
                        Date date = simpleDateFormat.parse(offer.getValidity_date());
                        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                        calendar.setTime(date);
                        msg = msg.replace("APP_DATE", "").trim();
                        description = formatValidityDate(calendar, msg);

                    } catch (ParseException e) {
                        e.printStackTrace();
                        description = "";
                    }
                }
            }
        }

        return description != null ? description : "";
    }

    /**
     * Month names come from a string array indexed by Calendar.MONTH, which counts from 0, so the
     * array needs twelve entries in calendar order. For "cn" the order is message, year, year
     * suffix, month, day, day suffix; otherwise message, day, month name, year.
     */
    private String formatValidityDate(Calendar calendar, String msg) {
        String[] monthName = activity.getResources().getStringArray(R.array.months_name_array);
        if (AppPreferences.getSystemLanguage(activity) != null && AppPreferences.getSystemLanguage(activity).equals("cn")) {
            return String.format(Locale.getDefault(), "%s %s%s %s %s%s", msg, calendar.get(Calendar.YEAR),
                    activity.getResources().getString(R.string.year_cn_title),
                    monthName[calendar.get(Calendar.MONTH)], calendar.get(Calendar.DAY_OF_MONTH),
                    activity.getResources().getString(R.string.day_cn_title));
        } else {
            return String.format(Locale.getDefault(), "%s %s %s %s", msg, calendar.get(Calendar.DAY_OF_MONTH), monthName[calendar.get(Calendar.MONTH)], calendar.get(Calendar.YEAR));
        }
    }

    /**
     * Shows the code as text and starts a BarcodeBitmapTask for it, whose result goes to a
     * BitmapCallback holding this dialog.
     */
    private void showBarcode(String itemCode) {
        TextView view = (TextView) findViewById(R.id.tv_barcode_text);
        view.setText(itemCode);
        new BarcodeBitmapTask(itemCode, new BitmapCallback(this)).start();
    }

    /**
     * Sends a redemption success event with the response's redemption code through
     * AppFlyerAnalyticHandler and, when a user id is stored, a Firebase event with user and outlet
     * ids.
     */
    void trackRedemptionSuccess(String eventCategory, ModelRedeemptionResponce responce) {
        try {
            AppFlyerAnalyticHandler.trackEvent(activity, "redeemption_success",
                    new String[]{"merchant_id", "offer_id", "outlet_id", "merchant_ref", "product_sku", "category"},
                    new String[]{merchantId + "", offerId + "", outletId + "", responce.getData().getReferenceNo().getRedemption_code(), productSku, eventCategory});

            if (UserPreferences.getUserId(activity) != null) {
                Bundle bundle = new Bundle();
                bundle.putString("user_ID", UserPreferences.getUserId(activity));
                bundle.putString("outlet_ID", outletId + "");
                FirebaseAnalyticsEventHandler.logEvent(activity, "redemption_success", bundle);
            }
        } catch (Exception ex) {
            // Any failure above, such as a response without data, is only printed; the tag manager
            // push below still runs.
            ex.printStackTrace();
        }
        TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - redemption code", "redemption_code");

    }

    /**
     * Empties pinInput at once but redraws the PIN dots after 300 ms, reading pinInput at that
     * moment, so digits typed in between are still shown.
     */
    final void resetPin() {
        pinInput = "";
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pinCodeView.setCurrentLength(pinInput.length());
                }
            }, 300); //the time you want to delay
        } catch (Exception e) {
            // new Handler() throws on a thread without a looper; the dots are then updated
            // directly.
            pinCodeView.setCurrentLength(pinInput.length());
        }
    }

    /**
     * Shakes the PIN field and vibrates for 500 ms; only when the shake ends is the PIN cleared
     * and errorMessage shown. If loading or starting the animation or vibrating throws,
     * defaultMessage is shown at once instead.
     */
    void shakeOnInvalidPin(final String errorMessage, String defaultMessage) {
        try {
            final Animation animShake = AnimationUtils.loadAnimation(activity, R.anim.shake);
            pinCodeView.startAnimation(animShake);
            animShake.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    resetPin();
                    new ErrorDialog(getContext(), errorMessage).show();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The service lookup can return null, in which case there is no vibration.
            Object service = activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (service != null) {
                Vibrator vibrator = (Vibrator) service;
                vibrator.vibrate(500);// vibrate for 500 miliseconds
            }
        } catch (Exception e) {

            resetPin();
            new ErrorDialog(getContext(), defaultMessage).show();
        }
    }

    /**
     * Builds the request parameters and a matching ModelRedeemptionValues record from the current
     * fields and the typed PIN. Delivery offers go straight to completeRedemption when the phone
     * is in a call or there is no network; all other cases send the request with a
     * RedemptionCallback. Any exception clears the PIN.
     */
    private void redeem(String pinInput) {

        try {
            final Map<String, String> params = new HashMap<>();
            redemptionValues = new ModelRedeemptionValues();
            ApiRequests.addLanguageParams(activity, params);
            params.put("offer_id", offerId + "");
            redemptionValues.setOffer_id(offerId + "");
            params.put("quantity", "1");
            redemptionValues.setQuantity("1");
            params.put("user_id", UserPreferences.getUserId(activity));
            redemptionValues.setUser_id(UserPreferences.getUserId(activity));
            params.put("outlet_id", outletId + "");
            redemptionValues.setOutlet_id(outletId + "");
            redemptionValues.setMerchant_id(merchantId + "");
            // The first attempt creates and stores a transaction id with is_reattempt 0; while it
            // stays stored, retries reuse it with is_reattempt 1 until completeRedemption clears
            // it.
            if (getTransactionId() == null) {
                params.put("is_reattempt", "0");
                params.put("transaction_id", generateTransactionId());
            } else {
                params.put("is_reattempt", "1");
                params.put("transaction_id", getTransactionId());
            }
            redemptionValues.setIs_reattempt(params.get("is_reattempt"));
            redemptionValues.setTransaction_id(params.get("transaction_id"));
            // "isshared" is 1 only when the section detail reports is_pinged_section.
            if (sectionedOffer.getSectionDetail() != null && sectionedOffer.getSectionDetail().is_pinged_section()) {
                params.put("isshared", "1");
            } else {
                params.put("isshared", "0");
            }
            redemptionValues.setIsshared(params.get("isshared"));
            params.put("merchant_pin", pinInput);
            redemptionValues.setMerchant_pin(pinInput);

            // Sent only when barcodes are enabled; the saved record does not carry this flag.
            if (sectionedOffer != null && sectionedOffer.isBarcodeEnabled()) {
                params.put("is_barcode_enabled", "1");
            }

            params.put("currency", UserPreferences.getCurrency(activity));
            redemptionValues.setCurrency(UserPreferences.getCurrency(activity));
            // Coordinates are sent and saved only when location is enabled.
            if (LocationUtils.isLocationEnabled(activity)) {
                params.put("lat", AppPreferences.getLatitude(activity));
                params.put("lng", AppPreferences.getLongitude(activity));
                redemptionValues.setLat(AppPreferences.getLatitude(activity));
                redemptionValues.setLng(AppPreferences.getLongitude(activity));
            }
            redemptionValues.setLanguage(AppPreferences.getSystemLanguage(activity));
            // A product id of 0 or less is left out of the request and saved as "0".
            if (sectionedOffer != null && sectionedOffer.getSectionDetail() != null && sectionedOffer.getSectionDetail().getProduct_id() > 0) {
                params.put("product_id", sectionedOffer.getSectionDetail().getProduct_id() + "");
                redemptionValues.setProduct_id(sectionedOffer.getSectionDetail().getProduct_id() + "");
            } else {
                redemptionValues.setProduct_id("0");
            }
            // The record is stored with isSync 0, the device time zone id and the local redemption
            // time.
            redemptionValues.setIsSync(0);
            Calendar c = Calendar.getInstance();
            redemptionValues.setTime_zone(c.getTimeZone().getID());
            //save current user redemption time
            redemptionValues.setRedemption_time(DateFormat.format("yyyy-MM-dd HH:mm:ss z", new Date()).toString());
            boolean deliverySection = false;
            boolean isPhoneBusy = false;

            // Only delivery sections check the call state, so only they can complete without a
            // server response.
            if (sectionedOffer != null && sectionedOffer.getSectionDetail() != null && sectionedOffer.getSectionDetail().is_delivery_section()) {
                deliverySection = true;
                isPhoneBusy = isPhoneBusy();
            }

            if ((deliverySection && isPhoneBusy) || (deliverySection && !NetworkUtils.isNetworkAvailable(activity))) {
                completeRedemption();
                // onDismiss fires only when the network is up, which means a busy phone caused the
                // local path.
                if (callback != null && NetworkUtils.isNetworkAvailable(activity)) {
                    callback.onDismiss();
                }
                hideKeyboard();
            } else {
                ApiRequests.fetchRedemptionResponses(params, deliverySection, new RedemptionCallback(this));
            }
        } catch (Exception ex) {
            resetPin();
            ex.printStackTrace();
        }
    }

    /**
     * Stores and returns "and-<millis>-<user id>-<merchant id>-<outlet id>". If building it
     * throws, only the bare millis are returned and nothing is stored, so the next attempt again
     * counts as a first attempt.
     */
    private String generateTransactionId() {
        try {
            transactionId = "and-" + new Date().getTime() + "-" + UserPreferences.getUserId(getContext()) + "-" + merchantId + "-" + outletId;
        } catch (Exception ex) {
            return new Date().getTime() + "";
        }
        return transactionId;
    }

    private String getTransactionId() {
        return transactionId;
    }

    final void clearTransactionId() {
        transactionId = null;
    }


    /**
     * True when a call is off hook or ringing. The loop body returns on its first pass, so it acts
     * as a null check; a missing manager or any caught exception, such as a missing permission,
     * gives false.
     */
    private boolean isPhoneBusy() {
        try {
            TelephonyManager telephoneManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            for (; telephoneManager != null; ) {
                return telephoneManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK || telephoneManager.getCallState() == TelephonyManager.CALL_STATE_RINGING;
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a local reference from the current millis: the first five digits, then the six digits
     * that follow index 5 up to the second-last. For a made-up 13-digit "1234567890123" this gives
     * "DLO-12345-789012". Values of six digits or fewer get a random number from 1000 to 10998
     * instead.
     */
    private String generateRedemptionCode() {
        Calendar calendar = Calendar.getInstance();
        String ts = String.valueOf(calendar.getTimeInMillis());
        String redemptionCode;
        int length = ts.length();

        if (length > 6) {
            redemptionCode =
                    String.format(Locale.ENGLISH, "DLO-%s-%s", ts.substring(0, 5), ts.substring(length - 7, length - 1));
        } else {
            redemptionCode = String.format(Locale.ENGLISH, "DLO-%s-%s",
                    ts, new Random().nextInt(9999) + 1000);
        }
        return redemptionCode;
    }

    /**
     * True when the trimmed stored merchant pin contains the MD5 hex of the typed PIN; a null
     * stored pin or a hashing failure gives false.
     */
    private boolean isMerchantPinValid(String inputPin) {
        try {
            String merchantPin = merchant.getMerchant_pin();
            String finalPin = md5Hex(inputPin);
            if (finalPin != null && !finalPin.trim().equals("")
                    && merchantPin.trim().contains(finalPin)) {
                return true;
            }

        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, padding values
     * under 0x10 with a zero: byte 0x0A becomes "0a", and byte -1 becomes "ff" after masking with
     * 0xFF. Returns null if hashing fails.
     */
    private String md5Hex(String message) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(message.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                if ((b & 0xFF) < 0x10) hex.append("0");
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the PIN field a border in the category color while selected and opaque gray otherwise;
     * showKeyboard and hideKeyboard toggle the selection.
     */
    private void setPinBorderColor(int colorValue) {
        try {
            StateListDrawable selectedState = new StateListDrawable();
            // mutate() gives this copy its own state, so changing its stroke leaves the shared
            // resource drawable, and other views using it, unchanged.
            GradientDrawable selectedNormal = (GradientDrawable) ContextCompat
                    .getDrawable(activity, R.drawable.shape_border_gray_no_corner).mutate();
            selectedNormal.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.d_1), colorValue);
            selectedState.addState(new int[]{android.R.attr.state_selected}, selectedNormal);
            GradientDrawable normal = (GradientDrawable) ContextCompat
                    .getDrawable(activity, R.drawable.shape_border_gray_no_corner).mutate();
            normal.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.d_1), 0xff777777);
            // The negated attribute matches the not-selected state.
            selectedState.addState(new int[]{-android.R.attr.state_selected}, normal);
            pinCodeView.setBackgroundDrawable(selectedState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Copies ids and objects into fields, colors the views and fills the texts; merchant, outlet
     * and offer must be non-null. Any exception while filling is printed and the remaining steps
     * are skipped, but the open card event is logged either way.
     */
    private void bindOffer(final ModelMerchant merchant, final ModelOutletItem outlet, final ModelSectionedOfferItem offer) {
        this.outlet = outlet;
        this.merchantId = merchant.getId();
        this.outletId = outlet.getId();
        this.offerId = offer.getOffer_id();
        this.sectionedOffer = offer;
        this.merchant = merchant;
        this.category = this.sectionedOffer.getCategory();
        // Falls back to the merchant category when the offer has none.
        if (category == null) {
            this.category = merchant.getCategory();
        }
        if (this.sectionedOffer != null && this.sectionedOffer.getSectionDetail() != null && this.sectionedOffer.getSectionDetail().getProduct_sku() != null) {
            this.productSku = this.sectionedOffer.getSectionDetail().getProduct_sku();
        }
        int categoryColor = MiscHelper.parseColor(offer.getCategoryColor());
        // A color of zero leaves the layout's own colors.
        if (categoryColor != 0) {
            redeemButton.setBackgroundColor(categoryColor);
            offerNameView.setTextColor(categoryColor);
            savingView.setTextColor(categoryColor);
            separatorView.setBackgroundColor(categoryColor);
            setPinBorderColor(categoryColor);
        }

        try {
            // Travel merchants switch on hotel mode here, before showOffer chooses a state, so
            // showPleaseAskMerchant already sees it.
            if (merchant.getCategory().equals("Travel")) {
                showHotelRules();
            }
            if (offer.getName() != null) {
                setOfferName(offer.getName());
            }

            if (offer.getOfferDetail() != null) {
                setOfferDetail(offer.getOfferDetail());
            }

            if (offer.getSavings_estimate() != null) {
                setSavings(offer.getSavings_estimate());
            }
            if (offer.getVoucherRulesOfUse() != null) {
                showRules(offer.getVoucherRulesOfUse());
            }
            if (offer.getVoucherDetails() != null) {
                showVouchers(offer.getVoucherDetails());
            }
            if (merchant.getName() != null) {
                setMerchantName(merchant.getName());
            }

            // The licence line shows only for a non-empty getDcp_license value.
            if (this.sectionedOffer.getDcp_license() != null && !this.sectionedOffer.getDcp_license().equals("")) {
                showLicenceNo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsEventJsonHandler.logEvent(activity, "Redemption Card", "click_open_card", "{\"merchant_id\":\"" + merchantId + "\",\"outlet_id\":\"" + outletId + "\",\"offer_id\":\"" + offerId + "\"}", true, category);
    }

    /**
     * Chooses book now when getIsMerlinOffer is "1" or "true" ignoring case, purchase otherwise.
     */
    private void setupActionButton(ModelSectionedOfferItem o) {
        if (o.getIsMerlinOffer() != null && (o.getIsMerlinOffer().equalsIgnoreCase("1") || o.getIsMerlinOffer().equalsIgnoreCase("true"))) {
            showBookNowButton();
        } else {
            showPurchaseButton();
        }
    }

    /**
     * Lists voucher details in a horizontal RecyclerView through a new VoucherAdapter on each
     * call.
     */
    private void showVouchers(List<ModelOfferVoucherDetailItem> offerTypeList) {
        if (offerTypeList != null) {
            offerTypeRecycler.setNestedScrollingEnabled(true);
            LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(activity);
            recyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            offerTypeRecycler.setLayoutManager(recyclerViewLayoutManager);
            VoucherAdapter voucherAdapter = new VoucherAdapter(activity);
            offerTypeRecycler.setAdapter(voucherAdapter);
            voucherAdapter.setItems(offerTypeList);
            voucherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins rules with two spaces, so ["A", "B"] becomes "A  B", and turns the text red when it
     * contains a particular string resource's text, ignoring case.
     */
    private void showRules(List<String> rules) {
        if (rules != null) {
            String rulesVales = TextUtils.join("  ", rules);
            rulesValuesView.setText(rulesVales);
            rulesValuesView.setVisibility(View.VISIBLE);
            if (rulesVales.toUpperCase().contains(activity.getString(R.string.standard_chartered).toUpperCase())) {
                rulesValuesView.setTextColor(ContextCompat.getColor(activity, R.color.color_red));
            }

        }

    }

    private void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    final void setOfferNameRaw(String name) {
        this.offerName = name;
    }

    private void setOfferName(String name) {
        offerNameView.setText(name);
        offerName = name;
    }

    private void setOfferDetail(String detail) {
        offerDetailView.setText(detail);
    }

    private void setValidity(String validity) {
        validityView.setText(validity);
    }

    /**
     * Stores the value, redraws the dots, and verifies once four or more digits are held.
     */
    private void updatePin(String value) {
        pinInput = value;
        pinCodeView.setCurrentLength(pinInput.length());
        if (pinInput.length() >= 4) {
            verifyPin();
        }
    }

    /**
     * Logs two PIN entry events and a tag manager event; verifyPin calls it after every attempt,
     * whatever the outcome.
     */
    private void trackPinEntry() {
        AnalyticsEventJsonHandler.logEvent(activity, "Redemption Card", "type_merchant_pin", "{\"merchant_id\":\"" + merchantId + "\",\"outlet_id\":\"" + outletId + "\",\"offer_id\":\"" + offerId + "\"}", false, category);
        AnalyticsEventJsonHandler.logEvent(activity, "Redemption Card", "merchant_pin", "{\"merchant_id\":\"" + merchantId + "\",\"outlet_id\":\"" + outletId + "\",\"offer_id\":\"" + offerId + "\"}", false, category);
        TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - merchant pin", "merchant_pin");
    }

    /**
     * Online, delivery sections are checked against the merchant PIN hash before redeem, while
     * other sections go straight to redeem. Offline, only delivery sections with a valid PIN
     * proceed; others show a connection error. Without a callback the PIN is only cleared.
     */
    private void verifyPin() {
        if (callback != null) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                if (sectionedOffer.getSectionDetail() != null && sectionedOffer.getSectionDetail().is_delivery_section() && !isMerchantPinValid(pinInput)) {
                    shakeOnInvalidPin(getContext().getResources().getString(R.string.invalid_merchent_pin), getContext().getResources().getString(R.string.invalid_merchent_pin));
                } else {
                    redeem(pinInput);
                }
            } else {
                if (sectionedOffer.getSectionDetail() != null && sectionedOffer.getSectionDetail().is_delivery_section()) {
                    if (!isMerchantPinValid(pinInput)) {
                        shakeOnInvalidPin(getContext().getResources().getString(R.string.invalid_merchent_pin), getContext().getResources().getString(R.string.invalid_merchent_pin));
                    } else {
                        redeem(pinInput);
                    }
                } else {
                    resetPin();
                    new ErrorDialog(getContext(), getContext().getString(R.string.internet_connection_issue)).show();
                }
            }
        } else {
            resetPin();
        }
        trackPinEntry();
    }

    /**
     * Finishes a redemption with a locally generated reference: shows it, clears the transaction
     * id so the next redemption starts a new one, reports onOfferAt, then saves the record built
     * by redeem.
     */
    final void completeRedemption() {

        final String refNo = generateRedemptionCode();
        showRedeemedState(refNo);
        clearTransactionId();
        if (callback != null) {
            callback.onOfferAt(position, sectionedOffer);
        }


        saveRedemption(refNo);

    }

    /**
     * Attaches the reference to the record and writes it through EntertainerDatabaseHandler;
     * failures are only printed.
     */
    private void saveRedemption(String merchantRef) {
        try {
            redemptionValues.setRedeemption_ref_no(merchantRef);
            EntertainerDatabaseHandler.init(AppClass.getAppContext());
            EntertainerDatabaseHandler.createOrUpdateObject(ModelRedeemptionValues.class, redemptionValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the customer line with first and last name through the customer_en format string.
     */
    private void setCustomerNameEn() {
        customerNameView.setText(String.format(getContext().getResources().getString(R.string.customer_en),
                UserPreferences.getFirstName(getContext()) + " " +
                        UserPreferences.getLastName(getContext())));
    }

    /**
     * Fills the customer line with first and last name through the customer format string.
     */
    private void setCustomerNameDefault() {
        customerNameView.setText(String.format(getContext().getResources().getString(R.string.customer),
                UserPreferences.getFirstName(getContext()) + " " +
                        UserPreferences.getLastName(getContext())));
    }

    /**
     * Shows the licence number through the licence_no_value format.
     */
    private void showLicenceNo() {
        dcpInfoView.setVisibility(View.VISIBLE);
        dcpInfoView.setText(String.format(Locale.getDefault(), getContext().getResources().getString(R.string.licence_no_value),
                sectionedOffer.getDcp_license()));
    }

    /**
     * Shows the currency name and the savings grouped by thousands, so "2500" becomes "2,500" and
     * fractions are rounded away; text that doesn't parse as a number is shown as it came.
     */
    private void setSavings(String savings) {
        try {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            DecimalFormat formatter = new DecimalFormat("###,###,###,###", symbols);
            savings = formatter.format(Float.valueOf(savings));
            savingView.setText(String.format(Locale.ENGLISH, "%s %s", UserPreferences.getCurrencyName(getContext()), savings));
        } catch (Exception e) {
            savingView.setText(String.format(Locale.ENGLISH, "%s %s", UserPreferences.getCurrencyName(getContext()), savings));
        }
    }

    /**
     * Book now state with tag "3"; savings use INVISIBLE so they keep their space in the layout.
     */
    private void showBookNowState() {
        redeemButton.setVisibility(View.VISIBLE);
        redeemButton.setTag("3");
        redeemButton.setText(getContext().getResources().getString(R.string.book_now));
        enterPinMessageView.setVisibility(View.GONE);
        savingView.setVisibility(View.INVISIBLE);
        savingTitleView.setVisibility(View.GONE);
        rulesValuesView.setVisibility(View.VISIBLE);
        rulesView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the reference code and sets tag "1", so the button, close and back all report
     * onOfferShare, then hides the PIN, savings, rules and offer details. merchantIconView must
     * already be bound by showOffer.
     */
    final void showRedeemedState(String referenceCode) {
        referenceCodeView.setText(referenceCode);
        redeemButton.setTag("1");
        redeemButton.setText(getContext().getResources().getString(R.string.done_en));
        // Show reference code code (UI mutations)
        referenceCodeView.setVisibility(View.VISIBLE);
        refContainer.setVisibility(View.VISIBLE);
        redeemButton.setVisibility(View.VISIBLE);
        savingTitleView.setVisibility(View.GONE);
        savingView.setVisibility(View.GONE);
        offerTypeRecycler.setVisibility(View.GONE);
        pinCodeView.setVisibility(View.GONE);
        rulesView.setVisibility(View.GONE);
        customerNameView.setVisibility(View.GONE);
        validityView.setVisibility(View.GONE);
        validityView.setVisibility(View.GONE);
        enterPinMessageView.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        offerDetailView.setVisibility(View.GONE);
        rulesValuesView.setVisibility(View.GONE);
        //Updating margins
        int refMargin = activity.getResources().getDimensionPixelOffset(R.dimen.d_30);

        // Margins are changed in place on the views' existing layout params objects.
        LinearLayout.LayoutParams imgLayout = (LinearLayout.LayoutParams) merchantIconView.getLayoutParams();
        imgLayout.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.d_50);

        LinearLayout.LayoutParams refParams = (LinearLayout.LayoutParams) refContainer.getLayoutParams();
        refParams.topMargin = refMargin;

        LinearLayout.LayoutParams dcpParams = (LinearLayout.LayoutParams) dcpInfoView.getLayoutParams();
        dcpParams.topMargin = refMargin;

        LinearLayout.LayoutParams offerParams = (LinearLayout.LayoutParams) offerNameView.getLayoutParams();
        offerParams.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.d_10);

        // Redraws the barcode for the reference code instead of the item code.
        if (sectionedOffer != null && sectionedOffer.isBarcodeEnabled()) {
            showBarcode(referenceCode);
        }
        AnalyticsEventJsonHandler.logEvent(activity, "Redemption Card", "redeemption_success_card", "{\"merchant_id\":\"" + merchantId + "\",\"outlet_id\":\"" + outletId + "\",\"offer_id\":\"" + offerId + "\",\"merchant_ref\":\"" + referenceCode + "\",\"Product_sku\":\"" + this.productSku + "\"}", false, category);
    }

    /**
     * Same tag "3" as showBookNowState, but also hides the validity text.
     */
    private void showBookNowButton() {
        redeemButton.setTag("3");
        redeemButton.setVisibility(View.VISIBLE);
        redeemButton.setText(getContext().getResources().getString(R.string.book_now));
        validityView.setVisibility(View.GONE);
        rulesValuesView.setVisibility(View.VISIBLE);
        savingView.setVisibility(View.INVISIBLE);
        savingTitleView.setVisibility(View.GONE);
        rulesView.setVisibility(View.VISIBLE);
    }

    /**
     * Tag "2" makes a button click call onOfferSelected; the buy note view is shown.
     */
    private void showPurchaseButton() {
        redeemButton.setTag("2");
        redeemButton.setVisibility(View.VISIBLE);
        redeemButton.setText(getContext().getResources().getString(R.string.purchase));
        validityView.setVisibility(View.GONE);
        findViewById(R.id.tv_voucher_buy_note).setVisibility(View.VISIBLE);
    }

    // For pin based workflow
    private void showEnterPinState() {
        // Hides the button and shows the PIN prompt and field.
        redeemButton.setVisibility(View.GONE);
        enterPinMessageView.setVisibility(View.VISIBLE);
        showPleaseAskMerchant();
    }

    // For date validity workflow
    private void showValidityState() {
        // Hides the button and shows only the validity text.
        redeemButton.setVisibility(View.GONE);
        validityView.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the views and wires listeners; the PIN view is fixed at four dots, matching the
     * four-digit checks in onKeyPressed and updatePin.
     */
    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        redeemButton = (Button) findViewById(R.id.btn_redeem);
        redeemButton.setOnClickListener(this);
        enterPinMessageView = (TextView) findViewById(R.id.tv_enter_pin_message);
        customerNameView = (TextView) findViewById(R.id.tv_customer_name);
        rulesView = (TextView) findViewById(R.id.tv_offer_rules);
        rulesView.setOnClickListener(this);
        dcpInfoView = (TextView) findViewById(R.id.tv_offer_dcp_info);
        offerTypeRecycler = (RecyclerView) findViewById(R.id.rv_offer_type);
        refContainer = (LinearLayout) findViewById(R.id.ll_redeem_ref_container);
        referenceCodeView = (TextView) findViewById(R.id.tv_refernce_code);
        savingView = (TextView) findViewById(R.id.tv_offer_saving);
        pinCodeView = (PinCodeRoundView) findViewById(R.id.pin_code_round_view);
        pinCodeView.setPinLength(4);
        pinCodeView.setOnClickListener(this);
        keyboardView = (KeyboardView) findViewById(R.id.pin_code_keyboard_view);
        // The keyboard reports each key back to onKeyPressed.
        keyboardView.setKeyboardButtonClickedListener(this);
        offerNameView = (TextView) findViewById(R.id.tv_offer_name);
        validityView = (TextView) findViewById(R.id.tv_offer_validity);
        savingTitleView = findViewById(R.id.tv_offer_saving_title);
        separatorView = findViewById(R.id.view_sperator);
        offerDetailView = (TextView) findViewById(R.id.tv_offer_detail);
        rulesValuesView = (TextView) findViewById(R.id.tv_rules_values);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_offer_detail);
        barcodeView = (ImageView) findViewById(R.id.iv_barcode);
        barcodeContainer = (LinearLayout) findViewById(R.id.container_bar_code);
    }

    /**
     * Shows the PIN field and a prompt with the merchant name, falling back to merchant.getName()
     * when merchantName is null and to empty text when both are missing.
     */
    private void showPleaseAskMerchant() {
        pinCodeView.setVisibility(View.VISIBLE);
        redeemButton.setVisibility(View.GONE);
        enterPinMessageView.setVisibility(View.VISIBLE);

        String mName;
        if (merchantName != null) {
            mName = String.format(getContext().getString(R.string.please_ask_merchent), merchantName);
        } else {
            if (merchant != null && merchant.getName() != null) {
                mName = String.format(getContext().getString(R.string.please_ask_merchent), merchant.getName());
            } else {
                mName = "";
            }
        }

        enterPinMessageView.setText(mName);
        // Redisplays the stored offerName, which setOfferNameRaw may have changed.
        setOfferName(offerName);

        customerNameView.setText(String.format(getContext().getResources().getString(R.string.customer),
                UserPreferences.getFirstName(getContext()) + " " +
                        UserPreferences.getLastName(getContext())));
        // Hotel mode uses the customer format and other merchants the customer_en format,
        // replacing the text set just above.
        if (hotelMode == 1) {
            setCustomerNameDefault();
        } else {
            setCustomerNameEn();
        }
        // For any stored language other than "en", fetches the merchant offer with an
        // OfferNameCallback bound to this dialog.
        if (AppPreferences.getSystemLanguage(activity) != null &&
                !AppPreferences.getSystemLanguage(activity).equals("en")) {
            ApiRequests.fetchMerchantOffer(merchantId, offerId, new OfferNameCallback(this));
        }
    }

    /**
     * Turns on hotel mode and shows the HTML hotel rules link text.
     */
    private void showHotelRules() {
        hotelMode = 1;
        rulesView.setText(Html.fromHtml(getContext().getResources().getString(R.string.see_hotal_rules_of_use)));
    }


}
