/*
 * Logs each share choice made in the invite share dialog of the connect-to-friends screen. Each of
 * the six callbacks sends the same analytics event, with category "Connect to friends" and action
 * "click_share" and a JSON payload naming the network. It then pushes a tag manager data layer
 * event whose value is the lowercase network name followed by "_friend_connect". The fragment is
 * held only to supply its activity as the logging context.
 */
package com.zalmefen.connect.friends;

import app.dialog.InviteShareDialog;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;

class ConnectShareListener implements InviteShareDialog.InviteShareListener {
    final FindFriendsFragmentActivity.ConnectFriendsFragment fragment;

    ConnectShareListener(FindFriendsFragmentActivity.ConnectFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTwitterShared() {
        // The payload is a literal JSON string whose single key network_type is, together with the
        // data layer value, the only thing that differs between the six callbacks.
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Connect to friends",
                "click_share",
                "{\"network_type\":\"Twitter\"}",
                true
        );
        // The data layer event name is the same in every callback, so only the second argument
        // tells the networks apart in tag manager.
        TagManagerUtils.pushDataLayerEvent("friend_connect_share_options", "twitter_friend_connect");

    }

    @Override
    public void onFacebookShared() {
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Connect to friends",
                "click_share",
                "{\"network_type\":\"Facebook\"}",
                true
        );
        TagManagerUtils.pushDataLayerEvent("friend_connect_share_options", "facebook_friend_connect");

    }

    @Override
    public void onWhatsAppShared() {
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Connect to friends",
                "click_share",
                "{\"network_type\":\"WhatsApp\"}",
                true
        );
        TagManagerUtils.pushDataLayerEvent("friend_connect_share_options", "whatsapp_friend_connect");

    }

    @Override
    public void onEmailShared() {
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Connect to friends",
                "click_share",
                "{\"network_type\":\"Email\"}",
                true
        );
        TagManagerUtils.pushDataLayerEvent("friend_connect_share_options", "email_friend_connect");

    }

    @Override
    public void onSmsShared() {
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Connect to friends",
                "click_share",
                "{\"network_type\":\"Sms\"}",
                true
        );
        // The payload spells the network "Sms" while the data layer value uses "sms", so the two
        // reports do not share one exact label.
        TagManagerUtils.pushDataLayerEvent("friend_connect_share_options", "sms_friend_connect");

    }

    @Override
    public void onMessengerShared() {
        AnalyticsEventJsonHandler.logEvent(
                fragment.getActivity(),
                "Connect to friends",
                "click_share",
                "{\"network_type\":\"Messenger\"}",
                true
        );
        TagManagerUtils.pushDataLayerEvent("friend_connect_share_options", "messenger_friend_connect");

    }
}
