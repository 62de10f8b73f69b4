/*
 * Handles taps on ActivityOutletsSearch's result list and logs them under Advance Search. An
 * outlet row opens the merchant detail screen and logs its merchant id along with the activity's
 * category. A search-suggestion row launches ActivityAllOffers filtered by the suggestion and logs
 * its type. Rows of any other type do nothing.
 */
package com.zalmefen.connect.searchs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelSearchSuggestionItem;
import com.zalmefen.connect.offerstabs.ActivityMerchentDetailContainer;
import com.zalmefen.connect.utils.RecyclerItemClickListener;

class SearchResultClickListener implements RecyclerItemClickListener.OnItemClickListener{

	final ActivityOutletsSearch activity;
	SearchResultClickListener(ActivityOutletsSearch activity) {this.activity=activity;}

	@Override
	public void onItemClick(View view, int position, RecyclerView recyclerView) {
		try{
			// A null list or a position at or past its end is ignored.
			if(activity.items == null || activity.items.size() <= position)
				return;
			if (activity.items.get(position) instanceof ModelOutletItem) {
				ActivityMerchentDetailContainer.startWithOutlet(activity, (ModelOutletItem)activity.items.get(position),null,null);
				AnalyticsEventJsonHandler.logEvent(activity, "Advance Search",
						"select_merchant",
						"{\"merchant_id\":\"" + ((ModelOutletItem)activity.items.get(position)).getMerchant().getId() + "\"}",
						true, activity.category, ((ModelOutletItem)activity.items.get(position)).getMerchantCategoriesAnalytics());
			}else if(activity.items.get(position) instanceof ModelSearchSuggestionItem) {
				ModelSearchSuggestionItem item = (ModelSearchSuggestionItem)activity.items.get(position);
				// The filter is built as type=value, so type "area" with value "12" gives
				// "area=12". The suggestion's name is passed alongside it.
				ActivityAllOffers.launch(activity, activity.category, item.getType() + "=" + item.getValue(), item.getName());
				AnalyticsEventJsonHandler.logEvent(activity, "Advance Search",
						"select_nearby_places",
						"{\"type\":\"" + ((ModelSearchSuggestionItem)activity.items.get(position)).getType() + "\"}",
						true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
