/*
 * Home screen fragment: it lists home sections for the stored location and adds a search field, a
 * sliding location picker and a cheers banner. onViewCreated wires the views and helpers in a
 * fixed order, then loadHomeData starts a fetch; the reply reaches HomeDataCallback, which fills
 * sections, adapter and homeInfo on this fragment. Small listener classes in the same package read
 * and change its package-visible fields directly. When no location id is saved, searches, category
 * picks and offer picks show the location tutorial instead of navigating. All navigation goes
 * through host, which is the attached activity cast to FragmentNavigator.
 */
package com.zalmefen.connect.homecontrolers;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.CategoryStore;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.credentials.ActivityNewUser;
import com.zalmefen.connect.customlibs.recyclerviewpager.PullZoomRecyclerView;
import com.zalmefen.connect.customviews.SlidingUpPanelLayout;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelHomeScreenInfo;
import com.zalmefen.connect.models.ModelHomeSectionItem;
import com.zalmefen.connect.offerstabs.OffersTabFragment;
import com.zalmefen.connect.offerstabs.TravelCountriesFragment;
import com.zalmefen.connect.offerstabs.TravelCountryFragment;
import com.zalmefen.connect.tutorials.HomeLocationTutorialDialog;
import com.zalmefen.connect.utils.ConnectivityObserver;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.connect.utils.SettingsPreferences;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;
import app.action.ActionSender;
import app.callbacks.FragmentNavigator;
import app.callbacks.StringCallback;
import app.home.adapter.HomeAdapter2;

import java.util.List;
import java.util.Locale;

public class HomeFragment extends Fragment implements View.OnClickListener, StringCallback {

    SlidingUpPanelLayout slidingPanel;
    PullZoomRecyclerView recyclerView;
    List<ModelHomeSectionItem> sections;
    HomeAdapter2 adapter;
    /**
     * Location id read from UserPreferences, where an empty string means none is set. Several
     * handlers call equals on it, so it has to be non-null once loadHomeData has run.
     */
    String selectedLocation;
    /**
     * Cast from the activity in onAttach and cleared in onDetach; it stays null if the activity is
     * not a FragmentNavigator.
     */
    FragmentNavigator host;
    HomeScreenController homeLoader;
    TextView locationText;
    SearchView searchView;
    View homeLayout;
    View errorView;
    LocationPickerController locationController;
    ModelHomeScreenInfo.ModelHomeInfoData homeInfo;
    ProgressBar loadingBar;
    /**
     * Set for a new user who tries the app; HomeDataCallback opens the default category once the
     * home reply has stored it.
     */
    boolean openDefaultCategory;
    /**
     * Holds the last decoded category id and keeps the previous value when a null category is
     * passed. It is embedded in analytics labels as {"category_id":"<id>"}.
     */
    private String categoryId = "";
    private ExpandableListView locationList;
    private ProgressBar locationProgress;
    /**
     * Created lazily by getReceiver, so registering and unregistering use the same instance.
     */
    private BroadcastReceiver receiver;
    /**
     * Set by addNetworkListener; onDestroy removes the listener held here from
     * ConnectivityObserver.
     */
    private ConnectivityObserver.ConnectivityListener networkListener;

    /**
     * Finds the views and attaches the click and scroll listeners. Later setup steps and
     * loadHomeData use loadingBar, errorView, locationText and locationProgress found here, so
     * this has to run first.
     */
    private void initViews(View view) {
        homeLayout = view.findViewById(R.id.rl_layout_home);
        recyclerView = (PullZoomRecyclerView) view.findViewById(R.id.recycler_home);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        locationText = (TextView) view.findViewById(R.id.tv_search_location);
        locationText.setOnClickListener(this);
        errorView = view.findViewById(R.id.tv_internet_error_home);
        searchView = (SearchView) view.findViewById(R.id.search_view_home);
        // Integer.MAX_VALUE lets the search view take all the width it is offered.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.clearFocus();
        setupSearchView();
        loadingBar = (ProgressBar) view.findViewById(R.id.pb_home_loading);
        locationProgress = (ProgressBar) view.findViewById(R.id.pb_locations);
        Button doneButton = (Button) view.findViewById(R.id.btn_done_location);
        doneButton.setOnClickListener(new PanelExpandClickListener(this));
        view.findViewById(R.id.rl_cheers_container).setOnClickListener(this);
        view.findViewById(R.id.iv_remove_chears_banner).setOnClickListener(this);

        recyclerView.getRecyclerView().setNestedScrollingEnabled(true);
        recyclerView.getRecyclerView().addOnScrollListener(new HomeScrollListener(this));
    }

    private void removeNetworkListener(ConnectivityObserver.ConnectivityListener networkListener) {
        ConnectivityObserver.removeListener(networkListener);
    }

    /**
     * The locationList found here is passed to LocationPickerController in initLocationLoader.
     */
    private void initSlidingPanel(View view) {
        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        locationList = (ExpandableListView) view.findViewById(R.id.ex_listview_locations);
        slidingPanel.setPanelSlideListener(new HomePanelSlideListener(this));
    }

    /**
     * Pushes the travel-countries screen with the loaded homeInfo onto the back stack. It then
     * logs the pick, closes any host dialog, hides the keyboard and sends a COUNTRIES action.
     */
    private void openCategory(String categoryName) {
        if (categoryName != null) {
            categoryId = AppHelper.decodeValue(categoryName);
        }
        host.replaceFragment(TravelCountriesFragment.newInstance(categoryName, homeInfo), this, TravelCountriesFragment.class.getName(), true);
        String actionTitle = "Home";
        AnalyticsEventJsonHandler.logEvent(getActivity(), actionTitle, "select_category", "{\"category_id\":\"" + categoryId + "\"}", true);
        host.closeDialog();
        AppHelper.hideKeyboard(getContext());
        ActionSender.send("COUNTRIES", null, null);
    }

    /**
     * Opens the offers tabs for a category, on the subcategory's tab when one is given. Errors
     * from the fragment swap or the logging are printed and swallowed; closing the dialog and
     * hiding the keyboard still run because they sit outside the try.
     */
    void openCategoryWithSubcategory(String category, String subcategory) {
        try {
            if (category != null) {
                categoryId = AppHelper.decodeValue(category);
            }
            if (subcategory != null) {
                host.replaceFragment(OffersTabFragment.newInstanceWithTab(category, subcategory), this, OffersTabFragment.class.getName(), true);
            } else {
                host.replaceFragment(OffersTabFragment.newInstance(category), this, OffersTabFragment.class.getName(), true);
            }
            String actionTitle = "Home";
            String optLabel = "{\"category_id\":\"" + categoryId + "\"}";
            AnalyticsEventJsonHandler.logEvent(getActivity(), actionTitle, "select_category", optLabel, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        host.closeDialog();
        AppHelper.hideKeyboard(getContext());
    }

    /**
     * Final step of onViewCreated: with no saved location it hides the loading bar and shows the
     * tutorial. The id is read again only if loadHomeData left it null.
     */
    private void checkLocation() {
        if (selectedLocation == null) {
            selectedLocation = UserPreferences.getLocationId(getActivity());
        }
        if (selectedLocation.equals("")) {
            loadingBar.setVisibility(View.GONE);
            showLocationTutorial();
        }
    }

    private void setupSearchView() {
        try {
            // Styles SearchView's inner text field, found by its support id; if the lookup or cast
            // fails, the exception is printed and the default styling stays.
            AutoCompleteTextView _searchEditText = ((AutoCompleteTextView) searchView.findViewById(R.id.search_src_text));
            _searchEditText.setTextColor(Color.WHITE);
            int px = getResources().getDimensionPixelSize(R.dimen.t_14);
            _searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            // This later color call is the one that takes effect, replacing the white set above.
            _searchEditText.setTextColor(Color.DKGRAY);
            _searchEditText.setHint(getResources().getString(R.string.quick_search));
            _searchEditText.setSingleLine(true);
            _searchEditText.setHintTextColor(Color.GRAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes the receiver from getReceiver to two local broadcast actions; unregisterReceiver2
     * in onDestroy removes it.
     */
    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("scb_update_smiles_intent");
        filter.addAction("scb_refresh_home");
        //noinspection ConstantConditions
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getReceiver(), filter);
    }

    private void addNetworkListener() {
        networkListener = new ConnectionRetryListener(this);
        ConnectivityObserver.addListener(networkListener);
    }

    /**
     * Reads the saved location again on each call. With a network and a location it shows the
     * spinner and fetches. With no network it shows the error text and registers a
     * ConnectionRetryListener. With a network but no location nothing is fetched, and
     * checkLocation shows the tutorial instead.
     */
    final void loadHomeData() {
        try {
            selectedLocation = UserPreferences.getLocationId(getActivity());
            if (homeLoader != null) {
                if (NetworkUtils.isNetworkAvailable(getActivity()) && !selectedLocation.equals("")) {
                    loadingBar.setVisibility(View.VISIBLE);
                    homeLoader.fetchHomeScreen();
                } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    loadingBar.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    addNetworkListener();
                }
            }
            if (!selectedLocation.equals("")) {
                locationText.setText(UserPreferences.getLocationName(getActivity()));
                // The new-user extra is handled once. true opens the products deep link, false
                // opens the default category once the home reply has stored it, and then the
                // extra is removed. onViewCreated runs before onResume, so when a location is set
                // the extra is already gone when onResume checks it.
                if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey(ActivityNewUser.class.getName())) {
                    //we have come from new user
                    if (getActivity().getIntent().getExtras().getBoolean(ActivityNewUser.class.getName())) {
                        //new users
                        try {
                            String productDeepink = getActivity().getResources()
                                    .getString(R.string.productslist_deeplink);
                            // Builds "<app_scheme>://<productslist_deeplink>" from two string
                            // resources; Locale.ENGLISH keeps the formatting the same whatever the
                            // device locale.
                            getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(String.format(Locale.ENGLISH, "%s://%s",
                                            getActivity().getResources().getString(R.string.app_scheme), productDeepink))));

                        } catch (ActivityNotFoundException e) {
                            // If no activity handles the link, the error is printed and the extra
                            // is still removed below.
                            e.printStackTrace();
                        }
                    } else {
                        openDefaultCategory = true;
                    }
                    //remove the key so that we do not load the same thing
                    getActivity().getIntent().removeExtra(ActivityNewUser.class.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HomeDataCallback receives the home reply; the cheers config fetch starts at once, before any
     * home fetch.
     */
    private void initHomeLoader() {
        homeLoader = new HomeScreenController(getActivity());
        homeLoader.setListener(new HomeDataCallback(this));
        homeLoader.fetchCheersConfig();
    }

    /**
     * LocationPickerController fills locationList and drives locationProgress; when the location
     * changes, HomeReloadCallback reloads the home data.
     */
    private void initLocationLoader() {
        locationController = new LocationPickerController(getActivity(), locationProgress, locationList);
        locationController.setListener(new HomeReloadCallback(this));
    }

    private void setupSearchListeners() {
        searchView.setOnFocusChangeListener(new SearchFocusListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnSearchClickListener(new SearchClickListener(this));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    /**
     * Shown whenever an action needs a location and none is saved; TutorialDismissListener handles
     * the dismissal.
     */
    final void showLocationTutorial() {
        HomeLocationTutorialDialog dialog = new HomeLocationTutorialDialog(getActivity(), new TutorialDismissListener(this));
        dialog.show();
    }

    /**
     * The arguments bundle is empty; the fragment reads its state from preferences and the
     * activity intent instead.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the trimmed query to host.popTo, then clears the field without resubmitting (false)
     * and drops focus.
     */
    final void submitSearch() {
        host.popTo(searchView.getQuery().toString().trim());
        searchView.setQuery("", false);
        searchView.clearFocus();
    }

    private void unregisterReceiver2() {
        //noinspection ConstantConditions
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getReceiver());
    }

    @Override
    public void onResult(String category) {
        // A name that contains Travel anywhere opens the travel countries list, and any other
        // non-null name opens the offers tabs; a null name does nothing.
        if (selectedLocation.equals("")) {
            showLocationTutorial();
        } else {
            if (category != null) {
                if (category.contains("Travel")) {
                    openCategory(category);
                } else {
                    openCategoryWithSubcategory(category, null);
                }
            }
        }
    }

    public void onSubcategorySelected(String category, String subcategory) {
        try {
            // A subcategory of exactly Travel opens travel countries. Otherwise an existing
            // OffersTabFragment just switches country, or a new one is pushed with the category's
            // display name. A null subcategory throws inside the try and is printed.
            if (subcategory.equals("Travel")) {
                openCategory("Travel");
            } else {
                OffersTabFragment fragment = (OffersTabFragment) host.findFragment(OffersTabFragment.class.getName());
                if (fragment != null) {
                    fragment.onCountrySelected(subcategory);
                } else {
                    host.replaceFragment(OffersTabFragment.newInstanceWithTab(AppHelper.getCategoryName(getActivity(), category), subcategory), this, OffersTabFragment.class.getName(), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onOfferSelected(String productType, String productName, String country, String code) {
        if (selectedLocation.equals("")) {
            showLocationTutorial();
        } else {
            // The travel screen is an OffersTabFragment added under TravelCountryFragment's class
            // name as its tag, so a lookup by tag must use that name.
            if (productType.contains("Travel")) {
                host.replaceFragment(OffersTabFragment.newInstanceWithTabAndBillingCountry("Travel", productName, code, country), this,
                        TravelCountryFragment.class.getName(), true);
            } else {
                openCategoryWithSubcategory(productType, productName);
            }
        }
    }

    public BroadcastReceiver getReceiver() {
        if (receiver == null) {
            receiver = new ScreenRefreshReceiver(this);
        }
        return receiver;
    }

    /**
     * Shows the controller's dialog now if the home data has loaded; otherwise it marks the dialog
     * pending on the controller.
     */
    public void refreshHome() {
        if (homeInfo != null) {
            homeLoader.showKaligoDialog(homeInfo);
        } else {
            homeLoader.setKaligoPending(true);
        }

    }

    /**
     * Starts a new home fetch when the loader exists.
     */
    public void stopHomeLoad() {
        if (homeLoader != null) {
            homeLoader.fetchHomeScreen();
        }
    }

    public void expandPanel() {
        // slidingPanel is null until onViewCreated has run initSlidingPanel.
        if (slidingPanel != null) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the cast fails, the exception is printed and host stays null.
            host = (FragmentNavigator) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_done_location) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (viewId == R.id.iv_remove_chears_banner) {
            // The dismissal is stored per user by appending the user id to the key: 0 is written
            // and the banner is hidden at once. The tag-manager event name is the location name
            // followed by -homescreen.
            SettingsPreferences.storeInt("is_show_cheers_on_home" + UserPreferences.getUserId(getActivity()), 0);
            homeLayout.findViewById(R.id.rl_cheers_container).setVisibility(View.GONE);
            TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + "-homescreen", "delete_cheers");
        } else if (viewId == R.id.rl_cheers_container) {
            // Tapping the banner opens the default category on the cheeroffers tab.
            openCategoryWithSubcategory(CategoryStore.getDefaultApiName(), "cheeroffers");
            TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + "-homescreen", "cheers_click");
        } else if (viewId == R.id.tv_search_location) {
            AppHelper.hideKeyboard(getContext());
            // Tapping the location label shows the search history and expands the sliding picker
            // panel.
            host.showHistory();
            expandPanel();
            String title = "Home";
            AnalyticsEventJsonHandler.logEvent(getActivity(), title, "click_location", true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_v5, container, false);
    }

    @Override
    public void onDestroy() {
        // Removes the network listener and the local receiver added during setup, so they no
        // longer call into this fragment.
        removeNetworkListener(networkListener);
        unregisterReceiver2();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        host = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Asks the location picker to refresh after a delay each time the fragment resumes.
        if (locationController != null) {
            locationController.scheduleDelayedRefresh();
        }
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey(ActivityNewUser.class.getName())) {
            if (getActivity().getIntent().getExtras().getBoolean(ActivityNewUser.class.getName())) {
                Handler handler = new Handler();
                // Collapses the panel 500 ms later through PanelCollapseRunnable, posted to the
                // main looper because onResume runs on the main thread.
                handler.postDelayed(new PanelCollapseRunnable(this), 500);
            }
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: the views come first, the loader must exist before loadHomeData uses
        // it, the location controller needs locationProgress and locationList, and checkLocation
        // relies on the selectedLocation that loadHomeData sets.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initSlidingPanel(view);
        initHomeLoader();
        loadHomeData();
        setupSearchListeners();
        initLocationLoader();
        registerReceiver2();
        checkLocation();
    }
}
