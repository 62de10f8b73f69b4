/*
 * Runs the app's home screen: a bottom tab bar above one fragment container, and routing of
 * deeplinks, push payloads and stored Branch links to the screens inside it. Each screen fragment
 * is tagged with its class name and is either re-shown or added through showFragment/addFragment.
 * Both of those first hide the fragments above it on the back stack. Deeplinks are read by host in
 * handleDeeplink, which runs from a delayed DeeplinkRunnable: 1500 ms after setup and 500 ms after
 * onNewIntent. setup fixes the start order: helper, tabs, analytics, home fragment, banner,
 * listeners, permissions, delayed deeplink, connectivity, Play Services check. Every resume
 * re-checks login and closes the activity when no user id is stored.
 */
package com.zalmefen.connect.homecontrolers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventHandler;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.analyticshandlers.AppFlyerAnalyticHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.credentials.ActivityNewUser;
import com.zalmefen.connect.credentials.LoginFragment;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.offerstabs.ActivityMerchentDetailContainer;
import com.zalmefen.connect.offerstabs.BaseFragment;
import com.zalmefen.connect.offerstabs.OffersTabFragment;
import com.zalmefen.connect.offerstabs.TravelCountriesFragment;
import com.zalmefen.connect.offerstabs.filter.FilterController;
import com.zalmefen.connect.productssection.ProductsWebFragment;
import com.zalmefen.connect.searchs.SearchKeywordFragment;
import com.zalmefen.connect.userprofile.ProfileFragment;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.ConnectivityObserver;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.connect.utils.SettingsPreferences;
import com.zalmefen.connect.wlutils.FeatureFlags;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;
import app.account.ui.SharingHistoryDialog;
import app.action.ActionSender;
import app.callbacks.FragmentNavigator;
import app.push.NotificationHandler;
import app.ui.offers.FavouritesTabFragment;
import app.features.core.notifications.NotificationsFragment;

import org.json.JSONObject;

/**
 * Acts as the FragmentNavigator for its fragments, so they can ask it to add, replace, find and
 * pop screens, switch tabs or run a search. The activity itself is the only back stack owner; tags
 * double as back stack entry names.
 */
public class HomeFragmentActivity extends AppCompatActivity implements View.OnClickListener, FragmentNavigator {

    /**
     * Bottom tabs are looked up by position in switchTab, ensureLoggedIn, showSharing and the
     * notifications deeplink, so the insertion order in setupTabs matters.
     */
    TabLayout tabLayout;
    AppCompatActivity activity;
    /**
     * Banner toggled on each resume by NetworkUtils.isNetworkAvailable; may be null if the layout
     * lacks it, which the resume code checks for.
     */
    View noInternetView;

    /**
     * Reassigned from getSupportFragmentManager by refreshFragmentManager before most
     * transactions, and first set in setupTabs.
     */
    private FragmentManager fragmentManager;
    /**
     * Created once in setup and used for location, dialogs and deeplink work; several callers
     * still null-check it because it is read from delayed runnables and lifecycle callbacks.
     */
    private LocationHelper locationHelper;
    /**
     * Created lazily and kept, so setTabListenerEnabled(false) removes the same instance that was
     * added.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Set when a Branch link could not run because no location was chosen yet; popBackStackNoTab
     * retries the link once and clears the flag.
     */
    private boolean pendingDeeplink = false;
    /**
     * Assigned only when the notifications tab is built, so it stays null while that feature flag
     * is off.
     */
    private TextView notificationCountView;
    /**
     * Kept so onDestroy removes exactly the listener registered in registerConnectivity.
     */
    private ConnectivityObserver.ConnectivityListener connectivityListener;

    private void addBackStackListener() {
        // Needs fragmentManager, so it must run after setupTabs has assigned it.
        fragmentManager.addOnBackStackChangedListener(new BackStackListener(this));
    }

    /**
     * Builds tabs in a fixed order, so positions shift with the flags. With notifications off and
     * the cart setting on, the positions are home 0, favourites 1, profile 2, products 3. With
     * both on: home 0, notifications 1, favourites 2, profile 3, products 4. Each tab carries an
     * R.id tag naming it independently of position.
     */
    private void setupTabs() {
        fragmentManager = getSupportFragmentManager();
        tabLayout = (TabLayout) findViewById(R.id.tabs_bottom_home);
        View tab1 = LayoutInflater.from(this).inflate(R.layout.imageview_tab_icon, tabLayout, false);
        ((ImageView) tab1.findViewById(R.id.iv_tab_icon)).setImageResource(R.drawable.selector_offers_tab);
        // The home tab is selected as it is added, before the listener is attached at the end of
        // this method, so no selection callback fires for it.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tab1).setTag(R.id.tab_home), true);

        if (FeatureFlags.notificationsEnabled) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View tab2 = inflater.inflate(R.layout.notification_tab_custom_indicator, tabLayout, false);
            notificationCountView = (TextView) tab2.findViewById(R.id.unReadNotificationCountTextView);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tab2).setTag(R.id.tab_notification));
        }

        View tab3 = LayoutInflater.from(this).inflate(R.layout.imageview_tab_icon, tabLayout, false);
        ((ImageView) tab3.findViewById(R.id.iv_tab_icon)).setImageResource(R.drawable.selector_fav_tab);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tab3).setTag(R.id.tab_favourite));

        View tab4 = LayoutInflater.from(this).inflate(R.layout.imageview_tab_icon, tabLayout, false);
        ((ImageView) tab4.findViewById(R.id.iv_tab_icon)).setImageResource(R.drawable.selector_account_tab);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tab4).setTag(R.id.tab_profile));

        // The products tab exists only when the stored "show_cart_button" setting is true.
        if (SettingsPreferences.getBoolean("show_cart_button")) {
            View tab5 = LayoutInflater.from(this).inflate(R.layout.imageview_tab_icon, tabLayout, false);
            ((ImageView) tab5.findViewById(R.id.iv_tab_icon)).setImageResource(R.drawable.selector_buy_tab);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tab5).setTag(R.id.tab_products));
        }

        noInternetView = findViewById(R.id.tv_no_internet);

        // Attached last so the initial selection above is not reported.
        setTabListenerEnabled(true);
    }

    private void initFeatures() {
    }

    private void showBanner() {
        // Posting to the tab bar's queue runs the runnable on the UI thread after the current
        // work, including the pending layout pass.
        tabLayout.post(new ShowBannerRunnable(this));

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Reuses an existing products fragment when one is tagged, loading the parsed URL into it only
     * if parsing gave one; otherwise it keeps its current page. A new fragment receives the URL as
     * is, which may be null when locationHelper is missing or the parser returns null.
     */
    void openProduct(Uri uri) {
        String url = null;
        if (locationHelper != null) {
            url = locationHelper.parseCheckoutDeeplink(uri);
        }
        ProductsWebFragment fragment = (ProductsWebFragment) findFragment(ProductsWebFragment.class.getName());
        if (fragment != null) {
            if (url != null) {
                fragment.loadUrl(url);
            }
            showFragment(fragment, ProductsWebFragment.class.getName(), true);
        } else {
            fragment = ProductsWebFragment.newInstance(url);
            addFragment(fragment, ProductsWebFragment.class.getName(), true);
        }
        AnalyticsEventJsonHandler.logEvent(this, "Product", "open", true);
    }

    /**
     * Re-shows an already added fragment. commit only schedules the transaction, so the change is
     * applied after this returns; any exception, such as committing after state was saved, is
     * printed and the screen stays as it was.
     */
    final void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideOtherFragments(transaction, fragment);
            transaction.show(fragment);
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the back stack from the newest entry down, hiding each entry's fragment until it meets
     * one of the same class as exceptedFragment, then stops, so older entries are left as they
     * are. Example: stack [Favourites, Profile], showing Favourites: Profile is hidden, then the
     * loop stops at Favourites. Adding Search on that stack hides both. Home is added without a
     * back stack entry, so this loop never hides it.
     */
    private void hideOtherFragments(FragmentTransaction transaction, Fragment exceptedFragment) {
        try {
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            for (int i = backStackEntryCount - 1; i >= 0; i--) {
                FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
                String name = backStackEntry.getName();
                Fragment fragmentToHide = fragmentManager.findFragmentByTag(name);
                // Matching is by class name, not instance, so any fragment of the same class ends
                // the walk. If a tag finds no fragment, getClass throws and the catch ends the
                // loop early.
                if (exceptedFragment.getClass().getName().equals(fragmentToHide.getClass().getName()))
                    break;
                transaction.hide(fragmentToHide);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tab argument only reaches a newly created fragment; an existing one is shown with
     * whatever tab it already has.
     */
    final void openNotifications(int tab) {
        NotificationsFragment fragment = (NotificationsFragment) findFragment(NotificationsFragment.class.getName());
        if (fragment != null) {
            showFragment(fragment, NotificationsFragment.class.getName(), true);
        } else {
            fragment = NotificationsFragment.newInstance(tab);
            addFragment(fragment, NotificationsFragment.class.getName(), true);
        }
        AnalyticsEventJsonHandler.logEvent(AppClass.getAppContext(), "Notifications", "open", true, null, null);
    }


    /**
     * tab selects a profile sub-tab; -1 leaves an existing fragment's selection alone. Deeplinks
     * use 0, 1 and 2 for savings or status, smiles and friends.
     */
    final void openProfile(int tab) {
        Fragment fragment = findFragment(ProfileFragment.class.getName());
        if (fragment != null) {
            if (tab != -1) {
                ((ProfileFragment) fragment).selectTabAfterDelay(tab);
            }
            showFragment(fragment, ProfileFragment.class.getName(), true);
        } else {
            fragment = ProfileFragment.newInstance(tab);
            addFragment(fragment, ProfileFragment.class.getName(), true);
        }
        AnalyticsEventJsonHandler.logEvent(this, "My Profile", "open", true);
    }

    /**
     * Returns the fragment of the newest back stack entry. With an empty stack,
     * getBackStackEntryAt(-1) throws and null is returned, which is the case while only the home
     * fragment is showing, because it is never put on the stack.
     */
    Fragment getCurrentFragment() {
        Fragment fragment = null;
        try {
            int fragmentCount = fragmentManager.getBackStackEntryCount();
            FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(fragmentCount - 1);
            String tag = backEntry.getName();
            fragment = fragmentManager.findFragmentByTag(tag);
        } catch (Exception e) {
            return null;
        }
        return fragment;
    }

    final void openFavourites() {
        Fragment fragment = findFragment(FavouritesTabFragment.class.getName());
        if (fragment != null) {
            showFragment(fragment, FavouritesTabFragment.class.getName(), true);
        } else {
            fragment = FavouritesTabFragment.newInstance();
            addFragment(fragment, FavouritesTabFragment.class.getName(), true);
        }
        AnalyticsEventJsonHandler.logEvent(this, "Favourites", "open", true);
    }

    /**
     * Removes this activity's listener first, then unregisters the shared receiver.
     */
    private void unregisterConnectivity(ConnectivityObserver.ConnectivityListener listener) {
        ConnectivityObserver.removeListener(listener);
        ConnectivityObserver.unregisterReceiver();
    }

    /**
     * Used by onBackPressed to mute tab callbacks while it changes the selected tab itself.
     */
    private void setTabListenerEnabled(boolean enabled) {
        if (enabled) {
            if (tabSelectedListener == null) {
                tabSelectedListener = new HomeTabSelectedListener(this);
            }
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        } else {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
    }

    /**
     * Routes a deeplink to the matching screen.
     *
     * @return false when the link was handed off elsewhere, true otherwise
     */
    private boolean handleDeeplink(Intent intent) {
        // Hosts are compared case-insensitively against string resources in order, and the first
        // match wins. A null intent means the activity's own intent. When the URI has no data, or
        // anything throws, including a missing host, the method falls to the final return true.
        try {
            if (intent == null) {
                intent = getIntent();
            }
            Uri data = intent.getData();
            if (data != null) {
                // Social links are passed whole to locationHelper and need no login.
                if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.social_deeplink))) {
                    locationHelper.handleSocialDeeplink(data);
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.favourites_deeplink))) {
                    // In the login-guarded routes, a missing user id opens the landing screen and
                    // selects the first tab instead; the link still counts as handled.
                    if (ensureLoggedIn())
                        openFavourites();
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.eula_deeplink))) {
                    locationHelper.showEndUserLicence();
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.rule_of_use_deeplink))) {
                    locationHelper.showRulesOfUse();
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.instruction_deeplink))) {
                    locationHelper.openTutorial();
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.help_deeplink))) {
                    locationHelper.showPrivacyPolicy();
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.myinfo_deeplink))) {
                    if (ensureLoggedIn()) {
                        locationHelper.showHelpDialog();
                    }
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.myprofile_deeplink))) {
                    if (ensureLoggedIn())
                        openProfile(0);
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.quicksearch_deeplink))) {
                    if (ensureLoggedIn())
                        popTo("");
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.mystatus_deeplink))) {
                    if (ensureLoggedIn())
                        openProfile(0);
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.personaldetail_deeplink))) {
                    // Only the login check runs; a logged-in user sees no change.
                    ensureLoggedIn();
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.purchase_history_deeplink))) {
                    if (ensureLoggedIn())
                        locationHelper.showSupportDialog();
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.vipkey_deeplink))) {
                    if (ensureLoggedIn()) {
                        // The key is read as "key" first and "Key" as a fallback; if both are
                        // absent, null is passed on.
                        Uri uri = Uri.parse(data.toString());
                        String key = uri.getQueryParameter("key");
                        if (key == null) {
                            key = uri.getQueryParameter("Key");
                        }
                        locationHelper.showMessage(key);
                    }

                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.pings_deeplink))) {
                    // Shown without a login check, on a fresh FragmentManager lookup under the tag
                    // "dialog".
                    SharingHistoryDialog sharingHistoryList = SharingHistoryDialog.newInstance();
                    sharingHistoryList.show(getSupportFragmentManager(), "dialog");
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.rateapp_deeplink))) {
                    locationHelper.showInfoDialog();
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.wallet_deeplink))) {
                    locationHelper.showWalletDialog();
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.open_category_deeplink))) {
                    // Resolves the category name and passes it with offer type, country and
                    // merchant code to the home fragment; if the home fragment is not attached,
                    // the values are dropped.
                    Uri uri = Uri.parse(data.toString());
                    if (uri != null) {
                        String category = uri.getQueryParameter("category");
                        category = AppHelper.getCategoryName(activity, category);
                        String offerType = uri.getQueryParameter("offer_type");
                        String offerName = uri.getQueryParameter("country");
                        String merchantId = uri.getQueryParameter("code");

                        category = AppHelper.getCategoryName(activity, category);
                        HomeFragment fragment = (HomeFragment) findFragment(HomeFragment.class.getName());
                        if (fragment != null) {
                            fragment.onOfferSelected(category, offerType, offerName, merchantId);
                        }
                    }
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.beauty_cat_deeplink))) {
                    // The five category hosts below pass the host itself, not a query value,
                    // through getCategoryName to the home fragment.
                    HomeFragment fragment = (HomeFragment) findFragment(HomeFragment.class.getName());
                    if (fragment != null) {
                        String category = AppHelper.getCategoryName(activity, data.getHost());
                        fragment.onResult(category);
                    } else return true;

                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.food_cat_deeplink))) {
                    HomeFragment fragment = (HomeFragment) findFragment(HomeFragment.class.getName());
                    if (fragment != null) {
                        String category = AppHelper.getCategoryName(activity, data.getHost());
                        fragment.onResult(category);
                    } else return true;

                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.leisure_cat_deeplink))) {
                    HomeFragment fragment = (HomeFragment) findFragment(HomeFragment.class.getName());
                    if (fragment != null) {
                        String category = AppHelper.getCategoryName(activity, data.getHost());
                        fragment.onResult(category);
                    } else return true;

                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.service_cat_deeplink))) {
                    HomeFragment fragment = (HomeFragment) findFragment(HomeFragment.class.getName());
                    if (fragment != null) {
                        String category = AppHelper.getCategoryName(activity, data.getHost());
                        fragment.onResult(category);
                    } else return true;


                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.hotal_cat_deeplink))) {

                    HomeFragment fragment = (HomeFragment) findFragment(HomeFragment.class.getName());
                    if (fragment != null) {
                        String category = AppHelper.getCategoryName(activity, data.getHost());
                        fragment.onResult(category);
                    } else return true;

                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.notifications_deeplink))) {
                    // Position 1 is the notifications tab only when that flag is on, because
                    // setupTabs inserts it second; with the flag off the link does nothing.
                    if (FeatureFlags.notificationsEnabled && tabLayout.getTabCount() > 1) {
                        TabLayout.Tab tab = tabLayout.getTabAt(1);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.savings_deeplink))) {
                    if (ensureLoggedIn())
                        openProfile(0);
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.smiles_deeplink))) {
                    if (ensureLoggedIn())
                        openProfile(1);
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.friends_deeplink))) {
                    if (ensureLoggedIn())
                        openProfile(2);
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.productdetail_deeplink))) {
                    // The three product hosts share openProduct, which hands the full URI to
                    // parseCheckoutDeeplink.
                    if (ensureLoggedIn())
                        openProduct(data);
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.checkout_deeplink))) {
                    if (ensureLoggedIn())
                        openProduct(data);
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.productslist_deeplink))) {
                    if (ensureLoggedIn())
                        openProduct(data);
                    return true;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.merchant_detail_deeplink))) {
                    // The whole intent goes to the merchant detail container; returning false
                    // keeps DeeplinkRunnable from also calling openIntent.
                    ActivityMerchentDetailContainer.start2(activity, intent);
                    return false;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.open_deeplink))) {
                    // Returns false so the link is not passed on to openIntent.
                    return false;
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.ninedigitkey_deeplink))) {
                    // The value of "vip_key" may be null; it is requested only when locationHelper
                    // exists, and false keeps openIntent from running.
                    Uri uri = Uri.parse(data.toString());
                    String key = uri.getQueryParameter("vip_key");
                    if (locationHelper != null) {
                        locationHelper.requestServiceData(key);
                    }
                    return false;
                } else {
                    // Every other host, including unknown ones, first selects the home tab. The
                    // sub-routes below then act on the home fragment only if it is attached; an
                    // unknown host just lands on home.
                    String category;
                    String subCategoryId;

                    TabLayout.Tab tab = tabLayout.getTabAt(0);
                    if (tab != null) {
                        tab.select();
                    }
                    HomeFragment fragment = (HomeFragment) findFragment(HomeFragment.class.getName());
                    if (fragment != null) {
                        Uri uri = Uri.parse(data.toString());
                        category = uri.getQueryParameter("category");

                        if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.locations_deeplink))) {
                            fragment.expandPanel();
                        } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.categories_deeplink))) {
                            // showSharing clears the whole back stack and selects the first tab
                            // before home loading is stopped.
                            showSharing();
                            fragment.stopHomeLoad();
                        } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.getaway_deeplink))) {
                            fragment.refreshHome();
                        } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.alloffers_deeplink))) {

                            // Offer hosts default a missing category. Example: an alloffers link
                            // without a category calls onSubcategorySelected("Restaurants and
                            // Bars", "AllOffers"); one with a category first resolves it through
                            // getCategoryName.
                            if (category == null) {
                                category = "Restaurants and Bars";
                            } else {
                                category = AppHelper.getCategoryName(this, category);
                            }
                            subCategoryId = "AllOffers";
                            fragment.onSubcategorySelected(category, subCategoryId);
                        } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.deliveryoffers_deeplink))) {

                            if (category == null) {
                                category = "Restaurants and Bars";
                            } else {
                                category = AppHelper.getCategoryName(this, category);
                            }
                            subCategoryId = "deliveryoffers";
                            fragment.onSubcategorySelected(category, subCategoryId);
                        } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.monthlyoffers_deeplink))) {

                            if (category == null) {
                                category = "Restaurants and Bars";
                            } else {
                                category = AppHelper.getCategoryName(this, category);
                            }
                            subCategoryId = "MonthlyOffers";
                            fragment.onSubcategorySelected(category, subCategoryId);
                        } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.newoffers_deeplink))) {

                            if (category == null) {
                                category = "Restaurants and Bars";
                            } else {
                                category = AppHelper.getCategoryName(this, category);
                            }
                            subCategoryId = "NewOffers";
                            fragment.onSubcategorySelected(category, subCategoryId);
                        } else if (data.getHost().contains(getResources().getString(R.string.moresa_deeplink))
                                && UserPreferences.getLoginValue(this, "is_user_has_sa_offers") != null
                                && UserPreferences.getLoginValue(this, "is_user_has_sa_offers").equals("true")) {
                            if (category == null) {
                                category = "Restaurants and Bars";
                            } else {
                                category = AppHelper.getCategoryName(this, category);
                            }
                            subCategoryId = "MoreSAOffers";
                            fragment.onSubcategorySelected(category, subCategoryId);
                        } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.buymore_deeplink))) {

                            if (category == null) {
                                category = "Restaurants and Bars";
                            } else {
                                category = AppHelper.getCategoryName(this, category);
                            }
                            subCategoryId = "BuyMore";
                            fragment.onSubcategorySelected(category, subCategoryId);
                        } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.hotals_deeplink))) {

                            // Hotel links default to the "Travel" category instead of restaurants.
                            if (category == null) {
                                category = "Travel";
                            } else {
                                category = AppHelper.getCategoryName(this, category);
                            }
                            subCategoryId = "Travel";
                            fragment.onSubcategorySelected(category, subCategoryId);
                        } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.cheersoffers_deeplink))) {

                            if (category == null) {
                                category = "Restaurants and Bars";
                            } else {
                                category = AppHelper.getCategoryName(this, category);
                            }
                            subCategoryId = "cheeroffers";
                            fragment.onSubcategorySelected(category, subCategoryId);

                        }

                    }
                    // Reported as handled even when the home fragment is absent, so
                    // DeeplinkRunnable still passes the intent to openIntent.
                    return true;
                }
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached for intents with no data; true lets DeeplinkRunnable forward such intents
        // to openIntent.
        return true;
    }

    /**
     * Returns true only when a user id is stored. Otherwise, as a side effect, it opens the
     * landing activity and selects the first tab, so callers only skip their own action.
     */
    final boolean ensureLoggedIn() {
        if (UserPreferences.getUserId(this) == null) {
            AppHelper.openLandingActivity(this);
            if (tabLayout != null && tabLayout.getTabCount() > 0) {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Replays a Branch deeplink stored as JSON under "branch_info_json" once a user and a
     * non-empty location id exist. Without a location it sets pendingDeeplink for
     * popBackStackNoTab; without a user, ensureLoggedIn opens landing and nothing is marked
     * pending.
     */
    private void checkBranchLink() {
        if (ensureLoggedIn()) {
            String locationId = UserPreferences.getLocationId(this);
            if (locationId != null && !locationId.equals("") && UserPreferences.getUserId(this) != null) {
                try {
                    String jsonString = AppPreferences.getString(this, "branch_info_json");
                    if (jsonString != null) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        if (jsonObject.has("deeplink") && jsonObject.getString("deeplink") != null) {
                            // Links containing the nine-digit-key host are not started here and
                            // stay stored; the key path below handles that case. Any other link is
                            // started as ACTION_VIEW and then cleared, so it runs once.
                            if (!jsonObject.getString("deeplink").contains(getResources().getString(R.string.ninedigitkey_deeplink))) {
                                Intent iin = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("deeplink")));
                                startActivity(iin);
                                AppPreferences.putString(this, "branch_info_json", null);
                            }
                        }
                    }

                    // The stored key is not cleared here, so it is requested again on each call
                    // while it is stored.
                    String nineDigitKey = UserPreferences.getLoginValue(this, "DEEPLINK_VIP_KEY");
                    if (nineDigitKey != null) {
                        if (locationHelper != null) {
                            locationHelper.requestServiceData(nineDigitKey);
                        }
                    }

                } catch (Exception e) {

                }
            } else {
                pendingDeeplink = true;
            }
        }
    }

    /**
     * Hands push payloads to NotificationHandler, but only for a logged-in user.
     */
    private void handlePendingIntent(Intent intent) {
        if (UserPreferences.getUserId(this) == null)
            return;
        // the push payload is read from the intent's own extras
        if (intent == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // For the activity's own intent, the extras are copied under this key only if the
                // key is absent, so repeated resumes do not nest the bundle again.
                if (!bundle.containsKey("engagement_push_notification_data_payload_in_kill_state") && bundle.getBundle("engagement_push_notification_data_payload_in_kill_state") == null) {
                    getIntent().putExtra("engagement_push_notification_data_payload_in_kill_state", getIntent().getExtras());
                }
            }
            intent = getIntent();
        } else {
            if (intent != null && intent.getExtras() != null) {
                // A new intent always gets its current extras written under the key, replacing any
                // earlier value.
                intent.putExtra("engagement_push_notification_data_payload_in_kill_state", intent.getExtras());
            }
        }
        NotificationHandler.getInstance().handleIntent(intent, new HomePushNotificationCallback(this), new EmptyBundleCallback(this));
    }

    private void hideBanner() {
        // Posted like showBanner, so it runs on the UI thread after the current work.
        tabLayout.post(new HideBannerRunnable(this));

    }

    @Override
    protected void onDestroy() {
        // Unregisters with the same listener instance stored in registerConnectivity.
        unregisterConnectivity(connectivityListener);
        if (locationHelper != null) {
            locationHelper.onDestroy();
        }
        try {
            AppEventsLogger.deactivateApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The close event is pushed only for a logged-in user, labelled with the location name
        // plus " - homescreen".
        if (UserPreferences.getUserId(this) != null)
            TagManagerUtils.pushScreenEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - homescreen", "App Close");
        if (getIntent() != null) {
            // Clearing the intent means later getIntent calls return null; DeeplinkRunnable checks
            // isFinishing before it reads it.
            setIntent(null);
        }
        super.onDestroy();
    }

    /**
     * Returns the newest back stack fragment that is a BaseFragment, or null when none is, the
     * stack is empty, or a lookup throws.
     */
    final Fragment findBaseFragment() {
        try {
            refreshFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            for (int i = backStackEntryCount - 1; i >= 0; i--) {
                FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
                String name = backStackEntry.getName();
                Fragment fragment = fragmentManager.findFragmentByTag(name);

                if (fragment instanceof BaseFragment) {
                    return fragment;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void refreshFragmentManager() {
        // Re-fetches the support FragmentManager so transactions use the activity's current
        // manager.
        fragmentManager = getSupportFragmentManager();
    }

    private void scheduleDeeplink() {
        // Runs the first deeplink check 1500 ms after setup with a null intent, so handleDeeplink
        // reads the launch intent. The Handler is built on the main thread, so the runnable runs
        // there too.
        Handler handler = new Handler();
        handler.postDelayed(new DeeplinkRunnable(null, true), 1500);
    }

    private void checkPlayServices() {
        try {
            int googlePlayAvailability = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(this);
            final int _PLAY_SERVICES_RESOLUTION_REQUEST = 10;
            // getErrorDialog gives null when the result is success, so a dialog appears only when
            // Play Services is missing or needs action; its result would arrive with request code
            // 10.
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this,
                    googlePlayAvailability,
                    _PLAY_SERVICES_RESOLUTION_REQUEST);
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty location id hides the banner; otherwise the banner is shown and locations are
     * loaded, which needs locationHelper to exist.
     */
    private void checkLoginState() {
        if (UserPreferences.getLocationId(this).equals("")) {
            hideBanner();
        } else {
            showBanner();
            locationHelper.loadLocations();
        }
    }

    private void initAnalytics() {
        // Fresco is initialized here, so image views in fragments rely on setup having run.
        Fresco.initialize(getApplicationContext());

        if (locationHelper != null) {
            MiscHelper.showRatingPrompt(this);
        }

        if (getIntent().getExtras() != null) {
            // Extras marking an arrival from login or new-user screens start a new analytics
            // session; only the LoginFragment key is removed afterwards.
            if (getIntent().getExtras().containsKey(LoginFragment.class.getName()) || getIntent().getExtras().containsKey(ActivityNewUser.class.getName())) {
                AppClass.updateAnalyticsSession();
                getIntent().removeExtra(LoginFragment.class.getName());
            }
        }

        String name = UserPreferences.getLocationName(AppClass.getAppContext());
        TagManagerUtils.pushDataLayerEvent(name + " - homescreen", "App Launches");

        AnalyticsEventHandler.syncEvents(true);
    }

    private void setup() {
        // Order matters: locationHelper is created before initAnalytics and checkLoginState use
        // it. setupTabs assigns tabLayout and fragmentManager before banners are posted and the
        // back stack listener is added.
        AppFlyerAnalyticHandler.setCustomerId(this);
        AppFlyerAnalyticHandler.setUserEmail(this);
        locationHelper = new LocationHelper(this);
        setupTabs();

        initAnalytics();

        showHome();

        checkLoginState();

        addBackStackListener();

        locationHelper.showLocationPermissionDialog();
        locationHelper.startLocationUpdatesIfGranted();

        // Deeplinks wait until after the home fragment is added, so host routes that need
        // HomeFragment can find it.
        scheduleDeeplink();

        registerConnectivity();

        checkPlayServices();

        locationHelper.onResume();
    }

    /**
     * Called on each resume. With no user id the landing screen opens and this activity finishes,
     * which ends the process through the finish override.
     */
    private void refreshOnResume() {
        if (!ensureLoggedIn()) {
            finish();
            return;
        }

        new FilterController(this).setReloadEnabledAndLoad(false);

        // The no-internet banner follows the network state at resume time; live changes come
        // through the connectivity listener.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (noInternetView != null) noInternetView.setVisibility(View.GONE);
        } else {
            if (noInternetView != null) noInternetView.setVisibility(View.VISIBLE);
        }
        AppClass.runLanguageSetupAsync();

        // The stored badge count and the launcher badge are both reset to 0 when home is shown.
        AppPreferences.putInt(getBaseContext(), "appboy_notification_badge_count", 0);
        MiscHelper.updateBadgeCount(this, 0);
        ActionSender.send("HOMESCREEN", null, null);

        // A null argument makes handlePendingIntent read the activity's own intent.
        handlePendingIntent(null);

        if (FeatureFlags.notificationsEnabled)
            initFeatures();
    }

    /**
     * Pops every back stack entry at once; an IllegalStateException, for example after state is
     * saved, is printed and the stack is left as it was.
     */
    final void clearBackStackNow() {
        refreshFragmentManager();
        try {
            if (fragmentManager != null) {
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    final void launchTask() {
        final Handler handler = new Handler();
        // Runs LaunchTaskRunnable 3000 ms later on the thread that calls this method.
        handler.postDelayed(new LaunchTaskRunnable(this), 3000);
    }

    private void refreshProducts() {
        // Only an already added products fragment is reset to its default URL; none is created.
        ProductsWebFragment fragment = (ProductsWebFragment) findFragment(ProductsWebFragment.class.getName());
        if (fragment != null) {
            fragment.loadDefaultUrl();
        }
    }

    private void registerConnectivity() {
        // Stored in a field so onDestroy removes this same instance.
        connectivityListener = new VisibilityCallback(this);
        ConnectivityObserver.addListener(connectivityListener);
    }

    /**
     * Ignores any back stack by name and always adds a new search fragment for the keyword. The
     * query is logged as JSON through JSONObject.quote: "pizza" gives {"search_query":"pizza"},
     * and the quicksearch deeplink's "" gives {"search_query":""}.
     */
    @Override
    public void popTo(String keyword) {
        addFragment(SearchKeywordFragment.newInstance(keyword), SearchKeywordFragment.class.getName(), true);
        closeDialog();
        AnalyticsEventJsonHandler.logEvent(this, "Home", "click_search", "{\"search_query\":" + JSONObject.quote(keyword) + "}", true);
    }

    @Override
    public void popBackStackNoTab() {
        checkLoginState();
        refreshProducts();
        if (FeatureFlags.branchEnabled && pendingDeeplink) {
            pendingDeeplink = false;
            checkBranchLink();
        }
    }

    /**
     * tabId is a position, not a tab tag; a position at or beyond the tab count is ignored, for
     * example switchTab(3) with three tabs.
     */
    @Override
    public void switchTab(int tabId) {
        if (tabLayout != null && tabLayout.getTabCount() > tabId) {
            TabLayout.Tab tab = tabLayout.getTabAt(tabId);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * @param fragment       fragment to add
     * @param oldFragment    fragment to hide, may be null
     * @param tag            fragment and back stack tag
     * @param addToBackStack whether to add the transaction to the back stack
     */
    @Override
    public void replaceFragment(Fragment fragment, Fragment oldFragment, String tag, boolean addToBackStack) {
        // Adds the new fragment rather than removing anything: newer back stack fragments and
        // oldFragment are hidden, and the new one goes on top in the container.
        try {
            refreshFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideOtherFragments(transaction, fragment);
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
            transaction.add(R.id.fl_fragment_container, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param fragment       fragment to add
     * @param tag            fragment and back stack tag
     * @param addToBackStack whether to add the transaction to the back stack
     */
    public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // Each call adds a new instance even if one with the same tag exists, which is why the
        // open methods call findFragment first and only add when it returns null.
        try {
            refreshFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            hideOtherFragments(transaction, fragment);
            transaction.add(R.id.fl_fragment_container, fragment, tag);

            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearBackStack() {
        // Pops only the newest entry, immediately; clearBackStackNow pops all of them.
        if (fragmentManager != null)
            fragmentManager.popBackStackImmediate();
    }

    @Override
    public void showHistory() {

    }

    @Override
    public Fragment findFragment(String fragmentName) {
        // Tags used by this class are fragment class names, so lookups work by class; a null
        // result means the screen was never added.
        try {
            if (fragmentManager == null)
                refreshFragmentManager();
            return fragmentManager.findFragmentByTag(fragmentName);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void showSharing() {
        // Clears the whole back stack and then selects the first tab. If tab 0 is missing,
        // getTabAt returns null and the exception is printed.
        try {
            if (fragmentManager != null) {
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            tabLayout.getTabAt(0).select();
            showHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideDialog() {
        // Pops the newest entry now and re-shows a screen 500 ms later through
        // ShowCurrentFragmentTask.
        clearBackStack();
        Handler handler = new Handler();
        handler.postDelayed(new ShowCurrentFragmentTask(this), 500);
    }

    @Override
    public void finish() {
        // Runs the onDestroy cleanup directly, then ends the process with System.exit(0); pending
        // handler callbacks, such as a delayed DeeplinkRunnable, do not run afterwards.
        onDestroy();
        super.finish();
        try {
            System.runFinalization();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeDialog() {

    }

    /**
     * Pops the newest entry, then shows or adds the home fragment with no back stack entry, so
     * back presses never pop home itself.
     */
    public void showHome() {
        showHistory();
        clearBackStack();
        Fragment fragment = findFragment(HomeFragment.class.getName());
        if (fragment != null) {
            showFragment(fragment, HomeFragment.class.getName(), false);
        } else {
            fragment = HomeFragment.newInstance();
            addFragment(fragment, HomeFragment.class.getName(), false);
        }

        AnalyticsEventJsonHandler.logEvent(this, "Home", "open", true);
    }

    public void showCurrentOrHome() {
        // Re-showing with addToBackStack true records another entry named after the fragment's
        // class, so a later back press pops that entry rather than the original add.
        Fragment baseFragment = findBaseFragment();
        if (baseFragment != null) {
            this.showFragment(baseFragment, baseFragment.getClass().getName(), true);
        } else {
            showHome();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7 is handled: RESULT_OK closes the activity; other codes, including 10
        // from the Play Services dialog, are ignored.
        switch (requestCode) {
            case 7:
                if (resultCode == RESULT_OK) {
                    this.finish();
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Tab callbacks are muted here so the tab selection done by showSharing is not reported to
        // the listener; they are restored after the branch runs.
        setTabListenerEnabled(false);
        Fragment currentFragment = getCurrentFragment();
        // From search, offers, favourites, notifications, profile or travel countries, back clears
        // the stack and returns to the first tab instead of popping one entry.
        if (currentFragment instanceof SearchKeywordFragment ||
                currentFragment instanceof OffersTabFragment ||
                currentFragment instanceof FavouritesTabFragment ||
                currentFragment instanceof NotificationsFragment ||
                currentFragment instanceof ProfileFragment) {
            showSharing();
        } else if (currentFragment instanceof ProductsWebFragment) {
            // no action while the products page is shown
        } else if (currentFragment instanceof TravelCountriesFragment)
            showSharing();
        else {
            // Reached when getCurrentFragment is null, for example with only home showing; the
            // default back then pops an entry or finishes, which here ends the process.
            closeDialog();
            super.onBackPressed();
        }
        setTabListenerEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Set before setup because delayed deeplink handling passes this field to AppHelper and
        // the merchant container.
        activity = this;

        setup();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        Handler handler = new Handler();
        // The new intent is handled after 500 ms. It is passed explicitly because onNewIntent does
        // not replace getIntent, and handlePendingIntent runs first, without delay.
        handler.postDelayed(new DeeplinkRunnable(intent, true), 500);

        handlePendingIntent(intent);
    }

    @Override
    protected void onPause() {
        if (locationHelper != null) {
            // Every pause calls this on locationHelper when it exists.
            locationHelper.onEmptyLocations();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (locationHelper != null) {
            // Permission results go only to locationHelper, which requested location access in
            // setup.
            locationHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reassigned on each resume so the field holds this activity.
        activity = this;

        refreshOnResume();
    }

    /**
     * Runs deeplink routing later on the main thread, for the given intent or, when null, for the
     * activity's current intent.
     */
    private class DeeplinkRunnable implements Runnable {

        private Intent intent;
        /**
         * Both call sites pass true; when false, openIntent is never called after routing.
         */
        private boolean ignoreProduct;

        DeeplinkRunnable(Intent intent, boolean ignoreProduct) {
            this.intent = intent;
            this.ignoreProduct = ignoreProduct;
        }

        @Override
        public void run() {
            // Skipped once the activity is finishing, since its intent may already be cleared by
            // onDestroy.
            if (isFinishing()) {
                return;
            }
            // Only links that handleDeeplink reports as handled (true) are also passed to
            // openIntent; merchant, open and nine-digit-key links return false and skip it.
            if (handleDeeplink(intent) && ignoreProduct) {
                if (locationHelper != null) {
                    locationHelper.openIntent(intent != null ? intent : getIntent());
                }
            }

            // The stored Branch link is checked after every deeplink run while the flag is on,
            // whatever the routing result.
            if (FeatureFlags.branchEnabled) checkBranchLink();
        }

    }


}
