/*
 * Lists purchases newest first and loads them page by page as the list is scrolled to its last
 * row. The constructor binds views and asks for the first page. Each request gets a
 * HistoryRequestListener, which fills purchases, sets loading and reachedEnd, and calls
 * sortPurchases and refreshView. The package-private fields are the state this dialog shares with
 * that listener and with DateDescComparator, which parses dates with dateFormat.
 */
package app.account.ui;

import app.api.ApiRequests;
import app.home.adapter.PurchaseAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

public class PurchaseHistoryDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
	private ImageView closeButton;

	private View emptyView;
	
	private Context context;
	ArrayList<JSONObject> purchases;

	private PurchaseAdapter adapter;
	boolean loading = false;

	ProgressBar progressBar;

	SimpleDateFormat dateFormat;
	boolean reachedEnd = false;
	/**
	 * Moves up by 10 for each scroll-triggered load; HistoryRequestListener takes the 10 back when
	 * a response is null.
	 */
	int offset = 0;
	
    @SuppressLint("SimpleDateFormat")
	public PurchaseHistoryDialog(Context context) {
		super(context, R.style.dialog_style_animation);
		setContentView(R.layout.layout_dialog_purchsase_history);

		this.context = context;
		// Parses each purchase's "date" for DateDescComparator, with z reading a time-zone suffix.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.ENGLISH);

		purchases = new ArrayList<JSONObject>();
		bindViews();
		
		loadNextPage();
		AnalyticsEventJsonHandler.logEvent(context, "PurchaseHistory", "Open", true);
	}

	final void refreshView(){
		emptyView.setVisibility(purchases.size() == 0 ? View.VISIBLE : View.GONE );
		adapter.setPurchases(purchases);
		adapter.notifyDataSetChanged();
	}
	private void loadNextPage(){
		requestHistory();
	}
	
	private void requestHistory() {
        // Passes "20" (10 * 2) and the current offset, both as strings.
        ApiRequests.fetchCustomerPage(String.valueOf(10 * 2), String.valueOf(offset), new HistoryRequestListener(this));
	}
	private void bindViews(){
		progressBar = (ProgressBar)findViewById(R.id.progressbar_load_data_more);
		ListView listView = (ListView)findViewById(R.id.lv_purchased_history);
		emptyView = findViewById(R.id.includer_no_purchase);
		closeButton = (ImageView)findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		adapter = new PurchaseAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}
	final void sortPurchases(){
	// Sorts the whole list after each page, so rows end up in date order rather than in the order
	// they arrived.
	Collections.sort(purchases, new DateDescComparator(this));
	}

	@Override
	public void onClick(View v) {
		if(v == closeButton){
		cancel();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

			// The List View has last item Visible
			if(view.getLastVisiblePosition() == totalItemCount - 1 && view.getLastVisiblePosition() != -1 ){
				if(!reachedEnd && !loading && NetworkUtils.isNetworkAvailable(context)){
                    offset += 10;
                    loadNextPage();
                    if(progressBar!=null)
                        progressBar.setVisibility(View.VISIBLE);
                }

			}
	}
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}
}
