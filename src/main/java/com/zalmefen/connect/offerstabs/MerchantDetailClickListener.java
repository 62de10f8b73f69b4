/*
 * Turns taps on the merchant detail screen into actions: showing other outlets, the map, call and
 * email, web popups for the website, booking link, menu and hotel rules, invite sharing, a ride
 * request, ping selection, and switching between dine-in and delivery lists. It keeps no state of
 * its own and reads and writes fields of the owning MerchantOffersFragment (merchant, outlet,
 * adapter, item lists, dialogs), so the fragment must have these set before a tap arrives. Most
 * branches log an analytics event. Many also push a tag manager data layer string built as
 * location, category, merchant name and outlet name joined by " - ". Many branches wrap their work
 * in a try/catch that only prints the stack trace, so a failure there drops the action instead of
 * ending the app.
 */
package com.zalmefen.connect.offerstabs;

import app.dialog.BookingFormDialog;
import app.dialog.DataHelper;
import app.dialog.WebPopupDialog;
import app.gamification.badge.dialog.BadgeDialogManager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.activity.RecentReviewsActivity;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

/**
 * One instance serves every clickable view of the detail screen; the view id picks one branch of
 * the else-if chain, and ids not listed do nothing.
 */
class MerchantDetailClickListener implements View.OnClickListener {

    /**
     * Owning fragment; each branch reads and changes its fields directly, so changes here are seen
     * by the fragment and by OfferSectionToggleListener.
     */
    final MerchantOffersFragment fragment;

    MerchantDetailClickListener(MerchantOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // All three outlet name and selection views lead to the same outlet picker.
        if (view.getId() == R.id.tv_outlet_name || view.getId() == R.id.tv_outlet_name_delivery || view.getId() == R.id.tv_outlet_selection) {
            fragment.showOtherLocations();
        } else if (view.getId() == R.id.iv_map || view.getId() == R.id.iv_map_delivery_view) {
            fragment.openOutletMap();
        } else if (view.getId() == R.id.iv_call_merchant) {
            // The call dialog is shown before the analytics event, and this branch has no
            // try/catch, so an exception from either call leaves onClick.
            fragment.offersController.showCallDialog(fragment.outlet.getTelephone());
            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_call", false, fragment.analyticsCategory, fragment.categoriesAnalytics);
        } else if (view.getId() == R.id.tv_hotal_rules) {
            // Unlike the other web popups here, this one also closes on a touch outside it.
            try {
                WebPopupDialog webPopupDialog;
                webPopupDialog = new WebPopupDialog(fragment.getActivity());
                webPopupDialog.setCanceledOnTouchOutside(true);
                webPopupDialog.showTitle(fragment.getResources().getString(R.string.hotal_rules_of_use));
                webPopupDialog.loadUrl(ApiConstants.getHotelRulesUrl());
                webPopupDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.iv_email_merchant) {
            try {
                // The Travel category opens a booking form instead of an email, and only for a
                // logged-in user; the dialog is kept in fragment.dataStore so the fragment holds a
                // reference to it.
                if (fragment.merchant != null && fragment.merchant.getCategory().equals("Travel")) {
                    if (fragment.checkLoggedIn()) {
                        fragment.dataStore = new BookingFormDialog(fragment.getActivity(), fragment.outlet, fragment.merchant);
                        fragment.dataStore.show();
                    }
                } else {
                    // The message/rfc822 type offers email apps only; subject and body stay empty
                    // and the one recipient is the outlet's email.
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{fragment.outlet.getEmail()});
                    fragment.getActivity().startActivity(emailIntent);
                    // The JSON payload is built by string joining, so a merchantId of 42 gives
                    // {"merchant_id":"42"}.
                    AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_email", "{\"merchant_id\":\"" + fragment.merchantId + "\"}", false, fragment.analyticsCategory, fragment.categoriesAnalytics);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This push sits outside the try above, so it runs even when the booking form or email
            // intent failed. Example: location "LocA", category "Dining", merchant "Cafe" and
            // outlet "Mall" give "LocA - Dining - Cafe - Mall".
            if (fragment.merchant != null && fragment.outlet != null) {


                String data_layer_string = UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName();
                String event_name = "email";
                TagManagerUtils.pushDataLayerEvent(data_layer_string, event_name);


            }


        } else if (view.getId() == R.id.iv_invite_merchant) {
            try {


                String logoUrl;
                // Each share field falls back to an empty string when the merchant or the value is
                // null, so DataHelper never receives null text.
                String name = fragment.merchant != null && fragment.merchant.getName() != null ? fragment.merchant.getName() : "";
                String saleUrl = fragment.merchant != null && fragment.merchant.getPhoto_url() != null ? fragment.merchant.getPhoto_url() : "";
                // The small logo wins when it is non-null and non-empty; otherwise the full logo
                // is used when non-null, and otherwise an empty string.
                if (fragment.merchant != null && fragment.merchant.getLogo_small_url() != null && !fragment.merchant.getLogo_small_url().equals("")) {
                    logoUrl = fragment.merchant.getLogo_small_url();
                } else if (fragment.merchant != null && fragment.merchant.getLogo_url() != null) {
                    logoUrl = fragment.merchant.getLogo_url();
                } else {
                    logoUrl = "";
                }
                // The merchant id fills the share URL format from ApiConstants; with no merchant
                // the link is empty.
                String shareUrl = fragment.merchant != null ? String.format(ApiConstants.getMerchantShareUrlFormat(), fragment.merchant.getId()) : "";
                // The helper is stored on the fragment and given the fragment itself; the listener
                // set next receives this click listener so share results can reach the fragment.
                fragment.dataHelper = new DataHelper(fragment.getActivity(), fragment, String.format(fragment.getString(R.string.invite_msg_from_outlet), name), saleUrl, logoUrl, shareUrl);
                fragment.dataHelper.setListener(new InviteShareListener(this));
                fragment.dataHelper.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fragment.merchant != null && fragment.outlet != null) {


                String data_layer_string = UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName();
                String event_name = "invite";
                TagManagerUtils.pushDataLayerEvent(data_layer_string, event_name);

            }

        } else if (view.getId() == R.id.iv_website_merchant) {
            try {
                // This branch has no merchant null check; a null merchant throws inside the try
                // and nothing opens.
                if (fragment.merchant.getWebsite() != null && !fragment.merchant.getWebsite().equals("")) {
                    WebPopupDialog webPopupDialog = new WebPopupDialog(fragment.getActivity());
                    webPopupDialog.showTitle(fragment.merchant.getName());
                    webPopupDialog.loadUrl(fragment.merchant.getWebsite().contains("http") ? fragment.merchant.getWebsite() : ("http://" + fragment.merchant.getWebsite()));
                    webPopupDialog.show();

                    AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_website", "{\"merchant_id\":\"" + fragment.merchantId + "\"}", false, fragment.analyticsCategory, fragment.categoriesAnalytics);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.iv_booking_merchant) {
            try {
                // The booking form opens only when booking_request is exactly "1", but both
                // analytics events below are logged whether or not it opened.
                if (fragment.merchant.getBooking_request() != null && fragment.merchant.getBooking_request().equals("1")) {
                    BookingFormDialog dialog = new BookingFormDialog(fragment.getActivity(), fragment.outlet, fragment.merchant);
                    dialog.show();
                }


                AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "booking_click", "{\"merchant_id\":\"" + fragment.merchantId + "\"}", false, fragment.analyticsCategory, fragment.categoriesAnalytics);
                // This second event also carries the outlet id, e.g.
                // {"merchant_id":"42","outlet_id":"7"}.
                AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_hotel_booking_submit", "{\"merchant_id\":\"" + fragment.merchantId + "\",\"outlet_id\":\"" + fragment.outlet.getId() + "\"}", false, fragment.analyticsCategory, fragment.categoriesAnalytics);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.iv_booking_link_merchant) {


            try {
                if (fragment.merchant.getBooking_link() != null) {
                    WebPopupDialog webPopupDialog = new WebPopupDialog(fragment.getActivity());

                    if (fragment.merchant.getName() != null) {
                        webPopupDialog.showTitle(fragment.merchant.getName());
                    }

                    webPopupDialog.loadUrl(fragment.merchant.getBooking_link().contains("http") ? fragment.merchant.getBooking_link() : ("http://" + fragment.merchant.getBooking_link()));
                    webPopupDialog.show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Logged outside the try, so the event is sent even when the popup could not be built.
            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "new_booking_click", "{\"merchant_id\":\"" + fragment.merchantId + "\"}", false, fragment.analyticsCategory, fragment.categoriesAnalytics);
        } else if (view.getId() == R.id.ll_uber_booking) {
            try {
                // The ride is requested only when location is enabled, but the badge, analytics
                // and data layer steps below still run. They share one try, so an exception in any
                // step skips the steps after it.
                if (fragment.offersController.isLocationEnabled()) {
                    fragment.offersController.requestCareemRide(fragment.outlet.getLat(), fragment.outlet.getLng(), fragment.outlet.getName(), fragment.getActivity());

                }
                BadgeDialogManager.getInstance().shareBadge("use_uber", fragment.getActivity(), "", fragment.outlet.getId() + "", fragment.merchantId + "", "", null);
                AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "careem", "{\"merchant_id\":\"" + fragment.merchantId + "\"}", false, fragment.analyticsCategory, fragment.categoriesAnalytics);


                TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName(), "careem");


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view.getId() == R.id.iv_ping_merchant_delivery) {
            // Pinging needs a logged-in user; otherwise nothing changes.
            if (!fragment.checkLoggedIn()) {
                return;
            }
            // Selection mode is on only while the ping bar is not showing
            fragment.adapter.setSelectionMode(fragment.host.getButton() == null || fragment.host.getButton().getVisibility() != View.VISIBLE);
            // Outlet positions chosen earlier are cleared before the selection is toggled.
            if (fragment.outletPositions != null) {
                fragment.outletPositions.clear();
            }
            // The host button and the tapped view are passed in so the controller can toggle the
            // ping bar against the delivery list.
            fragment.offersController.toggleShareSelection(fragment.host.getButton(), view, fragment.deliveryItems, fragment.merchant);
            // Row 0 is left out of the refresh and the count is size - 1; with 5 delivery items,
            // rows 1 to 4 are redrawn.
            fragment.adapter.notifyItemRangeChanged(1, fragment.deliveryItems.size() - 1);
            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_delivery_ping", "{\"merchant_id\":\"" + fragment.merchantId + "\"}", true, fragment.analyticsCategory, fragment.categoriesAnalytics);

            if (fragment.merchant != null && fragment.outlet != null) {


                // "delivery" is appended with no separator, so outlet "Mall" ends the string as
                // "Malldelivery".
                String data_layer_string = UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName() + "delivery";
                String event_name = "ping_start";
                TagManagerUtils.pushDataLayerEvent(data_layer_string, event_name);


            }

        } else if (view.getId() == R.id.iv_shareing_merchant) {
            if (!fragment.checkLoggedIn()) {
                return;
            }

            // Same rule as the delivery ping: selection mode is on only while the ping bar is not
            // visible.
            fragment.adapter.setSelectionMode(fragment.host.getButton() == null || fragment.host.getButton().getVisibility() != View.VISIBLE);
            if (fragment.outletPositions != null) {
                fragment.outletPositions.clear();
            }
            fragment.offersController.toggleShareSelection(fragment.host.getButton(), view, fragment.offerItems, fragment.merchant);
            // The count here is the full list size, so with 5 offer items the refresh covers rows
            // 1 to 5.
            fragment.adapter.notifyItemRangeChanged(1, fragment.offerItems.size());
            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_ping_offers", "{\"merchant_id\":\"" + fragment.merchantId + "\"}", true, fragment.analyticsCategory, fragment.categoriesAnalytics);

            if (fragment.merchant != null && fragment.outlet != null) {


                String data_layer_string = UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName();
                String event_name = "ping_start";
                TagManagerUtils.pushDataLayerEvent(data_layer_string, event_name);


            }

        } else if (view.getId() == R.id.tv_delivery_offers) {
            // showingDelivery also tells OfferSectionToggleListener which list to expand. The
            // share selection is reset before the adapter gets the delivery list.
            fragment.showingDelivery = true;
            fragment.resetShareSelection();

            fragment.adapter.setItems(fragment.deliveryItems);
            fragment.adapter.notifyDataSetChanged();
            // This overload is called without the analytics category arguments used by most events
            // here.
            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_view_delivery_offer", "{\"merchant_id\":\"" + fragment.merchantId + "\"}", false);

            if (fragment.merchant != null && fragment.outlet != null) {


                String data_layer_string = UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName() + "delivery";
                String event_name = "view_delivery";
                TagManagerUtils.pushDataLayerEvent(data_layer_string, event_name);


            }

        } else if (view.getId() == R.id.tv_dine_in_offers) {
            // Switching back to dine-in resets the share selection too, so no ping selection
            // carries across lists.
            fragment.showingDelivery = false;
            fragment.resetShareSelection();
            fragment.adapter.setItems(fragment.offerItems);
            fragment.adapter.notifyDataSetChanged();
            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_view_dinein_offer", "{\"merchant_id\":\"" + fragment.merchantId + "\"}", false);

            if (fragment.merchant != null && fragment.outlet != null) {


                String data_layer_string = UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName() + "delivery";
                String event_name = "view_dine_in";
                TagManagerUtils.pushDataLayerEvent(data_layer_string, event_name);


            }


        } else if (view.getId() == R.id.iv_call_merchant_delivery) {
            // The call dialog opens only for a delivery number that is non-blank after trimming,
            // but the analytics event and data layer push run either way.
            if (fragment.outlet.getDelivery_telephone() != null && !fragment.outlet.getDelivery_telephone().trim().equals("")) {
                fragment.offersController.showCallDialog(fragment.outlet.getDelivery_telephone());
            }

            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_delivery_call", "{\"merchant_id\":\"" + fragment.merchantId + "\"}", false);

            if (fragment.merchant != null && fragment.outlet != null) {


                String data_layer_string = UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName() + "delivery";
                String event_name = "order_delivery";
                TagManagerUtils.pushDataLayerEvent(data_layer_string, event_name);


            }


        } else if (view.getId() == R.id.rl_container_trip_adv) {
            // Without an outlet there is no TripAdvisor id to pass, so the tap is ignored.
            if (fragment.outlet == null) {
                return;
            }

            Intent intent = new Intent(fragment.getActivity(), RecentReviewsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // RecentReviewsActivity reads the TripAdvisor id from the "id" extra.
            intent.putExtra("id", fragment.outlet.getTripadvisor_id());
            fragment.getActivity().startActivity(intent);
            // The reviews screen has already been started; only the logging below needs a
            // merchant.
            if (fragment.merchant == null) {
                return;
            }
            AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_read_reviews", "{\"merchant_id\":\"" + fragment.merchant.getId() + "\"}", true, fragment.analyticsCategory, fragment.categoriesAnalytics);


            // has_delivery_offers is a string flag; only the exact value "true" picks the
            // delivery-and-details label.
            if (fragment.merchant.getHas_delivery_offers() != null && fragment.merchant.getHas_delivery_offers().equals("true")) {

                String data_layer_string = UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName() + "- delivery + details";
                String event_name = "details_read_reviews";
                TagManagerUtils.pushDataLayerEvent(data_layer_string, event_name);


            } else {
                String data_layer_string = UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName() + " - details";
                String event_name = "details_read_reviews";
                TagManagerUtils.pushDataLayerEvent(data_layer_string, event_name);


            }

        } else if (view.getId() == R.id.tv_email) {
            try {
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                // Only the Travel category gets a preset subject, taken from string resources; the
                // null checks keep a missing category on the empty-subject path.
                if (fragment.merchant != null && fragment.merchant.getCategory() != null && fragment.merchant.getCategory().equals("Travel")) {
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getActivity().getResources().getString(R.string.travel_inquery));
                } else {
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                }
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{fragment.outlet.getEmail()});
                fragment.getActivity().startActivity(emailIntent);
                if (fragment.merchant != null) {
                    AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_email", "{\"merchant_id\":\"" + fragment.merchant.getId() + "\"}", false, fragment.analyticsCategory, fragment.categoriesAnalytics);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view.getId() == R.id.tv_website) {
            // Unlike the icon version above, this website link returns early when there is no
            // merchant.
            if (fragment.merchant == null) {
                return;
            }
            if (fragment.merchant.getWebsite() != null && !fragment.merchant.getWebsite().equals("")) {
                WebPopupDialog webPopupDialog = new WebPopupDialog(fragment.getActivity());
                webPopupDialog.showTitle(fragment.merchant.getName());
                webPopupDialog.loadUrl(fragment.merchant.getWebsite().contains("http") ? fragment.merchant.getWebsite() : ("http://" + fragment.merchant.getWebsite()));
                webPopupDialog.show();
                if (fragment.merchant != null) {
                    AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Merchant Detail", "click_website", "{\"merchant_id\":\"" + fragment.merchant.getId() + "\"}", false, fragment.analyticsCategory, fragment.categoriesAnalytics);
                }
            }

        } else if (view.getId() == R.id.tv_menu) {

            try {
                // The menu opens only when the PDF URL is non-null and non-empty.
                if (fragment.merchant != null && fragment.merchant.getPdf_url() != null && !fragment.merchant.getPdf_url().equalsIgnoreCase("")) {
                    WebPopupDialog webPopupDialog = new WebPopupDialog(fragment.getActivity());

                    if (fragment.merchant.getName() != null) {
                        webPopupDialog.showTitle(fragment.merchant.getName());
                    }

                    // The PDF address is appended as it is to the Google Docs viewer URL, so the
                    // viewer shows it embedded in the popup.
                    webPopupDialog.loadUrl("http://docs.google.com/gview?embedded=true&url=" + fragment.merchant.getPdf_url());
                    webPopupDialog.show();


                    // The menu event is pushed only after the popup has been shown and only when
                    // an outlet is also set.
                    if (fragment.merchant != null && fragment.outlet != null) {


                        String data_layer_string;

                        if (fragment.merchant.getHas_delivery_offers() != null && fragment.merchant.getHas_delivery_offers().equals("true")) {
                            data_layer_string = UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName() + " - " + "- delivery + details";
                        } else {
                            data_layer_string = UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + fragment.merchant.getCategory() + " - " + fragment.merchant.getName() + " - " + fragment.outlet.getName() + "- details";
                        }

                        String event_name = "details_menu";
                        TagManagerUtils.pushDataLayerEvent(data_layer_string, event_name);


                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
