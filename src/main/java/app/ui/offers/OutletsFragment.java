/*
 * Shows shared-offer outlets from the server in a pull-to-refresh list that loads pages of 20 as
 * the user scrolls. loadOutlets sends a request with the current offset. OutletsRequestCallback
 * passes the response to handleResult, which appends it to items, updates the offset and end flag,
 * and starts a favourite lookup for the new page. The loading and endReached fields are shared
 * with OutletsScrollListener, which asks for the next page only when neither is set. onRefresh
 * clears everything and starts again from offset 0.
 */
package app.ui.offers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiRequests;
import app.home.adapter.OutletsAdapter;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelOutletsApiResult;
import com.zalmefen.connect.utils.RecyclerItemClickListener;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

/*
* fragment to show all outlets from sever (shared offers) in a scrolled list
* load more feature included with endless scroll listener
* show a loading item at footer if loading not complete
* hide in other situations*/
public class OutletsFragment extends Fragment implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * True while a request is in flight. OutletsRequestCallback sets and clears it, and the scroll
     * listener checks it so only one page is requested at a time.
     */
    boolean loading;

    private int pageSize = 20;
    /**
     * Count of outlets already received, sent as the next request's offset; after pages of 20 and
     * 7 it is 27.
     */
    private int offset = 0;
    /**
     * Set once a page returns fewer than pageSize items; onRefresh and onViewCreated clear it.
     */
    boolean endReached = false;
    /**
     * Shared with the adapter, OutletClickListener and OutletsFavouriteLoadTask, which all read it
     * by position. It only grows between refreshes.
     */
    List<Object> items;
    OutletsAdapter adapter;
    RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;

    public OutletsFragment() {
        // Required empty public constructor
    }

    private void refreshItems(int sizeOfAddedItems) {
        adapter.setItems(items);
        // The new items are the last sizeOfAddedItems entries: 27 items after adding 7 means 7
        // rows inserted from position 20.
        adapter.notifyItemRangeInserted(items.size() - sizeOfAddedItems, sizeOfAddedItems);
        try {
            if (items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else emptyView.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_outlets);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new OutletsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        setupTouchListener();

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container_outlets);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_blue,
                R.color.color_red,
                R.color.color_orange,
                R.color.color_green);
        emptyView = v.findViewById(R.id.includer_no_received_offers);
    }

    void handleResult(ModelOutletsApiResult result) {
        // Called for every successful response, so the spinner stops even when the result is null.
        stopRefreshing();
        if (result != null) {
            //add it to the items
            List<ModelOutletItem> newoutlets = result.getData().getOutlets();
            if (newoutlets != null) {
                // offset grows by the page length before endReached is decided, so the next
                // request continues after the last row received.
                offset = offset + newoutlets.size();
                items.addAll(newoutlets);
                //if items loaded less than page size then
                //infer that there is no more item to load
                //and set end reached true
                if (newoutlets.size() < pageSize) {
                    endReached = true;
                }
                refreshItems(newoutlets.size());
            }
            //load favourite status for each newly added item
            loadFavouriteStatus(newoutlets);
        }
    }


    final void loadOutlets() {
        // The request always uses the current pageSize and offset, so the offset must be reset
        // before asking again for the first page.
        ApiRequests.fetchSharedOffers(String.valueOf(pageSize), String.valueOf(offset), new OutletsRequestCallback(this));
        emptyView.setVisibility(View.GONE);
    }

    private void loadFavouriteStatus(List<ModelOutletItem> newoutlets) {
        // Favourite marks are looked up only when a user id is stored; the new page is passed to
        // the thread as its data.
        if (UserPreferences.getUserId(getActivity()) != null) {
            new SyncTaskThread(getActivity(), newoutlets, new OutletsFavouriteLoadTask(this)).start();
        }
    }

    final void hideLoadingFooter() {
        if (adapter != null) {
            adapter.setShowFooter(false);
        }
    }


    final void stopRefreshing() {
        //stop refreshing swipelayout
        refreshLayout.setRefreshing(false);
    }


    private void addScrollListener() {
        recyclerView.addOnScrollListener(new OutletsScrollListener(this, (LinearLayoutManager) recyclerView.getLayoutManager()));
    }


    private void setupTouchListener() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new OutletClickListener(this)));
    }

    final void showLoadingFooter() {
        if (adapter != null) {
            adapter.setShowFooter(true);
        }
    }


    final void startRefreshing() {
        refreshLayout.setRefreshing(true);

    }

    public static OutletsFragment newInstance() {
        OutletsFragment fragment = new OutletsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_all_offers, container, false);
    }


    @Override
    public void onRefresh() {
        // Restarts from the first page, issues a request and shows the spinner;
        // OutletsRequestCallback stops the spinner on success or error.
        offset = 0;
        endReached = false;
        // Clearing items before loadOutlets keeps handleResult's append and the insert range in
        // refreshItems correct for the new first page.
        items.clear();
        adapter.notifyDataSetChanged();
        loadOutlets();
        startRefreshing();
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // items, offset and endReached are reset before the views are wired, since the adapter,
        // listeners and first load all read them.
        items = new ArrayList<>();
        offset = 0;
        endReached = false;
        initViews(view);
        addScrollListener();
        // Posting defers the first load and the spinner to the UI thread's message queue instead
        // of running them during view creation.
        refreshLayout.post(new OutletsLoadRunnable(this));
        super.onViewCreated(view, savedInstanceState);
    }
}
