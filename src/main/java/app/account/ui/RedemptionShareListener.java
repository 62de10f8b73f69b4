/*
 * Reacts to ShareImageDialog's per-network share callbacks for one redemption. Each callback logs
 * an analytics event with the redemption code and network name, and pushes a tag-manager event
 * prefixed with the user's location name. The Twitter and WhatsApp callbacks also pass the outlet
 * id, merchant id and savings, as strings, to the badge manager's shareBadge. The Facebook
 * callback does not.
 */
package app.account.ui;

import app.dialog.ShareImageDialog;

import app.gamification.badge.dialog.BadgeDialogManager;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.RedemptionHistoryModel;
import com.zalmefen.scbentertainer.AppClass;

class RedemptionShareListener implements ShareImageDialog.ShareImageListener {
    /**
     * Fixed per shared redemption; the fragment supplies the activity for every call.
     */
    final RedemptionHistoryFragment fragment;
    final RedemptionHistoryModel.Redemption redemption;

    RedemptionShareListener(RedemptionHistoryFragment owner, RedemptionHistoryModel.Redemption redemption) {
        this.fragment = owner;
        this.redemption = redemption;
    }

    @Override
    public void onTwitterShared() {
        try {
            // Runs before the logging here, so an exception from shareBadge skips both events.
            BadgeDialogManager.getInstance().shareBadge("share", fragment.getActivity(), null, redemption.getOutletId() + "", redemption.getMerchantId() + "", redemption.getSavings() + "", null);
            //G-Analytics
            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Savings Breakdown", "share_redemption", "{\"reference_code\":\"" + redemption.getCode() + "\",\"network_type\":\"Twitter\"}", false);
            TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - redemption_history", "twitter_redemption_share");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFacebookShared() {
        try {
            //G-Analytics
            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Savings Breakdown", "share_redemption", "{\"reference_code\":\"" + redemption.getCode() + "\",\"network_type\":\"Facebook\"}", false);
            TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - redemption_history", "facebook_redemption_share");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWhatsAppShared() {
        try {
            //G-Analytics
            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Savings Breakdown", "share_redemption", "{\"reference_code\":\"" + redemption.getCode() + "\",\"network_type\":\"WhatsApp\"}", false);
            TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - redemption_history", "whatsapp_redemption_share");
            // Called after logging, so both events are recorded even if this call throws.
            BadgeDialogManager.getInstance().shareBadge("share", fragment.getActivity(), null, redemption.getOutletId() + "", redemption.getMerchantId() + "", redemption.getSavings() + "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
