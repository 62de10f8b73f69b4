/*
 * Shows the favourite merchants read from the local database in a pull-to-refresh list, with an
 * empty-state view when there are none. Each load starts a SyncTaskThread with a new
 * FavouritesLoadTask, which queries the database, writes the result into merchants and calls
 * updateViews. Loads start when the view is created, on resume, when the fragment is shown again
 * and on pull-to-refresh. MerchantClickListener reads the same merchants list by position when a
 * row is tapped.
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

import app.action.ActionSender;
import app.home.adapter.MerchantListAdapter2;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.utils.RecyclerItemClickListener;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

/*
* This class loads all favourited merchants
* from the local database, without making any net call
*
* */
public class FavouritesListFragment extends Fragment implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener{

    /**
     * Package-private so FavouritesLoadTask can replace it with the query result and
     * MerchantClickListener can look up a tapped merchant by position. It becomes null when a
     * load's query throws.
     */
    List<ModelMerchant> merchants;
    private MerchantListAdapter2 adapter;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;




    public FavouritesListFragment() {

    }

    /*
    * init recyclerview and swipe refresh layout*/
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_outlets);
        emptyView = view.findViewById(R.id.includer_no_fav);

        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new MerchantListAdapter2(getActivity(), true, "all");
        recyclerView.setAdapter(adapter);

        // The click listener is attached once, before any data arrives; it reads merchants at tap
        // time, so reloads do not need to register it again.
        setupTouchListener();

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container_outlets);
        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setSoundEffectsEnabled(true);
        refreshLayout.setColorSchemeResources(R.color.color_orange,
                R.color.color_red,
                R.color.color_blue,
                R.color.color_green);
    }


    final void stopRefreshing() {
        //stop refreshing swipelayout
        refreshLayout.setRefreshing(false);
    }



    /**
     * Hands the current list to the adapter and redraws all rows. A null or empty list shows the
     * no-favourites view.
     */
    final void updateViews() {
        adapter.setMerchants(merchants);
        adapter.notifyDataSetChanged();

        if (merchants == null || merchants.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    private void setupTouchListener() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new MerchantClickListener(this)));
    }


    /**
     * Called from FavouritesLoadTask.onStop to show the spinner.
     */
    final void startRefreshing() {
        refreshLayout.setRefreshing(true);

    }


    public static FavouritesListFragment newInstance() {
        FavouritesListFragment fragment = new FavouritesListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Each call starts a new thread with a fresh FavouritesLoadTask. On first display both
     * onViewCreated and onResume call it, so two loads can run, each ending in its own
     * updateViews. The empty view stays hidden until a result decides it; the null check covers
     * calls made before initViews.
     */
    public void loadFavourites() {
        new SyncTaskThread(getActivity(), new FavouritesLoadTask(this))
                .start();
        if(emptyView!=null) emptyView.setVisibility(View.GONE);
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
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Reloads every time the fragment becomes visible again, so the list reflects the current
     * database content.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            loadFavourites();
        }
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onRefresh() {
        loadFavourites();
    }


    @Override
    public void onResume() {
        loadFavourites();
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // merchants starts as an empty list before any load, so updateViews and clicks have a list
        // to read until the first result arrives.
        merchants = new ArrayList<>();
        initViews(view);
        loadFavourites();
        // The analytics event name is the stored location name followed by "-favourites".
        TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + "-favourites", "Favorites");
        ActionSender.send("FAVOURITES", null, null);
    }
}
