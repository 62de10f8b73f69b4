/*
 * Reacts to a completed share from the redemption success dialog. It reports the share to badge
 * sharing, a data-layer event and app analytics, then broadcasts a merchant update through the
 * dialog. Twitter and WhatsApp shares also trigger the badge share when an offer is present;
 * Facebook shares do not. Each handler catches and prints any exception, so a failure in one step
 * skips the rest of that handler, including the broadcast.
 */
package com.zalmefen.connect.offerstabs;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.scbentertainer.AppClass;

import app.dialog.ShareImageDialog;
import app.gamification.badge.dialog.BadgeDialogManager;

class ShareCallback implements ShareImageDialog.ShareImageListener {
        final RedemptionSuccessDialog fragment;

        ShareCallback(RedemptionSuccessDialog dialog) {
            fragment = dialog;
        }

        @Override
        public void onTwitterShared() {
            try {
                if (fragment.offer != null) {
                    // The ids are turned into strings by concatenation. The offer's estimated
                    // savings are passed along with the dialog's gamification tracker.
                    BadgeDialogManager.getInstance().shareBadge("share", fragment.activity, fragment.offerId + "", fragment.outletId + "", fragment.merchantId, fragment.offer.getSavings_estimate_aed(), fragment.gamificationTracker);
                }
                // The first argument is the stored location name followed by " - success"; the
                // second names the network, e.g. twitter_redemption_share.
                TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - success", "twitter_redemption_share");
                // The JSON payload is built by string concatenation. reference_code carries the
                // offers category, and network_type names the platform.
                AnalyticsEventJsonHandler.logEvent(fragment.activity, "Savings Breakdown", "share_redemption", "{\"reference_code\":\"" + fragment.offersCategory + "\",\"network_type\":\"Twitter\"}", false, fragment.category, null);
                fragment.broadcastMerchantUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFacebookShared() {
            try {
                // Here analytics is logged before the data-layer event, the reverse of the order
                // in the other two handlers.
                AnalyticsEventJsonHandler.logEvent(fragment.activity, "Savings Breakdown", "share_redemption", "{\"reference_code\":\"" + fragment.offersCategory + "\",\"network_type\":\"Facebook\"}", false, fragment.category, null);
                TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - success", "facebook_redemption_share");
                fragment.broadcastMerchantUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWhatsAppShared() {
            try {
                if (fragment.offer != null) {
                    BadgeDialogManager.getInstance().shareBadge("share",
                            fragment.activity, fragment.offerId + "", fragment.outletId + "",
                            fragment.merchantId, fragment.offer.getSavings_estimate_aed(), fragment.gamificationTracker);
                }
                TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - success", "whatsapp_redemption_share");
                AnalyticsEventJsonHandler.logEvent(fragment.activity, "Savings Breakdown", "share_redemption", "{\"reference_code\":\"" + fragment.offersCategory + "\",\"network_type\":\"WhatsApp\"}", false, fragment.category, null);
                fragment.broadcastMerchantUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
