/*
 * Shows the offers the user has sent in a pull-to-refresh list. A refresh clears the shown list
 * and calls ApiRequests.fetchOffersList with a SentOffersCallback, which writes the new list,
 * adapter state and empty-view visibility back into the package-private fields. onViewCreated
 * posts the first load, so initViews must have set swipeRefresh and adapter by then.
 */
package app.account.ui;

import app.api.ApiRequests;
import app.home.adapter.OfferHistoryAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmefen.connect.models.ModelReceivedOffersApiResult;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

public class SentOffersFragment extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These fields are shared with SentOffersCallback, which replaces offers and toggles emptyView
     * and the spinner.
     */
    OfferHistoryAdapter adapter;
    View emptyView;
    SwipeRefreshLayout swipeRefresh;
    List<ModelReceivedOffersApiResult.ModelReceivedOffersObject> offers;

    private void initViews(View view) {
        emptyView = view.findViewById(R.id.includer_no_sent);
        ListView list = (ListView) view.findViewById(R.id.listview_offers);
        adapter = new OfferHistoryAdapter(getActivity());
        list.setOnItemClickListener(this);
        list.setAdapter(adapter);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container_outlets);
        swipeRefresh.setOnRefreshListener(this);
        // Colors are resolved to ints here, whereas ReceivedOffersFragment passes the resource ids
        // directly.
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.color_blue), getResources().getColor(R.color.color_blue_dark), getResources().getColor(R.color.color_blue_fb_dark), getResources().getColor(R.color.color_blue_light));

    }

    /**
     * @return A new instance of this fragment.
     */
    public static Fragment newInstance() {
        return new SentOffersFragment();
    }

    public void loadOffers() {
        ApiRequests.fetchOffersList(getActivity(), new SentOffersCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pings_history, container, false);
        initViews(view);
        return view;
    }

    /**
     * Taps on an item are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // offers is null only before onViewCreated; otherwise the cleared list is shown at once
        // while the reload runs.
        if (offers != null) {
            offers.clear();
            adapter.setOffers(offers);
            adapter.notifyDataSetChanged();
        }
        loadOffers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        offers = new ArrayList<>();
        // The post runs the first refresh later on the UI thread, after the view has been created.
        swipeRefresh.post(new SentRefreshRunnable(this));
        super.onViewCreated(view, savedInstanceState);
    }
}
