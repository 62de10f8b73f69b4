/*
 * Opens the merchant detail screen for a tapped row in SearchKeywordFragment's list and logs a
 * select_merchant event under Quick Search. Outlet rows open by outlet and read merchant data
 * through getMerchant, while merchant rows open directly. The merchant id, category list and
 * category analytics text are gathered into one JSON object for the event.
 */
package com.zalmefen.connect.searchs;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.offerstabs.ActivityMerchentDetailContainer;
import com.zalmefen.connect.utils.RecyclerItemClickListener;

import java.util.List;

import org.json.JSONObject;

class QuickSearchResultClickListener implements RecyclerItemClickListener.OnItemClickListener{

	final SearchKeywordFragment fragment;
	QuickSearchResultClickListener(SearchKeywordFragment fragment) {this.fragment=fragment;}

	@Override
	public void onItemClick(View view, int position, RecyclerView recyclerView) {
		// Any exception, such as a position past the end of items, is swallowed, so nothing is
		// opened or logged.
		try {
			// For a row of any other type these defaults remain, and the event is still logged
			// with an empty merchant_id.
			String merchant_id = "";
			JSONObject object = new JSONObject();
			List<String> categories = null;
			String categoriesAnalytics = null;
			if (fragment.items.get(position) instanceof ModelOutletItem) {
				ActivityMerchentDetailContainer.startWithOutlet(fragment.getActivity(), (ModelOutletItem) fragment.items.get(position),null, null);
				merchant_id = "" + ((ModelOutletItem) fragment.items.get(position)).getMerchant().getId();
				categories = ((ModelOutletItem) fragment.items.get(position)).getMerchant().getCategories();
				categoriesAnalytics = ((ModelOutletItem) fragment.items.get(position)).getMerchantCategoriesAnalytics();
			}else if (fragment.items.get(position) instanceof ModelMerchant) {
				ActivityMerchentDetailContainer.startWithMerchant(fragment.getActivity(), (ModelMerchant) fragment.items.get(position),null,null);
				merchant_id = "" + ((ModelMerchant) fragment.items.get(position)).getId();
				categories = ((ModelMerchant) fragment.items.get(position)).getCategories();
				categoriesAnalytics = ((ModelMerchant) fragment.items.get(position)).getCategoriesAnalytics();
			}
			object.put("merchant_id", merchant_id);
			object.put("categories_analytics", categoriesAnalytics);
			object.put("categories", categoriesAnalytics);
			// category_ids is added only when the list is non-null, with its entries joined by two
			// spaces, so ["5", "9"] gives "5  9".
			if(categories != null)
				object.put("category_ids", TextUtils.join("  ", categories));
			AnalyticsEventJsonHandler.logEvent(fragment.getActivity(), "Quick Search",
					"select_merchant",
					object, true);
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
}
