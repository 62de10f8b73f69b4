/*
 * Reports invite taps from a share dialog to two analytics channels. Each handler first pushes a
 * data-layer event with its own label. Then, only when the fragment reached through the click
 * listener has an outlet, it logs a "click_invite" event. That event's JSON payload holds the
 * merchant id, the outlet id and a network type. The three handlers differ only in the label and
 * the network name.
 */
package com.zalmefen.connect.offerstabs;

import app.dialog.DataHelper;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;

class InviteShareListener implements DataHelper.InviteCallback {
    /**
     * Read on every callback, so each event carries the fragment's merchant, outlet and analytics
     * categories as they are at the moment of the tap.
     */
    final MerchantDetailClickListener clickListener;

    InviteShareListener(MerchantDetailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onWhatsappInvite() {
        TagManagerUtils.pushDataLayerEvent("invite", "whatsapp_invite");
        // This guards outlet.getId(). Without an outlet, the data-layer event above still fires
        // but the detailed log is skipped.
        if (this.clickListener.fragment.outlet != null) {
            String arg = "{\"merchant_id\":\"" + this.clickListener.fragment.merchantId + "\",\"outlet_id\":\"" + this.clickListener.fragment.outlet.getId() + "\",\"network_type\":\"Whatsapp\"}";
            AnalyticsEventJsonHandler.logEvent(this.clickListener.fragment.getActivity(), "Merchant Detail", "click_invite", arg, false, this.clickListener.fragment.analyticsCategory, this.clickListener.fragment.categoriesAnalytics);
        }
    }

    @Override
    public void onSmsInvite() {
        TagManagerUtils.pushDataLayerEvent("invite", "sms_invite");
        if (this.clickListener.fragment.outlet != null) {
            // For example, merchant 12 and outlet 34 give
            // {"merchant_id":"12","outlet_id":"34","network_type":"SMS"}.
            String arg = "{\"merchant_id\":\"" + this.clickListener.fragment.merchantId + "\",\"outlet_id\":\"" + this.clickListener.fragment.outlet.getId() + "\",\"network_type\":\"SMS\"}";
            AnalyticsEventJsonHandler.logEvent(this.clickListener.fragment.getActivity(), "Merchant Detail", "click_invite", arg, false, this.clickListener.fragment.analyticsCategory, this.clickListener.fragment.categoriesAnalytics);
        }
    }

    @Override
    public void onMessengerInvite() {
        TagManagerUtils.pushDataLayerEvent("invite", "messenger_invite");
        if (this.clickListener.fragment.outlet != null) {
            String arg = "{\"merchant_id\":\"" + this.clickListener.fragment.merchantId + "\",\"outlet_id\":\"" + this.clickListener.fragment.outlet.getId() + "\",\"network_type\":\"Messenger\"}";
            AnalyticsEventJsonHandler.logEvent(this.clickListener.fragment.getActivity(), "Merchant Detail", "click_invite", arg, false, this.clickListener.fragment.analyticsCategory, this.clickListener.fragment.categoriesAnalytics);
        }
    }
}
