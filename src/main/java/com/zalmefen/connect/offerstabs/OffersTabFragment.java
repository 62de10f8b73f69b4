/*
 * Shows the offers of one category as tabs in a ViewPager, with a search box, a filter panel and a
 * toggle between the list and a map. A factory method stores the category, an optional tab to open
 * and an optional billing country in the arguments. onCreate reads them, and onViewCreated binds
 * views, header and listeners, creates the FilterController and requests the tabs; the tabs
 * response given to handleTabsResponse fills tabs and builds the pager in setupTabs. The map lives
 * in a child SupportMapFragment, and OffersMapController is released and reset whenever the map is
 * hidden or the view is destroyed. Filter changes come back through onFiltersChanged and go to the
 * pager adapter and, when it is shown, to the map.
 */
package com.zalmefen.connect.offerstabs;

import app.callbacks.ActionCallback;
import app.callbacks.FragmentNavigator;
import app.home.adapter.OffersPagerAdapter;
import app.api.ApiRequests;
import app.action.ActionSender;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.maps.OffersMapController;
import com.zalmefen.connect.offerstabs.filter.FilterController;
import com.zalmefen.connect.utils.Logger;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.customviews.SlidingUpPanelLayout;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelOffersTab;
import com.zalmefen.connect.models.ModelTabsResponce;
import com.zalmefen.connect.searchs.ActivityOutletsSearch;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.Arrays;
import java.util.List;

public class OffersTabFragment extends BaseFragment implements ActionCallback, FilterController.OnFilterChangeListener {
    /**
     * Argument key of the tab to open first; setupTabs matches its value against a fixed list of
     * link names.
     */
    private static String TAB_CATEGORY_KEY = "selected_tab_category";
    FragmentNavigator listener;
    FilterController offersPresenter;
    /**
     * Replaced in onCreate by the "category" argument, which is null when the bundle lacks it or a
     * null was passed.
     */
    String category = "All";
    /**
     * Decoded form of category, used as the label of every analytics event here; stays null when
     * category is null.
     */
    String categoryKey;
    private String selectedTab;
    private TextView locationText;
    private TextView categoryText;
    private ImageView filterButton;
    private EditText searchInput;
    private ImageView searchButton;
    private TextView filterCountText;
    ViewPager viewPager;
    private OffersPagerAdapter tabsAdapter;

    private ImageView backButton;

    private TabLayout tabLayout;
    private View filterContainer;
    List<ModelOffersTab> tabs;
    RelativeLayout mapContainer;
    SlidingUpPanelLayout slidingLayout;
    ProgressBar mapLoading;
    TextView mapToggle;

    /**
     * When set, the tabs adapter gets it as its query and the map toggle stays hidden.
     */
    String billingCountry = null;
    private SupportMapFragment mapFragment;
    ProgressBar pinsLoading;
    View markerIncluder;

    public static OffersTabFragment newInstanceWithTab(String category, String selectedTab) {
        OffersTabFragment fragment = new OffersTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString(TAB_CATEGORY_KEY, selectedTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the billing country code drives the tabs query; the country name is used just for the
     * header text.
     */
    public static OffersTabFragment newInstanceWithBillingCountry(String category, String selectedCountry, String countryName) {
        OffersTabFragment fragment = new OffersTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("billing_country", selectedCountry);
        bundle.putString("billing_country_name", countryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Combines the two previous factories: the screen opens on the given tab and passes the
     * billing country to the tabs adapter.
     */
    public static OffersTabFragment newInstanceWithTabAndBillingCountry(String category, String selectedTab, String selectedCountry, String countryName) {
        OffersTabFragment fragment = new OffersTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("billing_country", selectedCountry);
        bundle.putString(TAB_CATEGORY_KEY, selectedTab);
        bundle.putString("billing_country_name", countryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static OffersTabFragment newInstance(String category) {
        OffersTabFragment fragment = new OffersTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Either onAttach overload leaves listener null when the host is not a FragmentNavigator,
        // and setupTabs hands that value on to the filter presenter.
        if (activity != null && activity instanceof FragmentNavigator) {
            this.listener = (FragmentNavigator) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            try {
                if (context instanceof FragmentNavigator) {
                    listener = (FragmentNavigator) context;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here, before any view exists, so the view setup can rely on
        // category, selectedTab and billingCountry.
        if (getArguments() != null) {
            category = getArguments().getString("category");
            if (category != null)
                categoryKey = AppHelper.decodeValue(category);

            if (getArguments().containsKey(TAB_CATEGORY_KEY))
                selectedTab = getArguments().getString(TAB_CATEGORY_KEY);

            if (getArguments() != null && getArguments().containsKey("billing_country"))
                billingCountry = getArguments().getString("billing_country");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_container_offers_tab, container,
                false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        //clear out and purge google map resources
        OffersMapController.getInstance(getActivity()).release();
        OffersMapController.reset();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // listener is the host activity itself, so clearing it drops that reference after detach.
        offersPresenter = null;
        listener = null;
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initOffersPresenter(View container) {
        offersPresenter = new FilterController(getActivity());
        offersPresenter.bindViews(container);
    }

    /**
     * Relabels the toggle and disables it so it cannot be tapped again while the map loads, then
     * leaves the rest of the switch to DelayedLoadRunnable 700 ms later on this thread's Handler.
     */
    private void showMapLoading() {
        mapToggle.setText(R.string.list);
        mapToggle.setEnabled(false);
        mapLoading.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new DelayedLoadRunnable(this), 700);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must come first because every later step uses the bound views;
        // initOffersPresenter comes before loadTabs because setupTabs only wires the presenter
        // when it is non-null.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        updateHeader();
        setClickListeners();
        setSearchActionListener();
        setSearchClickListener();
        setPageChangeListener();
        initOffersPresenter(view);
        loadTabs();
    }

    void handleTabsResponse(ModelTabsResponce responce) {
        Logger.verbose(" handleTabsApiResponce ");
        // On a missing or incomplete response tabs keeps its previous value, null the first time,
        // and setupTabs still runs, so the pager is rebuilt anyway while the map spinner stays
        // visible.
        if (responce != null && responce.getData() != null && responce.getData().getTabs() != null) {
            // The map toggle is shown only for a valid response without a billing country,
            // matching updateHeader, which hides it in that case.
            if (billingCountry == null)
                mapToggle.setVisibility(View.VISIBLE);
            mapLoading.setVisibility(View.GONE);
            tabs = responce.getData().getTabs();
        }
        setupTabs();
    }

    private void bindViews(View parentView) {
        viewPager = (ViewPager) parentView.findViewById(R.id.pager_offers_tabs);
        tabLayout = (TabLayout) parentView.findViewById(R.id.tablayout_offers_tabs);
        // Hidden until setupTabs has attached the pager, so no empty tab strip shows while the
        // tabs load.
        tabLayout.setVisibility(View.GONE);

        // The host must be an AppCompatActivity, or the cast on the next line throws
        // ClassCastException.
        Toolbar toolbar = (Toolbar) parentView.findViewById(R.id.toolbar_offers_tabs);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("");

        locationText = (TextView) parentView.findViewById(R.id.tv_location);
        categoryText = (TextView) parentView.findViewById(R.id.tv_offer_cat);
        slidingLayout = (SlidingUpPanelLayout) parentView.findViewById(R.id.sliding_layout_offers_tab);

        filterButton = (ImageView) parentView.findViewById(R.id.iv_filter_alloffers);
        searchInput = (EditText) parentView.findViewById(R.id.et_alloffers_search);
        searchButton = (ImageView) parentView.findViewById(R.id.iv_search);
        filterCountText = (TextView) parentView.findViewById(R.id.tv_filter_counts);
        backButton = (ImageView) parentView.findViewById(R.id.iv_back);
        // The transition name replaces spaces, so "Food and Drink" becomes "anim_Food_and_Drink";
        // setTransitionName exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && category != null) {
            categoryText.setTransitionName("anim_" + category.replace(" ", "_"));
        }
        mapContainer = (RelativeLayout) parentView.findViewById(R.id.map_container);
        mapToggle = (TextView) parentView.findViewById(R.id.tv_map);
        mapLoading = (ProgressBar) parentView.findViewById(R.id.progressBar_loading_map);
        pinsLoading = (ProgressBar) parentView.findViewById(R.id.progressBar_loading_pins);
        markerIncluder = parentView.findViewById(R.id.marker_includer);
        filterContainer = parentView.findViewById(R.id.rl_filter_container);

        // Forces a left-to-right tab strip only on API 17 and 18; other versions keep their
        // default direction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    /**
     * Each call creates a new SupportMapFragment that replaces whatever the container holds, and
     * MapReadyHandler receives the map once it is ready.
     */
    final void showMapFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        childFragmentManager.beginTransaction().replace(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(new MapReadyHandler(this));
    }

    private void loadTabs() {
        ApiRequests.fetchTabs(getActivity(), category, new TabsRequestCallback(this));
    }

    /**
     * The map container's visibility decides the direction: GONE means the list is showing and the
     * map is to be opened, anything else means the map is closed.
     */
    final void toggleMapList() {
        if (mapContainer.getVisibility() == View.GONE) {
            showMapLoading();
            AnalyticsEventJsonHandler.logEvent(getActivity(), "Offers", "select_map", true, categoryKey);
        } else {
            AnalyticsEventJsonHandler.logEvent(getActivity(), "Offers", "select_list", true, categoryKey);
            mapToggle.setText(R.string.map);
            // Disabled here too; only the pre-Lollipop branch re-enables it and removes the map
            // fragment itself, while on API 21 and later that branch hands the animator a
            // PanelAnimationListener instead.
            mapToggle.setEnabled(false);
            markerIncluder.setVisibility(View.GONE);
            pinsLoading.setVisibility(View.GONE);

            // The map controller is released before the container is hidden, the same cleanup as
            // in onDestroyView.
            OffersMapController.getInstance(getActivity()).release();
            OffersMapController.reset();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // get the center for the clipping circle
                View myView = (View) viewPager.getParent();

                // The reveal grows from the parent's centre to a radius equal to its larger side,
                // which reaches past every corner; for a 1080x1920 parent, cx is 540, cy 960 and
                // the radius 1920, while the corner lies about 1101 pixels away.
                int cx = myView.getWidth() / 2;
                int cy = myView.getHeight() / 2;

                // get the final radius for the clipping circle
                int finalRadius = Math.max(myView.getWidth(), myView.getHeight());

                // create the animator for this view (the start radius is zero)
                Animator anim = ViewAnimationUtils.createCircularReveal(viewPager, cx, cy, 0, finalRadius);
                anim.addListener(new PanelAnimationListener(this));
                // Visibility switches before start so the pager is already visible as the circle
                // opens over it.
                mapContainer.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                anim.start();
            } else {
                mapContainer.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                mapToggle.setEnabled(true);
                removeMapFragment();
            }
        }
    }

    final void removeMapFragment() {
        try {
            // Any exception from building or committing the removal is printed and ignored.
            getChildFragmentManager().beginTransaction().remove(mapFragment).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setClickListeners() {
        filterButton.setOnClickListener(new FilterClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        mapToggle.setOnClickListener(new PlayServicesClickListener(this));
    }

    private void setSearchClickListener() {
        searchButton.setOnClickListener(new ReceiverClickListener(this));
    }

    /**
     * Walks the TabLayout's internal views, whose first child holds one view per tab, and sets
     * every TextView inside a tab to monospace; this layout is not public API, so any mismatch is
     * caught and printed. It must run after setupWithViewPager, which creates the tab views.
     */
    private void applyTabTypeface() {
        try {
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(Typeface.MONOSPACE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void setupTabs() {
        // A new adapter is built on every call from tabs as it stands, which may still be null.
        tabsAdapter = new OffersPagerAdapter(getChildFragmentManager(), tabs);
        if (billingCountry != null) {
            tabsAdapter.setQuery(billingCountry);
        }
        tabsAdapter.setCategory(category);
        viewPager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        applyTabTypeface();

        // Skipped when onDetach has cleared offersPresenter or category is null, leaving the
        // filter panel without this fragment as its listener.
        if (offersPresenter != null && category != null) {
            offersPresenter.setListener(this);
            offersPresenter.setSlidingPanel(slidingLayout);
            offersPresenter.setCallback(listener);
            offersPresenter.setCategoryName(category);
        }
        if (tabs != null) {
            // Keeps every tab's page alive, so 5 tabs give a limit of 5; fewer than 4 tabs fit the
            // width in fixed mode, while 4 or more scroll.
            viewPager.setOffscreenPageLimit(tabs.size());
            if (tabs.size()<4) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            // once the tabs are set up, track the first tab
            if (tabs.size()>0) {
                // trackTabSelected takes a list index, so 0 here is the first tab whatever its
                // section type.
                ActionSender.send("OFFERS", null, null);
                trackTabSelected(0);
            }
            // A link's tab opens by its section type, e.g. "cheeroffers" the cheers tab (3).
            int linkedType = Arrays.asList("deliveryoffers", "cheeroffers", "MonthlyOffers", "NewOffers", "MoreSAOffers").indexOf(selectedTab) + 2;
            // indexOf gives -1 for a null or unknown selectedTab, so linkedType is 1 and no tab is
            // chosen; the five names map to section types 2 to 6 in order.
            if (linkedType > 1) {
                selectTabOfType(linkedType);
            }
        }
    }

    private void updateHeader() {
        if (UserPreferences.getLocationName(getActivity()) != null)
            locationText.setText(String.format("%s %s", getResources().getString(R.string.in), UserPreferences.getLocationName(getActivity())));
        if (category != null)
            categoryText.setText(AppHelper.localizeValue(getActivity(), category));

        // Set after the stored location so a billing country name wins over it in the header.
        if (getArguments() != null && getArguments().containsKey("billing_country_name"))
            locationText.setText(String.format("%s %s", getResources().getString(R.string.in), getArguments().getString("billing_country_name")));

        // Hidden here before the tabs load; handleTabsResponse only shows it again when
        // billingCountry is null.
        if (billingCountry != null)
            mapToggle.setVisibility(View.GONE);
    }

    private void setSearchActionListener() {

        searchInput.setOnEditorActionListener(new SearchActionListener(this));
    }

    private void setPageChangeListener() {
        viewPager.addOnPageChangeListener(new OfferTabPageListener(this));
    }

    final void performSearch() {
        // The search term is trimmed before launch, then the box is cleared and loses focus so it
        // is empty on return.
        ActivityOutletsSearch.launch(getActivity(), category, searchInput.getText().toString().trim(), filterContainer);
        searchInput.setText("");
        searchInput.clearFocus();
        AnalyticsEventJsonHandler.logEvent(getActivity(), "Offers", "click_search", true, categoryKey);
        // The event label is "<location> - <category> - search", for example "London - All -
        // search".
        TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - " + category + " - search",  "category_search");
    }

    @Override
    public void onComplete() {
        // selectTabOfType reads tabs without a null check, so this guard is needed.
        if (tabs != null) {
            // jump to the locked offers tab
            selectTabOfType(7);
        }
    }

    /** Selects the first tab of this section type; nothing changes when there is none. */
    private void selectTabOfType(int sectionType) {
        // The index found in tabs is passed straight to the pager as a page index.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getSection_type() == sectionType) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * section_type is used as an index into tabs, and that tab's own section type then picks the
     * event, with " - map" suffixes and map titles while the map is showing. For index 0 holding
     * type 4 in map mode, the GTM event is "<location> - <category> - monthly - map" with command
     * "merchant lists map" and the analytics title "Offers Map".
     */
    public void trackTabSelected(int section_type){
        // Out-of-range indexes are ignored, and any exception from the tracking calls is printed.
        if(tabs != null && tabs.size() > section_type){
            try {
                String tTitle = "Offers List";
                String google_suffix= "";
                String gtmCommand = "merchant lists";

                if(mapContainer.getVisibility() == View.VISIBLE){
                    google_suffix= " - map";
                    tTitle = "Offers Map";
                    gtmCommand = "merchant lists map";
                }

                if(tabs.get(section_type).getSection_type() == 1){
                    TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) +" - " + category  + " - all offers" + google_suffix, gtmCommand);
                    AnalyticsEventJsonHandler.logEvent(getActivity(), tTitle, "select_your_offers", true, categoryKey);
                } else if(tabs.get(section_type).getSection_type() == 4){
                    TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) +" - " + category  + " - monthly" + google_suffix,gtmCommand);
                    AnalyticsEventJsonHandler.logEvent(getActivity(), tTitle, "select_monthly", true, categoryKey);
                }else if(tabs.get(section_type).getSection_type() == 5){
                    TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) +" - " + category  + " - new" + google_suffix,gtmCommand);
                    AnalyticsEventJsonHandler.logEvent(getActivity(), tTitle, "select_new", true, categoryKey);
                }else if(tabs.get(section_type).getSection_type() == 6){
                    TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) +" - " + category  + " -  more_africa" + google_suffix,gtmCommand);
                    AnalyticsEventJsonHandler.logEvent(getActivity(), tTitle, "select_more_sa", true, categoryKey);
                }else if(tabs.get(section_type).getSection_type() == 3){
                    TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) +" - " + category  + " - cheers" + google_suffix,gtmCommand);
                    AnalyticsEventJsonHandler.logEvent(getActivity(), tTitle, "select_cheers", true, categoryKey);
                }else if(tabs.get(section_type).getSection_type() == 2){
                    TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) +" - " + category  + " - delivery offers" + google_suffix,gtmCommand);
                    AnalyticsEventJsonHandler.logEvent(getActivity(), tTitle, "select_delivery_offers", true, categoryKey);
                }else if(tabs.get(section_type).getSection_type() == 7){
                    TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) +" - " + category  + " - locked offers" + google_suffix,gtmCommand);
                    AnalyticsEventJsonHandler.logEvent(getActivity(), tTitle, "select_locked_offers", true, categoryKey);
                }else{
                    TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) +" - " + category  + " - buy more" + google_suffix,gtmCommand);
                    AnalyticsEventJsonHandler.logEvent(getActivity(), tTitle, "select_"+tabs.get(section_type).getName(), true, categoryKey);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void selectTab(int offerCurrentTabId) {
        // Requests beyond the adapter's page count, or before the pager and adapter exist, are
        // ignored.
        if (viewPager != null && tabsAdapter != null && tabsAdapter.getCount() > offerCurrentTabId) {
            viewPager.setCurrentItem(offerCurrentTabId);
        }
    }

    @Override
    public void onFiltersChanged(List<ModelFilterOptionsItem> filters) {
        // A non-empty list shows its size in the badge; an empty list sets the text "0" but hides
        // it; null clears and hides the badge and removes the filters from the tabs.
        if (filters != null) {
            if (filters.size() == 0) {
                filterCountText.setVisibility(View.GONE);
            } else {
                filterCountText.setVisibility(View.VISIBLE);
            }

            filterCountText.setText(String.valueOf(filters.size()));

            if (tabsAdapter != null)
                tabsAdapter.applyFilters(filters);
            // The local offersPresenter here is the map controller, not the FilterController
            // field, and the map only gets the filters while its container is visible.
            if (mapContainer.getVisibility() == View.VISIBLE) {
                // the map is shown, so apply the filters on it too
                OffersMapController offersPresenter = OffersMapController.getInstance((getActivity()));
                offersPresenter.setFilterOptions(filters);
            }
        } else {
            filterCountText.setText("");
            filterCountText.setVisibility(View.GONE);

            if (tabsAdapter != null)
                tabsAdapter.applyFilters((List<ModelFilterOptionsItem>) null);
        }
    }

    public void onCountrySelected(String countryCode) {

    }

}
