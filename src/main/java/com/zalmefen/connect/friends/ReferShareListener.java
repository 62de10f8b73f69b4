/*
 * Logs each share choice made in the invite share dialog of the refer-a-friend screen. Each of the
 * six callbacks sends one analytics event with category "Refer a friend", action "click_share" and
 * a JSON payload naming the network. It then pushes a tag manager data layer event whose value is
 * the lowercase network name followed by "_friend_refer". The fragment is held only to supply its
 * activity as the logging context.
 */
package com.zalmefen.connect.friends;

import app.dialog.InviteShareDialog;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;

class ReferShareListener implements InviteShareDialog.InviteShareListener {
    final ReferFriendFragmentActivity.ReferFriendFragment fragment;

    ReferShareListener(ReferFriendFragmentActivity.ReferFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTwitterShared() {
        // The payload is a literal JSON string with the single key network_type, which is what
        // separates the callbacks in analytics.
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Refer a friend",
                "click_share",
                "{\"network_type\":\"Twitter\"}",
                true
        );
        // All six callbacks share the event name friend_refer_share_options, so the second
        // argument alone tells the networks apart.
        TagManagerUtils.pushDataLayerEvent("friend_refer_share_options", "twitter_friend_refer");

    }

    @Override
    public void onFacebookShared() {
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Refer a friend",
                "click_share",
                "{\"network_type\":\"Facebook\"}",
                true
        );
        TagManagerUtils.pushDataLayerEvent("friend_refer_share_options", "facebook_friend_refer");

    }

    @Override
    public void onWhatsAppShared() {
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Refer a friend",
                "click_share",
                "{\"network_type\":\"WhatsApp\"}",
                true
        );
        TagManagerUtils.pushDataLayerEvent("friend_refer_share_options", "whatsapp_friend_refer");

    }

    @Override
    public void onEmailShared() {
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Refer a friend",
                "click_share",
                "{\"network_type\":\"Email\"}",
                true
        );
        TagManagerUtils.pushDataLayerEvent("friend_refer_share_options", "email_friend_refer");

    }

    @Override
    public void onSmsShared() {
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Refer a friend",
                "click_share",
                "{\"network_type\":\"Sms\"}",
                true
        );
        // The payload spells the network "Sms" while the data layer value uses lowercase "sms".
        TagManagerUtils.pushDataLayerEvent("friend_refer_share_options", "sms_friend_refer");

    }

    @Override
    public void onMessengerShared() {
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Refer a friend",
                "click_share",
                "{\"network_type\":\"Messenger\"}",
                true
        );
        TagManagerUtils.pushDataLayerEvent("friend_refer_share_options", "messenger_friend_refer");

    }
}
