/*
 * Shows travel destinations as an expandable list. Each group title maps to rows that are either
 * countries or travel ads. onViewCreated builds the views and posts a MapLoadRunnable. loadData,
 * which is also the swipe-refresh action, requests countries with a TravelCountriesCallback.
 * fetchCountries passes a result to a background SyncTaskThread with a RegionGroupLoader, and
 * those helpers reach back through the static call methods. A country tap opens an offers tab for
 * that billing country; an ad tap opens its link or an in-app web dialog, and both taps are
 * logged.
 */
package com.zalmefen.connect.offerstabs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelGlobalTravelAds;
import com.zalmefen.connect.models.ModelHomeScreenInfo;
import com.zalmefen.connect.models.ModelTravelCountriesResult;
import com.zalmefen.connect.models.ModelTravelCountry;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import app.shared.core.adapter.TravelCountriesAdapter;
import app.api.ApiRequests;
import app.callbacks.FragmentNavigator;
import app.dialog.KaligoAdvertDialog;
import app.dialog.KaligoWebDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TravelCountriesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener {

    /**
     * Argument keys written by newInstance and read back through getArguments, so the two sides
     * must use the same strings.
     */
    private static String CATEGORY_KEY = "category";
    private static String KALIGO_END_POINT_KEY = "KALIGO_END_POINT";
    private static String KALIGO_IS_ENABLE_KEY = "KALIGO_IS_ENABLE";
    private ImageView backButton;
    /**
     * Set only when the host implements FragmentNavigator, and cleared in onDetach. onChildClick
     * uses it inside its try block.
     */
    FragmentNavigator listener;
    private TextView categoryTextView;
    ExpandableListView countriesListView;
    SwipeRefreshLayout swipeRefreshLayout;
    TravelCountriesAdapter adapter;
    /**
     * categoryId is derived from categoryName in onCreate. Both keep these defaults only when the
     * fragment has no arguments.
     */
    private String categoryId = "";
    private String categoryName = "All";
    /**
     * onChildClick maps groupPosition to a title in this list, then childPosition into that
     * title's list in itemsByGroup.
     */
    ArrayList<String> groupTitles;
    HashMap<String, List<Object>> itemsByGroup;

    /**
     * Always stores the category. Endpoint and enable flag are stored only for non-null data;
     * without them both dialogs find no endpoint and show nothing.
     */
    public static TravelCountriesFragment newInstance(String category, ModelHomeScreenInfo.ModelHomeInfoData data) {
        TravelCountriesFragment fragment = new TravelCountriesFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_KEY, category);
        if (data != null) {
            args.putString(KALIGO_END_POINT_KEY, data.getKaligoSignInApiEndpoint());
            args.putString(KALIGO_IS_ENABLE_KEY, data.getIsKaligoTravelEnable());
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before updateCategoryTitle and setBackClickListener, which use the views assigned
     * here. The footer is added as non-selectable before setAdapter.
     */
    private void initViews(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_travel_tabs);
        ((AppCompatActivity) this.getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("");
        TextView locationTextView = (TextView) view.findViewById(R.id.tv_location);
        locationTextView.setVisibility(View.GONE);
        this.categoryTextView = (TextView) view.findViewById(R.id.tv_offer_cat);
        this.backButton = (ImageView) view.findViewById(R.id.iv_back);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // For example, a category of "Travel Deals" gives the transition name
            // "anim_Travel_Deals".
            this.categoryTextView.setTransitionName("anim_" + this.categoryName.replace(" ", "_"));
        }
        this.countriesListView = (ExpandableListView) view.findViewById(R.id.listview_outlets_countries);
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container_countires);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_blue), ContextCompat.getColor(getActivity(), R.color.color_blue_dark), ContextCompat.getColor(getActivity(), R.color.color_blue_fb_dark), ContextCompat.getColor(getActivity(), R.color.color_blue_light));
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_space_offer_tab, null, false);
        this.countriesListView.addFooterView(footerView, null, false);
        this.countriesListView.setFooterDividersEnabled(false);
        this.adapter = new TravelCountriesAdapter(getActivity(), this.categoryName);
        this.countriesListView.setAdapter(this.adapter);
        this.countriesListView.setOnChildClickListener(this);
    }

    /**
     * Grouping runs on a SyncTaskThread. RegionGroupLoader is given this fragment so it can reach
     * back when done.
     */
    private void fetchCountries(ModelTravelCountriesResult.Data data) {
        new SyncTaskThread(getActivity(), data, new RegionGroupLoader(this)).start();
    }

    // Lets the loader classes of this package reach the private helpers below.
    static void callFetchCountries(TravelCountriesFragment fragment, ModelTravelCountriesResult.Data data) {
        fragment.fetchCountries(data);
    }

    static void callSortItems(TravelCountriesFragment fragment, List list) {
        fragment.sortItems(list);
    }

    /**
     * TravelCountriesCallback gets this fragment so it can continue with the response.
     */
    final void loadData() {
        ApiRequests.fetchTravelCountries(new TravelCountriesCallback(this));
    }

    private void openUrl(String url) {
        try {
            if (!(url == null || url.startsWith("http://") || url.startsWith("https://"))) {
                url = "http://" + url;
            }
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    private void sortItems(List<Object> items) {
        if (items != null) {
            // Sorts in place with a CountryNameComparator built on this fragment. A null list is
            // skipped.
            Collections.sort(items, new CountryNameComparator(this));
        }
    }

    private void showKaligoEnabledDialog() {
        String endPoint;
        if (getArguments() != null) {
            endPoint = getArguments().getString(KALIGO_END_POINT_KEY);
            String isEnable = getArguments().getString(KALIGO_IS_ENABLE_KEY);
            // Both the endpoint and the flag must be present. The flag counts as on for "1" or
            // "true" in any case.
            if (endPoint != null && isEnable != null && (isEnable.equalsIgnoreCase("1") || isEnable.equalsIgnoreCase("true"))) {
                new KaligoAdvertDialog(getActivity(), endPoint).show();
            }
        }
    }

    /**
     * Unlike the advert dialog shown at view creation, this ignores the enable flag and needs only
     * an endpoint.
     */
    private void showKaligoDialog() {
        if (getArguments() != null) {
            String endPoint = getArguments().getString(KALIGO_END_POINT_KEY);
            if (endPoint != null) {
                new KaligoWebDialog(getActivity(), endPoint).show();
            }
        }
    }

    private void setBackClickListener() {
        this.backButton.setOnClickListener(new RetryClickListener(this));
    }

    private void updateCategoryTitle() {
        if (this.categoryName != null) {
            // Shows the localized form of the category name. A null name leaves the view's layout
            // text.
            this.categoryTextView.setText(AppHelper.localizeValue(getActivity(), this.categoryName));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FragmentNavigator leaves listener null. A country tap
        // then throws inside onChildClick's try and is only logged.
        if (context != null && (context instanceof FragmentNavigator)) {
            this.listener = (FragmentNavigator) context;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            // A position outside the lists, or a title with no entry, throws and is caught below.
            String groupTitle = this.groupTitles.get(groupPosition);
            Object item = this.itemsByGroup.get(groupTitle).get(childPosition);
            if (item instanceof ModelTravelCountry) {
                ModelTravelCountry country = (ModelTravelCountry) item;
                // Replaces this screen with an offers tab for the country's short name and display
                // name, passing TravelCountryFragment's class name.
                this.listener.replaceFragment(OffersTabFragment.newInstanceWithBillingCountry(this.categoryName, country.getShortname(), country.getName()), this, TravelCountryFragment.class.getName(), true);
                AnalyticsEventJsonHandler.logEvent(getActivity(), "Travel", "select_country", "{\"country_code\":\"" + country.getShortname() + "\",\"category_id\":\"" + this.categoryId + "\"}", true);
                // The label reads location - category - country, for example "Home - Travel -
                // France".
                TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + this.categoryName + " - " + country.getName(), "Hotels Worldwide - country select");
            } else {
                // Any row that is not a country is cast as an ad. Another type fails the cast and
                // is caught.
                ModelGlobalTravelAds globalAd = (ModelGlobalTravelAds) item;
                if (globalAd != null) {
                    // A flag of "1", or "true" in any case, opens the in-app web dialog. Any other
                    // ad opens web_url, directly when is_deeplink is 1, else through openUrl,
                    // which adds a missing scheme and catches a missing handler.
                    if (globalAd.getIsKaligo() == null || !(globalAd.getIsKaligo().equals("1") || globalAd.getIsKaligo().equalsIgnoreCase("true"))) {
                        if (globalAd.getIs_deeplink() == 1) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(globalAd.getWeb_url())));
                        } else {
                            openUrl(globalAd.getWeb_url());
                        }
                    } else {
                        showKaligoDialog();
                    }
                    // Logged for any non-null ad, whichever way it opened.
                    AnalyticsEventJsonHandler.logEvent(getActivity(), "Travel", "select_ad", "{\"ad_id\":\"" + globalAd.getId() + "\"}", true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns false, so the click is never reported as consumed.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // categoryId comes from AppHelper.decodeValue on the name and is skipped when the name is
        // null.
        if (getArguments() != null) {
            this.categoryName = getArguments().getString(CATEGORY_KEY);
            if (this.categoryName != null) {
                this.categoryId = AppHelper.decodeValue(this.categoryName);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_travel_countries, container, false);
    }

    @Override
    public void onDetach() {
        // Dropped so the detached fragment holds no reference to the activity.
        this.listener = null;
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // New empty containers each time the view is created, so a recreated view starts with no
        // groups.
        this.groupTitles = new ArrayList();
        this.itemsByGroup = new HashMap();
        initViews(view);
        updateCategoryTitle();
        setBackClickListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
            setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade));
        }
        // Posting defers MapLoadRunnable until the UI thread's queue reaches it, after this method
        // returns.
        this.swipeRefreshLayout.post(new MapLoadRunnable(this));
        // Runs on every view creation, so the advert dialog can appear again after a view is
        // recreated.
        showKaligoEnabledDialog();
    }
}
