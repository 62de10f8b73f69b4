/*
 * Runs a keyword search for outlets with optional filters and offset paging, and merges the
 * results with "near me" suggestions and section separators into one list. The keyword, category
 * and filters come from intent extras or from two deep-link hosts. onCreate either opens the
 * filter panel or searches at once. performSearch cancels requests tagged with this class name,
 * clears paging state and fetches from offset 0; onOutletsLoaded then rebuilds the list from each
 * response. FilterController reports changes through onFiltersChanged, which starts a delayed
 * search when a keyword is set.
 */
package com.zalmefen.connect.searchs;

import app.api.ApiRequests;
import app.api.NetworkRequests;
import app.base.core.adapter.OutletSearchAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.customviews.SlidingUpPanelLayout;
import com.zalmefen.connect.customviews.decoration.ItemDividerDecoration;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelOutletsApiResult;
import com.zalmefen.connect.models.ModelSearchSuggestionItem;
import com.zalmefen.connect.models.ModelSeperator;
import com.zalmefen.connect.offerstabs.filter.FilterController;
import com.zalmefen.connect.utils.RecyclerItemClickListener;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.scbentertainer.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityOutletsSearch extends AppCompatActivity implements FilterController.OnFilterChangeListener, SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerOutlets;
    /**
     * After updateList this holds separators, suggestions and outlets together, while offset
     * counts outlets only.
     */
    List<Object> items;
    private boolean filterMerchants;
    private boolean filterOutlets;
    SwipeRefreshLayout refreshLayout;
    private OutletSearchAdapter adapter;
    boolean loading;
    View noMoreOffersView;
    String category = "All";
    private int pageSize = 20;
    private int offset = 0;
    boolean endReached = false;

    EditText searchBox;
    /**
     * Set to the trimmed text of the search box on each performSearch. When it is null or empty,
     * onFiltersChanged does not search.
     */
    private String searchKeyword;
    SlidingUpPanelLayout slidingPanel;
    View noOutletsView;
    private android.widget.TextView categoryView;
    private android.widget.TextView titleView;
    private android.widget.ImageView filterButton;
    /**
     * Replaced on every response, possibly with null, before updateList reads it.
     */
    private List<ModelSearchSuggestionItem> suggestions;
    private String title;
    private android.widget.ImageView backButton;
    private android.widget.TextView filterCountView;
    String locationName;

    /**
     * Is not null after onCreate: onFiltersChanged replaces it only with a non-null list, and the
     * filter deep link builds a new one.
     */
    private List<ModelFilterOptionsItem> filters;

    // on Outlets Loaded
    final void onOutletsLoaded(ModelOutletsApiResult apiResult) {
        stopRefreshing();

        if (apiResult != null) {
            int oldSize = items.size();
            List<ModelOutletItem> outlets = apiResult.getData().getOutlets();

            suggestions = apiResult.getData().getSearch_results();

            if (outlets != null) {
                // Only outlets advance offset, so the separators and suggestions added on the
                // first page make items longer than offset from then on.
                offset = offset + outlets.size();

                items.addAll(outlets);

                if (outlets.size() < pageSize) {
                    endReached = true;
                }

                updateList(outlets.size());
            }

            // Runs even when the response had no outlets list.
            loadOutletsAsync(oldSize);
        }
    }

    // loadOutlets Async
    private void loadOutletsAsync(int oldSize) {
        // The sync task starts only when a user id is saved; it keys the favourites lookup.
        locationName = UserPreferences.getUserId(this);

        if (locationName != null) {
            SyncTaskThread myTask = new SyncTaskThread(ActivityOutletsSearch.this,
                    oldSize,
                    new SearchFavouriteCallback(ActivityOutletsSearch.this));

            myTask.start();
        }
    }

    // update List
    private void updateList(int size) {
        // For a first page of 20 outlets and 3 suggestions, offset and items.size() are both 20,
        // so the list becomes near-me separator, 3 suggestions, outlets separator, 20 outlets (25
        // rows). On the second page offset is 40 and items has 45 rows, so no separators are added
        // again.
        List<Object> newList = new ArrayList<>();

        if (suggestions != null && suggestions.size() > 0 && (items == null || offset == items.size())) {
            ModelSeperator nearMeSeperator = new ModelSeperator();
            nearMeSeperator.setTitle(getResources().getString(R.string.neasr_me));
            nearMeSeperator.setType(3);

            newList.add(nearMeSeperator);
            newList.addAll(suggestions);
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        // This second test is also true only before any separator exists, and it adds the outlets
        // heading only when there are outlets.
        if (items.size() > 0 && offset == items.size()) {
            ModelSeperator outletSeperator = new ModelSeperator();
            outletSeperator.setTitle(getResources().getString(R.string.outlets));
            outletSeperator.setType(3);

            newList.add(outletSeperator);
        }

        if (items.size() > 0) {
            newList.addAll(items);
        }

        // Clearing and refilling keeps the same list object in the items field instead of swapping
        // in newList.
        items.clear();

        items.addAll(newList);

        adapter.setItems(items);

        adapter.notifyDataSetChanged();

        // The no-results view appears only when the list has neither outlets nor suggestions.
        if (items!= null && items.size() == 0) {
            noOutletsView.setVisibility(View.VISIBLE);
        } else {
            noOutletsView.setVisibility(View.GONE);
        }

        noMoreOffersView.setVisibility(View.GONE);
    }

    // reset Search
    final void resetSearch() {
        // Paging is reset so the next fetch starts at offset 0 and scroll loading works again.
        offset = 0;
        endReached = false;

        items.clear();

        adapter.clearItems();

        adapter.notifyDataSetChanged();

        stopRefreshing();
        cancelAdapterLoading();

        if (noMoreOffersView != null) {
            // The list was just cleared, so this always shows noMoreOffersView. performSearch
            // hides it again through fetchOutlets, so it stays visible only when onRefresh runs
            // with an empty box.
            if (items != null && items.size() == 0) {
                noMoreOffersView.setVisibility(View.VISIBLE);
            } else {
                noMoreOffersView.setVisibility(View.GONE);
            }

            noOutletsView.setVisibility(View.GONE);
        }
    }

    // Fetch Outlets
    final void fetchOutlets() {
        // The tag is this class name, the same one performSearch passes to cancelRequests. Page
        // size and offset are sent as strings.
        ApiRequests.searchOutlets(this,
                ActivityOutletsSearch.class.getName(),
                filterOutlets,
                filterMerchants,
                filters,
                category,
                searchKeyword,
                pageSize+"",
                offset+"",
                new SearchOutletsRequestListener(this));

        noMoreOffersView.setVisibility(View.GONE);
        noOutletsView.setVisibility(View.GONE);
    }

    // Search or Show Empty View
    private void searchOrShowEmpty() {
        // A non-empty keyword starts SearchRunnable after 600 ms. Otherwise the spinner stops and
        // the start-searching view is shown.
        if (searchKeyword != null && !searchKeyword.equals("")) {
            recyclerOutlets.postDelayed(new SearchRunnable(ActivityOutletsSearch.this), 600);
        }
        else {
            refreshLayout.setRefreshing(false);

            noMoreOffersView.setVisibility(View.VISIBLE);
            noOutletsView.setVisibility(View.GONE);
        }
    }

    // notify Items Changed
    final void notifyItemsChanged(int positionStart, int itemCount) {
        // Range updates are skipped before initViews has created the adapter.
        if (adapter != null) {
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    // cancel Adapter Loading
    final void cancelAdapterLoading() {
        if (adapter != null) {
            adapter.setLoading(false);
        }
    }

    // stop Refreshing
    final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    // Load Preferences
    private void loadPreferences() {
        filterMerchants = UserPreferences.isFilterNearMe(this);
        filterOutlets = UserPreferences.isFilterAlpha(this);
    }

    // bind Click Listeners
    private void bindClickListeners() {
        filterButton.setOnClickListener(new ExpandPanelClickListener(ActivityOutletsSearch.this));
        backButton.setOnClickListener(new BackButtonClickListener(this));
    }

    // attach Scroll Listener
    private void attachScrollListener() {
        // The cast depends on initViews having set a LinearLayoutManager, so this must run after
        // initViews.
        recyclerOutlets.addOnScrollListener(new SearchEndlessScrollListener(ActivityOutletsSearch.this, (LinearLayoutManager) recyclerOutlets.getLayoutManager()));
    }

    // init Views
    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        recyclerOutlets = (RecyclerView) findViewById(R.id.recycler_outlets);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerOutlets.setLayoutManager(layoutManager);

        recyclerOutlets.addItemDecoration(new ItemDividerDecoration(this).build());

        adapter = new OutletSearchAdapter(this, getResources().getString(R.string.search));

        recyclerOutlets.setAdapter(adapter);

        attachTouchListener();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container_outlets);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_orange,
                R.color.color_red,
                R.color.color_blue,
                R.color.color_green);
    }

    // show Filter Panel
    private void showFilterPanel() {
        // Builds a FilterController on the search screen's root view with this activity as
        // listener, and passes it the sliding panel and category. No search starts here; results
        // follow once it calls onFiltersChanged. findViews must run first so that slidingPanel is
        // set.
        FilterController filterController = new FilterController(this);

        filterController.bindViews(findViewById(R.id.rl_outlet_search));

        filterController.setListener(this);

        filterController.setSlidingPanel(slidingPanel);

        filterController.setCategoryName(category);
    }

    // findViews
    @SuppressWarnings("ConstantConditions")
    private void findViews() {
        // Both empty-state views start hidden. fetchOutlets and resetSearch use them, so this must
        // run before the first search.
        noMoreOffersView = findViewById(R.id.includer_no_more_offers);
        noOutletsView = findViewById(R.id.includer_no_oultets_searched);

        noMoreOffersView.setVisibility(View.GONE);
        noOutletsView.setVisibility(View.GONE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_offers_tabs);

        setSupportActionBar(toolbar);

        toolbar.setTitle("");

        titleView = (TextView) findViewById(R.id.tv_header_title);
        categoryView = (TextView) findViewById(R.id.tv_offer_cat);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout_offers_tab);

        filterButton = (ImageView) findViewById(R.id.iv_filter_alloffers);

        searchBox = (EditText) findViewById(R.id.et_alloffers_search);

        filterCountView = (android.widget.TextView) findViewById(R.id.tv_filter_counts);

        backButton = (ImageView) findViewById(R.id.iv_back);

        bindSearchIcon((ImageView) findViewById(R.id.iv_search));
    }

    // bind Header
    private void bindHeader() {
        // Uses the deep-link "title" parameter when it is present and non-empty; otherwise the
        // search label.
        if (title != null && !title.equals("")) {
            titleView.setText(title);
        } else {
            titleView.setText(getResources().getString(R.string.search));
        }
        if (category != null) {
            categoryView.setText(AppHelper.localizeValue(this, category));
        }
    }

    // attach Touch Listener
    private void attachTouchListener() {
        recyclerOutlets.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new SearchResultClickListener(ActivityOutletsSearch.this)));
    }

    // attach Editor Listener
    private void attachEditorListener() {
        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    // show Adapter Loader
    final void showAdapterLoader() {
        if (adapter != null) {
            adapter.setLoading(true);
        }
    }

    // startActivity
    public static void launch(Activity activity, String category, String searchKey, View viewSearch) {
        // On API 21 and up the screen opens with a shared-element transition on viewSearch under
        // its transition name. Any exception is printed and swallowed.
        Intent intent = new Intent(activity, ActivityOutletsSearch.class);

        try {
            intent.putExtra("category", category);
            intent.putExtra("search_key_word", searchKey);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                                activity,
                                Pair.create(viewSearch, viewSearch.getTransitionName())
                        );

                ContextCompat.startActivity(activity, intent, options.toBundle());
            } else {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // post Refresh
    private void postRefresh() {
        refreshLayout.post(new RefreshStartRunnable(ActivityOutletsSearch.this));
    }

    // perform Search
    final void performSearch() {
        // Requests still tagged with this class name are cancelled before the query changes, so a
        // reply for the old keyword is not appended to the new list.
        NetworkRequests.cancelRequests(ActivityOutletsSearch.class.getName());

        searchKeyword = searchBox.getText().toString().trim();

        // Reset comes before fetchOutlets so that the request goes out with offset 0.
        resetSearch();

        fetchOutlets();

        postRefresh();

        searchBox.clearFocus();

        AppHelper.hideKeyboard(ActivityOutletsSearch.this);

        // JSONObject.quote escapes the keyword into a valid JSON string; for the keyword a"b the
        // payload is {"query":"a\"b"}.
        String val = "{\"query\":" + JSONObject.quote(searchKeyword) + "}";
        AnalyticsEventJsonHandler.logEvent(this, "Advance Search", "click_search", val, false);
    }

    // bind Search Icon
    public void bindSearchIcon(ImageView searchIcon) {
        searchIcon.setOnClickListener(new SearchButtonClickListener(this));
    }

    // on Filters Changed
    @Override
    public void onFiltersChanged(List<ModelFilterOptionsItem> filterItems) {
        // With three filters the badge shows "3"; with an empty list it is hidden. A null list
        // clears the badge but keeps the previous filters for the search.
        if (filterItems != null) {
            filters = filterItems;

            filterCountView.setVisibility(filters.size() == 0 ? View.GONE : View.VISIBLE);

            filterCountView.setText(String.valueOf(filters.size()));
        }
        else {
            filterCountView.setText("");

            filterCountView.setVisibility(View.GONE);
        }

        searchOrShowEmpty();
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_outlets_search);

        // Both lists exist before handleIntent, which may replace filters; the filter count is
        // then checked below.
        items = new ArrayList<>();
        filters = new ArrayList<>();

        handleIntent(getIntent());

        findViews();

        initViews();

        bindHeader();

        bindClickListeners();

        attachEditorListener();

        loadPreferences();

        attachScrollListener();

        // The box is filled first because performSearch reads the keyword back from it.
        searchBox.setText(searchKeyword);

        // A specific category with no filters opens the filter panel and waits. "All", an empty or
        // null category, or filters already supplied by a deep link hide the filter button and
        // search at once.
        if (category != null && !category.equals("")) {
            if (!category.equals("All") && filters.size() <= 0 ) {
                showFilterPanel();
            } else {
                filterButton.setVisibility(View.GONE);

                filterCountView.setVisibility(View.GONE);

                performSearch();
            }
        } else {
            filterButton.setVisibility(View.GONE);

            filterCountView.setVisibility(View.GONE);

            performSearch();
        }

        AnalyticsEventJsonHandler.logEvent(this, "Advance Search", "Open", true);
    }

    // on New Intent
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // handleIntent overwrites only the values this intent carries, so filters from an earlier
        // filter deep link stay unless a new one replaces them.
        handleIntent(intent);

        searchBox.setText(searchKeyword);

        performSearch();
    }

    // handle Intent
    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Extras are checked first; the deep-link URI is read only when there is no
            // "search_key_word" extra.
            if (intent.getExtras() != null && intent.getExtras().containsKey("category")) {
                category = intent.getExtras().getString("category");
            }

            MiscHelper.showNotificationDialog(this, intent);

            if (intent.getExtras() != null && intent.getExtras().containsKey("search_key_word")) {
                searchKeyword = intent.getExtras().getString("search_key_word");
            } else if (intent.getData() != null) {
                title = intent.getData().getQueryParameter("title");

                if (intent.getData().getHost().equalsIgnoreCase(getResources().getString(R.string.appsearch_deeplink))) {
                    searchKeyword = intent.getData().getQueryParameter("search");

                    category = intent.getData().getQueryParameter("category");
                } else if (intent.getData().getHost().equalsIgnoreCase(getResources().getString(R.string.filtersearch_deeplink))) {
                    // Filter deep links start a new filter list, so filters from earlier intents
                    // are dropped.
                    filters = new ArrayList<>();

                    String cuisineName = intent.getData().getQueryParameter("cuisine_filter");
                    String subCategoryName = intent.getData().getQueryParameter("sub_category_filter");
                    String yesFilters = intent.getData().getQueryParameter("yes_filters");
                    String noFilters = intent.getData().getQueryParameter("no_filters");

                    category = intent.getData().getQueryParameter("category");
                    searchKeyword = intent.getData().getQueryParameter("search");

                    category = (category == null) ? "All" : AppHelper.getCategoryName(ActivityOutletsSearch.this, category);

                    ModelFilterOptionsItem item;

                    // Each comma-separated cuisine gives its own item of selection type 2; for
                    // example, "a,b" adds two items.
                    if (cuisineName != null) {
                        String[] cuisines = cuisineName.split(",");

                        for (String cuisine : cuisines) {
                            item = new ModelFilterOptionsItem();
                            item.setSelection_type(2);
                            item.setKey(cuisine);

                            filters.add(item);
                        }
                    }

                    // The sub-category is a single item of selection type 1 and is not split on
                    // commas.
                    if (subCategoryName != null) {
                        item = new ModelFilterOptionsItem();
                        item.setSelection_type(1);
                        item.setKey(subCategoryName);

                        filters.add(item);
                    }

                    // Yes and no filters both use selection type 3 and differ only in the
                    // isYesSelected flag.
                    if (yesFilters != null) {
                        String[] yesFilter = yesFilters.split(",");

                        for (String yesCat : yesFilter) {
                            item = new ModelFilterOptionsItem();
                            item.setSelection_type(3);
                            item.setIsYesSelected(true);
                            item.setKey(yesCat);

                            filters.add(item);
                        }
                    }

                    if (noFilters != null) {
                        String[] noFilter = noFilters.split(",");

                        for (String noCat : noFilter) {
                            item = new ModelFilterOptionsItem();
                            item.setSelection_type(3);
                            item.setIsYesSelected(false);
                            item.setKey(noCat);

                            filters.add(item);
                        }
                    }
                }
            }

            // Every non-null category passes through getCategoryName here, whatever its source.
            if (category != null) {
                category = AppHelper.getCategoryName(ActivityOutletsSearch.this, category);
            }
        }
    }

    // onRefresh
    @Override
    public void onRefresh() {
        // A non-blank box starts a fresh search; a blank one only clears the list and shows the
        // start-searching view.
        if (!searchBox.getText().toString().trim().equalsIgnoreCase("")) {
            performSearch();
        } else {
            resetSearch();
        }
    }
}
