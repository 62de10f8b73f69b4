/*
 * Runs a keyword search for outlets and shows the results as a paged list with pull-to-refresh.
 * onViewCreated builds the list and input, reads the near-me and deals filters once, and posts a
 * QuickSearchRunnable when a starting keyword was passed in. A new search or refresh clears items,
 * sets offset to 0 and calls fetchOutlets. fetchOutlets sends the filters, the keyword, pageSize
 * and offset to ApiRequests.searchByName. onOutletsLoaded appends each returned page to items and
 * moves offset forward. items, offset, endReached and isLoading are package-visible, and so are
 * several final methods, so the helper listener classes that receive this fragment can read and
 * drive the paging state.
 */
package com.zalmefen.connect.searchs;

import app.home.adapter.OutletsAdapter;
import app.api.ApiRequests;
import app.callbacks.FragmentNavigator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.customviews.divider.ItemDecorationBuilder;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelOutletsApiResult;
import com.zalmefen.connect.offerstabs.BaseFragment;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.connect.utils.RecyclerItemClickListener;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchKeywordFragment  extends BaseFragment  implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the value returned by UserPreferences.getUserId; loadOutlets starts its thread only
     * when it is non-null.
     */
    String cityName;
    /**
     * Stays null if the host activity does not implement FragmentNavigator, and is cleared again
     * in onDetach.
     */
    private FragmentNavigator searchListener;
    private View noMoreOffersView, noOutletsView;
    private OutletsAdapter outletsAdapter;
    RecyclerView outletsRecycler;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Starts empty, is replaced by the "search_key_word" argument in onCreate, and is replaced by
     * the trimmed input on each performSearch.
     */
    private String searchKeyword = "";
    private boolean nearbyOnly, dealsOnly;
    /**
     * The list the adapter displays, set through setItems. It mixes ModelMerchant and
     * ModelOutletItem entries in arrival order.
     */
    List<Object> items;
    EditText searchInput;
    /**
     * Both the page size requested from the API and the threshold below which a page counts as the
     * last one.
     */
    private int pageSize = 20;
    /**
     * Counts only the outlets received so far. Featured merchants are not counted, so this is the
     * server offset for the next page rather than items.size().
     */
    private int offset = 0;
    /**
     * endReached is set once a page returns fewer than pageSize outlets, and every reset or new
     * search clears it.
     */
    boolean isLoading, endReached = false;

    public SearchKeywordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast fails when the host does not implement FragmentNavigator; the exception is
            // printed and searchListener stays null.
            searchListener = (FragmentNavigator) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_keyword) {

            // Input that is blank after trimming clears the results instead of sending an empty
            // query.
            if(!searchInput.getText().toString().trim().equals(""))
            performSearch();
            else
                resetSearch();

        }
        else  if (v.getId() == R.id.iv_back) {
            AppHelper.hideKeyboard(getContext());
            searchListener.clearBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString yields null when the key is absent, which is why onViewCreated checks for
            // null before starting a search.
            searchKeyword = getArguments().getString("search_key_word");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search_keyword, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        searchListener = null;
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh follows the same rule as the search button: blank input clears the list,
        // anything else restarts the search from offset 0.
        if(!searchInput.getText().toString().trim().equals(""))
            performSearch();
        else
        resetSearch();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // items must exist before any reset or search runs. bindViews has to come before
        // addScrollListener and bindSearchInput, because both use the views it looks up.
        items = new ArrayList<>();
        bindViews(view);
        loadPreferences();
        addScrollListener();
        bindSearchInput();
        searchInput.setText(searchKeyword);

        if (searchListener!=null)
        {
            searchListener.showHistory();
        }

        if(searchKeyword!=null && !searchKeyword.equals("")){
            // Posting to the RecyclerView queues the first search on the UI thread to run after
            // this method returns, once the views are bound.
            outletsRecycler.post(new QuickSearchRunnable(this));
        }else
        {
            noMoreOffersView.setVisibility(View.VISIBLE);
            noOutletsView.setVisibility(View.GONE);
        }


        // The event label joins the stored location name with " - all - search".
        TagManagerUtils
                .pushDataLayerEvent(
                        UserPreferences.getLocationName(AppClass.getAppContext()) + " - all - search",
                        "all_search");
        super.onViewCreated(view, savedInstanceState);


    }


    private void loadPreferences() {
        FragmentActivity context = getActivity();
        // The filters are read once per view creation and reused by every page fetch until then.
        nearbyOnly = UserPreferences.isFilterNearMe(context);
        dealsOnly = UserPreferences.isFilterAlpha(context);
    }

    /**
     * Returns to the idle state: no items, paging reset, both spinners off. Because items was just
     * cleared, noMoreOffersView is shown and noOutletsView is hidden.
     */
    final void resetSearch() {
        offset = 0;
        endReached = false;
        items.clear();
        outletsAdapter.setItems(items);
        outletsAdapter.notifyDataSetChanged();
        hideRefresh();
        hideAdapterLoader();
        if (noMoreOffersView != null) {
            if (items!=null && items.size() == 0)
            {
                noMoreOffersView.setVisibility(View.VISIBLE);
            }
            else
                noMoreOffersView.setVisibility(View.GONE);

            noOutletsView.setVisibility(View.GONE);
        }
    }

    final void notifyItemsChanged(int position, int count) {
        // Does nothing if called before bindViews has created the adapter.
        if (outletsAdapter != null) {
            outletsAdapter.notifyItemRangeChanged(position, count);
        }
    }

    final void performSearch() {

        // The order matters: the old results are cleared and the adapter is told before the
        // request goes out, so the first page is never appended to stale rows.
        searchKeyword = searchInput.getText().toString().trim();
        offset = 0;
        endReached = false;
        items.clear();
        outletsAdapter.setItems(items);
        outletsAdapter.notifyDataSetChanged();
        fetchOutlets();
        showRefresh();

        searchInput.clearFocus();

        AppHelper.hideKeyboard(getContext());

        JSONObject searchQuery = new JSONObject();
        try {
            // The analytics payload is a single field, for example {"query":"pizza"}.
            searchQuery.put("query", searchKeyword +"");

            AnalyticsEventJsonHandler.logEvent(getActivity(), "Quick Search", "click_search", searchQuery, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    final void fetchOutlets() {
        // The current offset picks the page, so the same call serves both the first page (offset
        // 0) and later pages. With pageSize 20 and offset 40 it asks for the third page.
        ApiRequests.searchByName(dealsOnly, nearbyOnly, searchKeyword, pageSize, offset, new QuickSearchRequestListener(this));

        // Both empty-state views stay hidden while a request is in flight; updateEmptyState or
        // resetSearch shows them again.
        noMoreOffersView.setVisibility(View.GONE);
        noOutletsView.setVisibility(View.GONE);
    }

    final void showAdapterLoader() {
        if (outletsAdapter != null) {
            outletsAdapter.setAdapterLoading(true);
        }
    }

    final void hideAdapterLoader() {
        if (outletsAdapter != null) {
            outletsAdapter.setAdapterLoading(false);
        }
    }

    final void hideRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    private void showRefresh() {
        swipeRefresh.setRefreshing(true);
    }

    private void loadOutlets(final int currSize) {
        cityName = UserPreferences.getUserId(getActivity());
        // previousSize is passed as currSize, which marks the index in items where this page's
        // entries begin.
        if (cityName != null) {

            new SyncTaskThread(getActivity(), currSize, new QuickSearchFavouriteCallback(this)).start();
        }
    }

    private void addScrollListener() {


        // The cast relies on bindViews having set a LinearLayoutManager first.
        outletsRecycler.addOnScrollListener(new QuickSearchEndlessScrollListener(this, (LinearLayoutManager) outletsRecycler.getLayoutManager()));
    }





    public static SearchKeywordFragment newInstance(String searchKeyword) {
        SearchKeywordFragment fragment = new SearchKeywordFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads.
        args.putString("search_key_word", searchKeyword);
        fragment.setArguments(args);
        return fragment;
    }

    private void addTouchListener() {

        // Taps on result rows are routed to QuickSearchResultClickListener.
        outletsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new QuickSearchResultClickListener(this)));

    }

    final void onOutletsLoaded(ModelOutletsApiResult result) {
        hideRefresh();
        if (result != null) {
            int previousSize = items.size();
            // A worked case: items holds 20 and the page brings 2 merchants and 20 outlets.
            // previousSize is 20, offset goes from 20 to 40, items grows to 42, endReached stays
            // false, and updateEmptyState(22) inserts positions 20 to 41. With only 15 outlets,
            // endReached would be set.
            List<ModelMerchant> merchants = result.getData().getFeatured_merchants();
            if (merchants != null) {
                items.addAll(merchants);
            }
            List<ModelOutletItem> listOutlets = result.getData().getOutlets();
            if (listOutlets != null) {
                offset += listOutlets.size();
                items.addAll(listOutlets);

                if (listOutlets.size() < pageSize) {
                    endReached = true;
                }
                updateEmptyState(items.size() - previousSize);
            }
            loadOutlets(previousSize);
        }
    }

    /**
     * listSize is the number of items just appended. The "no outlets" view shows only when the
     * combined list is empty.
     */
    private void updateEmptyState(int listSize) {
        outletsAdapter.setItems(items);
        outletsAdapter.notifyItemRangeInserted(items.size()-listSize, listSize);
        if (items!=null && items.size() == 0) {

            noOutletsView.setVisibility(View.VISIBLE);
        } else
            noOutletsView.setVisibility(View.GONE);



        // noMoreOffersView is hidden whenever a page arrives, even when that page is empty.
        noMoreOffersView.setVisibility(View.GONE);

    }
    private void bindViews(View view) {
        noMoreOffersView = view.findViewById(R.id.includer_no_more_offers);
        noOutletsView = view.findViewById(R.id.includer_no_oultets_searched);


        outletsRecycler = (RecyclerView) view.findViewById(R.id.recycler_outlets);
        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        // The vertical linear layout is what addScrollListener's cast and the endless-scroll
        // listener depend on.
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        outletsRecycler.setLayoutManager(linearManager);
        outletsRecycler.addItemDecoration((new ItemDecorationBuilder(getActivity())).build());
        outletsAdapter = new OutletsAdapter(getActivity());
        outletsRecycler.setAdapter(outletsAdapter);

        addTouchListener();

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container_outlets);
        swipeRefresh.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colours.
        swipeRefresh.setColorSchemeResources(R.color.color_orange, R.color.color_red,
                R.color.color_green, R.color.color_blue);

        searchInput = (EditText) view.findViewById(R.id.et_search_keyword);

        ((TextView) view.findViewById(R.id.tv_search_keyword)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.iv_back)).setOnClickListener(this);

    }

    private void bindSearchInput() {
         // Keyboard actions and text changes are handled by the two helper listeners, each given
         // this fragment.
         searchInput.setOnEditorActionListener(new QuickSearchEditorActionListener(this));
         searchInput.addTextChangedListener(new SearchTextWatcher(this));
     }


}
