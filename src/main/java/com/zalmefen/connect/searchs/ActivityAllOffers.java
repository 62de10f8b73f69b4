/*
 * Shows a paged, pull-to-refresh list of outlets and featured merchants for a category or search
 * string, which it reads from intent extras or a deep-link URI. onCreate reads the parameters,
 * builds the views, loads the two filter flags and sends the first request. OfferRequestCallback
 * passes each response to onOutletsLoaded, which appends rows and advances offset, and
 * OfferScrollListener asks for the next page unless loading or endReached is set. A
 * pull-to-refresh clears the list and starts again at offset 0. The items list is shared with
 * OfferItemClickListener, which reads rows from it by position.
 */
package com.zalmefen.connect.searchs;

import app.api.ApiRequests;
import app.dialog.ErrorDialog;
import app.action.ActionSender;
import app.home.adapter.OutletsAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.customviews.decoration.ItemDividerDecoration;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelOutletsApiResult;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.connect.utils.RecyclerItemClickListener;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityAllOffers extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerOutlets;
    /**
     * Holds ModelMerchant and ModelOutletItem rows in display order; OfferItemClickListener reads
     * it by the tapped position, so it must stay in step with what the adapter shows.
     */
    List<Object> items;
    private boolean filterMerchants;
    private boolean filterOutlets;
    SwipeRefreshLayout refreshLayout;
    OutletsAdapter adapter;
    /**
     * OfferRequestCallback sets this true when a request starts and false when it completes or
     * fails; OfferScrollListener will not request another page while it is true.
     */
    boolean loading;
    private TextView headerTitle;
    private TextView categoryView;
    private View noMoreOffersView;
    private String searchName;
    private String offerType;
    /**
     * Starts as "All". readIntentExtras may overwrite it, and a "category" extra that holds null
     * leaves it null, which bindHeader checks for.
     */
    String category = "All";
    /**
     * A reply with fewer outlets than this marks the last page.
     */
    private int pageSize = 20;
    /**
     * Counts the outlets received so far and is sent as the start of the next page; resetList puts
     * it back to 0.
     */
    private int offset = 0;
    boolean endReached = false;
    /**
     * Comes either from the "param_search" extra or from deep-link parameters, for example
     * "neighborhood=Marina&product_sku=123".
     */
    private String searchParam = null;
    private String productSku;

    // startActivity
    public static void launch(Activity activity, String category, String searchString, String searchName) {
        try {
            Intent intent = new Intent(activity, ActivityAllOffers.class);
            intent.putExtra("category", category);
            intent.putExtra("param_search", searchString);
            intent.putExtra("search_name", searchName);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // on Outlets Loaded
    final void onOutletsLoaded(ModelOutletsApiResult apiResult) {
        // The spinner stops on every response, including a null one.
        stopRefreshing();

        // A null result leaves the list, offset and endReached as they were.
        if (apiResult != null) {
            // oldSize is the index of the first row this response adds, and it is passed on to the
            // sync task.
            int oldSize = items.size();

            List<ModelMerchant> merchants = apiResult.getData().getFeatured_merchants();
            if (merchants != null) {
                // Featured merchants are appended after everything already listed, so existing
                // rows keep their positions.
                items.addAll(merchants);
            }

            List<ModelOutletItem> outlets = apiResult.getData().getOutlets();
            if (outlets != null) {
                // offset counts outlets only, so featured merchants never move it.
                // Two full pages give offset 40, and the next request starts there.
                offset = offset + outlets.size();

                items.addAll(outlets);

                // For example, 13 outlets with pageSize 20 sets endReached and stops scroll
                // loading. A final page of exactly 20 leaves it false, so one more request is made
                // and returns fewer.
                if (outlets.size() < pageSize) {
                    endReached = true;
                }

                // The inserted range covers the merchants and outlets just appended at the tail.
                updateAdapter(items.size() - oldSize);
            }

            // This runs even when the reply had no outlets list, in which case no adapter update
            // was made above.
            loadMerchantsAsync(oldSize);
        }
    }

    // loadMerchants Async
    private void loadMerchantsAsync(int oldSize) {
        // Gives the task this activity, the start index of the rows just added and an
        // AllOffersFavouriteCallback bound to this activity.
        SyncTaskThread myTask = new SyncTaskThread(ActivityAllOffers.this,
                oldSize,
                new AllOffersFavouriteCallback(ActivityAllOffers.this));

        myTask.start();
    }

    // Update Adapter
    private void updateAdapter(int size) {
        adapter.setItems(items);

        // With 40 items and 20 new outlets the inserted range starts at 20.
        adapter.notifyItemRangeInserted(items.size() - size, size);

        try {
            // The empty view is shown only when, after the insert, the list has no rows at all.
            if (items.size() == 0) {
                noMoreOffersView.setVisibility(View.VISIBLE);
            } else {
                noMoreOffersView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Load Offers
    final void loadOffers() {
        // Sends the current filter flags, category, page size and offset, so each call asks for
        // the page that follows the outlets already listed.
        ApiRequests.searchSaOffers(filterOutlets,
                filterMerchants,
                category,
                pageSize,
                offset,
                offerType,
                searchParam,
                new OfferRequestCallback(this));

        // The empty view stays hidden while the request runs; updateAdapter shows it again if the
        // list is still empty.
        noMoreOffersView.setVisibility(View.GONE);
    }

    // hide Adapter Loader
    final void hideAdapterLoader() {
         // adapter is null until initViews runs, so this check guards calls that come earlier.
         if (adapter != null) {
             adapter.setLoading(false);
         }
    }

    // stop Refreshing
    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    // Load Preferences
    private void loadPreferences() {
        // The merchant flag comes from isFilterNearMe and the outlet flag from isFilterAlpha. Both
        // are read once in onCreate and sent unchanged with every request.
        filterMerchants = UserPreferences.isFilterNearMe(this);
        filterOutlets = UserPreferences.isFilterAlpha(this);
    }

    // Notify List updated
    private void notifyListUpdated() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Tells other screens through LocalBroadcastManager that the list changed, so only
            // receivers in this app that registered for this action get it.
            Intent intent = new Intent("com.zalmefen.scb.merchent.update");
            intent.putExtra("list_updated",true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reset List
    private void resetList() {
        // Paging state is cleared before loadOffers so the new request starts at offset 0 and
        // scroll loading is allowed again.
        endReached = false;
        offset = 0;

        if (items != null) {
            items.clear();

            adapter.setItems(items);

            // The adapter drops the old rows before the fresh first page arrives, so inserts start
            // from an empty list.
            notifyListUpdated();
        }

        loadOffers();
    }

    // attach Scroll Listener
    private void attachScrollListener() {
        // The cast works only because initViews has already set a LinearLayoutManager, so this
        // must be called after initViews.
        recyclerOutlets.addOnScrollListener(new OfferScrollListener(ActivityAllOffers.this, (LinearLayoutManager) recyclerOutlets.getLayoutManager()));
    }

    // init Views
    private void initViews() {
        recyclerOutlets = (RecyclerView) findViewById(R.id.recycler_outlets);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        categoryView = (TextView) findViewById(R.id.tv_offer_cat);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerOutlets.setLayoutManager(layoutManager);

        recyclerOutlets.addItemDecoration(new ItemDividerDecoration(this).build());

        adapter = new OutletsAdapter(ActivityAllOffers.this);

        recyclerOutlets.setAdapter(adapter);
        // loadOffers uses noMoreOffersView, so initViews has to run before the first request.
        noMoreOffersView = findViewById(R.id.includer_no_more_offers);
        attachTouchListener();
        // startRefreshing and stopRefreshing use refreshLayout, so it must be assigned before
        // either is called.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container_outlets);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_blue,
                R.color.color_blue_light,
                R.color.color_orange,
                R.color.color_blue_light);

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * The title is searchName if set; otherwise it is the view-all-merchants text when a product
     * SKU came from a deep link. An offerType of "MoreSAOffers" replaces either title and hides
     * the category line.
     */
    private void bindHeader() {
        if (searchName != null) {
            headerTitle.setText(searchName);
        } else if (productSku != null) {
            headerTitle.setText(getResources().getString(R.string.view_all_merchants));
        }
        if (category != null) {
            categoryView.setText(AppHelper.localizeValue(this, category));
        }
        if (offerType != null) {
            if (offerType.equals("MoreSAOffers")) {
                headerTitle.setText(getResources().getString(R.string.more_sa_cap));
                categoryView.setVisibility(View.GONE);
            }
        }
    }

    // attachTouchListener
    private void attachTouchListener() {
        recyclerOutlets.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new OfferItemClickListener(ActivityAllOffers.this))
        );
    }

    // onClick
    @Override
    public void onClick(View view) {
        // Only the back icon is handled. An IllegalStateException from onBackPressed is printed
        // and ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                try {
                    onBackPressed();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    // show Adapter Loader
    final void showAdapterLoader() {
        if (adapter != null) {
            adapter.setLoading(true);
        }
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_searched_offers);

        // Extras are read first so that category, searchParam and offerType are set before the
        // request and the header use them.
        readIntentExtras();

        // The list is created before any request so that the callback always has a list to append
        // to.
        items = new ArrayList<>();

        initViews();

        loadPreferences();

        // Needs both the views from initViews and the flags from loadPreferences, hence this
        // order.
        loadOffers();

        startRefreshing();

        attachScrollListener();
        bindHeader();

        // Reports an "ADVANCE_SEARCH" action with no further arguments each time the screen is
        // created.
        ActionSender.send("ADVANCE_SEARCH", null, null);
    }

    // onRefresh
    @Override
    public void onRefresh() {
        // When offline, an error dialog is shown and the current list is kept; when online, the
        // list is cleared and reloaded.
        if (NetworkUtils.isNetworkAvailable(this)) {
            startRefreshing();

            resetList();
        } else {
            new ErrorDialog(this, getResources().getString(R.string.connection_down)).show();

            stopRefreshing();
        }
    }

    // start Refreshing
    private void startRefreshing() {
        // Posting runs setRefreshing(true) later from the view's message queue instead of calling
        // it directly during onCreate.
        refreshLayout.post(new ShowRefreshRunnable(ActivityAllOffers.this));
    }

    // readIntentExtras
    public void readIntentExtras() {
        // The URI is read only when the intent carries no extras at all, so extras always win.
        if (getIntent() != null && getIntent().getExtras()!=null) {
            if (getIntent().getExtras().containsKey("category")) {
                category = getIntent().getExtras().getString("category");
            }

            if (getIntent().getExtras().containsKey("search_name")) {
                searchName = getIntent().getExtras().getString("search_name");
            }

            if (getIntent().getExtras().containsKey("param_search")) {
                searchParam = getIntent().getExtras().getString("param_search");
            }

            if(getIntent().getExtras().containsKey("offer_type")) {
                offerType = getIntent().getExtras().getString("offer_type");
            }

        } else if (getIntent() != null && getIntent().getData() != null) {
            // For ?neighborhood=Marina&product_sku=123, searchName becomes "Marina" and
            // searchParam becomes "neighborhood=Marina&product_sku=123".
            searchName = getIntent().getData().getQueryParameter("neighborhood");
            if (searchName != null) {
                searchParam = "neighborhood=" + searchName;
            }
            productSku = getIntent().getData().getQueryParameter("product_sku");
            if (productSku != null) {
                searchParam = (searchParam == null) ? "product_sku=" + productSku : searchParam + "&product_sku=" + productSku;
            }

            // A missing category becomes "All"; any other value is mapped through
            // AppHelper.getCategoryName.
            category = getIntent().getData().getQueryParameter("category");

            category = (category == null) ? "All" : AppHelper.getCategoryName(ActivityAllOffers.this, category);
        }

        // Called for every intent, whichever branch read it.
        MiscHelper.showNotificationDialog(this, getIntent());
    }
}
