/*
 * Handles campaign broadcasts by first passing them to the library's CampaignTrackingReceiver.
 * When the intent also carries a data URI, it then sends one Google Analytics screen view named
 * "homescreen", with campaign parameters taken from that URI.
 */
package com.zalmefen.connect.gamification.controller.gtm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalmefen.scbentertainer.AppClass;

/**
 *
 * Major Responsibilities -
 * 1. To send the campaign parameters of the intent data to google analytics.
 *
 */

public class CustomGoogleCampaignReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        /**
         * Standard one, provided by google
         */
        CampaignTrackingReceiver trackingReceiver = new CampaignTrackingReceiver();
        trackingReceiver.onReceive(context, intent);

        // Without a data URI only the standard campaign handling runs.
        if (intent != null && intent.getData() != null) {
            Tracker tracker = GoogleAnalytics.getInstance(AppClass.getAppContext()).newTracker("");
            tracker.setScreenName("homescreen");
            Uri param = intent.getData();
            // setCampaignParamsFromUrl reads the utm_ campaign parameters from the URI string and
            // attaches them to this screen view hit.
            tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(param.toString()).build());
        }

    }
}
