/*
 * Shows the confirmation card after an offer is redeemed: the estimated saving, analytics events,
 * and actions to close or share. The constructor takes merchant details from the merchant if one
 * is given and otherwise from the outlet's merchant, fills the views, logs an "Open" event, sends
 * saving and points update broadcasts, and hides the share button. Closing shows a rating prompt
 * and may offer a badge share. The share path builds the share text and link, then uses the badge
 * manager's share sheet if one is available and falls back to a ShareImageDialog.
 */
package com.zalmefen.connect.offerstabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import app.dialog.ShareImageDialog;
import app.gamification.badge.dialog.BadgeDialogManager;
import app.core.model.share.ShareAction;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelSectionedOfferItem;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Implements the click handler for both the close icon and the share button.
 */
class RedemptionSuccessDialog extends Dialog implements View.OnClickListener{
    Activity activity;
    private DecimalFormat numberFormat;
    private ShareImageDialog shareDialog;
    private Fragment fragment;
    private ModelMerchant merchant;
    final String offersCategory;
    private ModelOutletItem outlet;
    ModelSectionedOfferItem offer;
    long offerId;
    private boolean isTutorial;
    private String merchantName,merchantCategory;
    String merchantId;
    String category="";
    /**
     * Passed unchanged to the badge manager when a badge share is offered.
     */
    com.zalmefen.connect.gamification.utils.TextPair gamificationTracker;
    long outletId;

    RedemptionSuccessDialog(Activity activity, Fragment fragment,
                                   ModelOutletItem outlet, ModelSectionedOfferItem offer, ModelMerchant merchant,
                                       com.zalmefen.connect.gamification.utils.TextPair gamificationTracker, String offersCategory,String category)
    {
        super(activity,R.style.dialog_style_animation);
        setContentView(R.layout.sharing_activity);
        // The card cannot be dismissed with back or an outside touch; only the two buttons close
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // English symbols keep the grouping separator a comma whatever the device locale is.
        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        // The pattern has no fraction digits, so savings are rounded to whole numbers; for example
        // 12345.6 becomes "12,346".
        numberFormat = new DecimalFormat("###,###,###,###",unusualSymbols);
        this.activity = activity;
        this.fragment = fragment;
        this.offersCategory = offersCategory;
        this.offer=offer;
        this.merchant = merchant;
        this.outlet=outlet;
        // Only this branch fills category, so when the merchant comes only through the outlet,
        // analytics events get the default "".
        if(merchant != null) {
            merchantName = merchant.getName();
            merchantId = merchant.getId() + "";
            merchantCategory = merchant.getCategory();
            if(merchantCategory!=null)
                this.category = merchantCategory;
        }else if(outlet != null&&outlet.getMerchant() != null){
            merchantId = outlet.getMerchant().getId() + "";
            merchantName = outlet.getMerchant().getName();
            merchantCategory = outlet.getMerchant().getCategory();
        }
        // offerId is used as a whole number in every analytics payload.
        offerId = offer.getOffer_id();
        this.gamificationTracker = gamificationTracker;
        if(outlet != null)
            this.outletId = outlet.getId();
        if(merchant != null)
            isTutorial = merchant.is_tutorial();
        // The views are filled before the open event is logged and the update broadcasts are sent.
        initViews();
        logOpenEvent();
        AppHelper.sendSmilesUpdateBroadcast(getContext());
        AppHelper.sendSavingUpdateBroadcast(getContext());
        findViewById(R.id.btn_share_success_screen).setVisibility(View.GONE);
    }
    private void refreshSession(){
        MiscHelper.showRatingPrompt(activity);
    }

    private void logOpenEvent() {
        // The payload is built by string concatenation, for example
        // {"merchant_id":"42","offerID":"7"}.
        AnalyticsEventJsonHandler.logEvent(activity, "Redemption Success Card", "Open", "{" + "\"merchant_id\":"
                + "\"" + merchantId + "\"" + "," + "\"offerID\":" + "\"" + offerId + "\"" + "}", true, category,null);
    }
    final void broadcastMerchantUpdate(){
        // The Intent is sent through LocalBroadcastManager, so it reaches only receivers
        // registered with it inside this app process.
        Intent offerIntent = new Intent("com.zalmefen.scb.merchent.update");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(offerIntent);
    }
    private void initViews(){
        findViewById(R.id.btn_share_success_screen).setOnClickListener(this);
        findViewById(R.id.iv_close_red_success).setOnClickListener(this);
        TextView tvEstimatedSavingText = (TextView) findViewById(R.id.tvEstimatedSavingText);
        TextView tvRedemtionPriceValue = (TextView) findViewById(R.id.tvRedemtionPriceValue);
        TextView tv_and_earned_smile = (TextView) findViewById(R.id.tv_earned_smile_success);
        TextView tv_and_earned_title = (TextView)findViewById(R.id.tv_and_earned_title);
        tv_and_earned_smile.setVisibility(View.GONE);
        tv_and_earned_title.setVisibility(View.GONE);
        try
        {
            double savings = Double.valueOf(offer.getSavings_estimate());
            String str;
            // Values strictly between 0 and 1 are shown as "1", because the whole-number format
            // would turn 0.4 into "0".
            if (savings < 1 && savings > 0) {
                str = "1";
            } else {
                str = numberFormat.format(savings) + "";
            }
            // Any parse failure in the saving leaves the text view unchanged.
            tvEstimatedSavingText.setText(String.format(Locale.getDefault(), "%s %s %s %s\n%s %s ",
                    activity.getResources().getString(R.string.your_have_just_sav), UserPreferences.getCurrencyName(activity),
                    str, activity.getResources().getString(R.string.with_your), activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.app)));
        }catch (Exception e){e.printStackTrace();}

    }
    /**
     * Passes results on to the share dialog, and does nothing until the share path has created
     * one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(shareDialog!=null)
            shareDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        String text = "";
        // Close shows the rating prompt, dismisses the card, logs click_close with the outlet id,
        // pushes a Tag Manager event, and offers a badge share unless this was a tutorial
        // merchant.
        if (v.getId() == R.id.iv_close_red_success) {
            try {
                refreshSession();
                cancel();
                AnalyticsEventJsonHandler.logEvent(activity, "Redemption Success Card", "click_close", "{" + "\"merchant_id\":"
                        + "\"" + merchantId + "\"" + "," + "\"offerID\":" + "\"" + offerId + "\"" + "," + "\"outlet_id\":"
                        + "\"" + outletId + "\"" + "}",true,category, null);

                TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - success", "success_redemption_share");
                if (!isTutorial) {
                    // This call passes getSavings_estimate, while the share path below passes
                    // getSavings_estimate_aed.
                    BadgeDialogManager.getInstance().shareBadge("redeem_offer", activity, "" + offerId, "" + outletId, merchantId, offer.getSavings_estimate(), gamificationTracker);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (v.getId() == R.id.btn_share_success_screen) {
            AnalyticsEventJsonHandler.logEvent(activity, "Redemption Success Card", "click_next", "{" + "\"merchant_id\":"
                    + "\"" + merchantId + "\"" + "," + "\"offerID\":" + "\"" + offerId + "\"" + "}",false,category, null);
            TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - success", "success_redemption_share");
            // The card is dismissed before the share text is built, and the sharing UI opens on
            // the activity.
            cancel();
            if (!isTutorial && offer!=null) {
                BadgeDialogManager.getInstance().shareBadge("redeem_offer", activity, "" + offerId, "" + outletId, merchantId, offer.getSavings_estimate_aed(), gamificationTracker);
            }
            String saving=null;
            String outletName ="";
            if(offer!=null){
                try {
                    double savings = Double.valueOf(offer.getSavings_estimate());
                    if (savings < 1 && savings > 0) {
                        saving = "1";
                    } else {
                        saving = numberFormat.format(savings) + "";//format saved
                    }
                    if(outlet!=null){
                        outletName = outlet.getName();
                    }
                    String language = AppPreferences.getSystemLanguage(activity);
                    // The "cn" resource string takes merchant, outlet, currency and saving in that
                    // order; the other one takes currency, saving, merchant and outlet.
                    if (language != null && language.equals("cn"))
                        text += String.format(getContext().getResources().getString(R.string.sharePostRedemtionText), merchantName, outletName, UserPreferences.getCurrencyName(getContext()), saving);
                    else
                        text += String.format(getContext().getResources().getString(R.string.sharePostRedemtionText), UserPreferences.getCurrencyName(getContext()), saving, merchantName, outletName);
                }catch(Exception e)
                {e.printStackTrace();}
            }
            // The link template gets the merchant id, the outlet id, and the currency name joined
            // to the saving by an underscore, for example X_1,250.
            String userLink =String.format(ApiConstants.getShareLinkFormat(),merchantId,outletId,
                            UserPreferences.getCurrencyName(getContext())+"_"+saving);

            ShareAction mSheet = BadgeDialogManager.getInstance().createShareSheet(activity, "social_share");
            // When a share sheet is available it is shown and the method returns, so the
            // ShareImageDialog below is built only when there is none.
            if(mSheet != null) {
                mSheet.show();
                return;
            }
            // The logo comes only from a merchant passed in directly; when only an outlet was
            // given, the image URL is null.
            String imgUrl = this.merchant != null ? this.merchant.getLogo_url() : null;
            shareDialog = new ShareImageDialog(activity,fragment,text,"-1",imgUrl,userLink, 4);
            shareDialog.setListener(new ShareCallback(this));
            shareDialog.show();
        }
    }
}
