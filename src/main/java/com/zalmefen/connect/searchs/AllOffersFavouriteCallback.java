/*
 * Flags merchants in ActivityAllOffers' item list as favourites by matching their ids against the
 * favourite rows stored in the local database for the current user id, then redraws the rows now
 * on screen. onResult scans only from the index where new items begin, so earlier rows keep
 * whatever flag they already had. onComplete refreshes the visible range of the activity's
 * adapter. Both methods read the activity's fields directly and swallow their own exceptions
 * before passing the result to the superclass.
 */
package com.zalmefen.connect.searchs;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelFavouriteInfo;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.utils.ResultCallback2;
import com.zalmefen.scbentertainer.AppClass;

import java.util.List;

class AllOffersFavouriteCallback extends ResultCallback2{
	final ActivityAllOffers activity;
	AllOffersFavouriteCallback(ActivityAllOffers activity)
	{
		this.activity=activity;
	}
	@Override
	public void onResult(Context context, Object result) {
		try {
			// result must be an Integer start index; any other type throws, is caught below, and
			// leaves every row unflagged.
			int listStartIndex = (Integer) result;
			EntertainerDatabaseHandler.init(AppClass.getAppContext());
			List favouriteItems =EntertainerDatabaseHandler.getObjectsByID(ModelFavouriteInfo.class,
					ModelFavouriteInfo.getUserIDFieldName(),
					Integer.valueOf(UserPreferences.getUserId(context)));
			// Flag the merchants from the start index on that are among the user's favourites
			if(favouriteItems != null && favouriteItems.size() > 0) {
				for (int i = listStartIndex; i < activity.items.size(); i++) {
					try {
						long id = -1;
						ModelMerchant merchant = null;
						// Outlet rows are matched by their merchant's id; rows of any other type
						// leave merchant null and are skipped.
						if(activity.items.get(i) instanceof ModelOutletItem) {
							merchant = ((ModelOutletItem)activity.items.get(i)).getMerchant();
							id = merchant.getId();
						}else if(activity.items.get(i) instanceof ModelMerchant){
							merchant = (ModelMerchant) activity.items.get(i);
							id = merchant.getId();
						}
						if(merchant != null) {
							for (int j = 0; j < favouriteItems.size(); j++) {
								if (((ModelFavouriteInfo) favouriteItems.get(j)).getMerchent_id() == id) {
									// The flag is only ever set to 1 here, never cleared.
									merchant.setIsFavourite(1);
									break;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResult(context, result);
	}

	@Override
	public void onComplete(Context context, Object result) {
		try {
			List<Object> items = (List<Object>) result;
			LinearLayoutManager layoutManager = (LinearLayoutManager) activity.recyclerOutlets.getLayoutManager();
			int firstIndex = layoutManager.findFirstVisibleItemPosition();
			int lastIndex = layoutManager.findLastVisibleItemPosition();
			// Skips the refresh when nothing is laid out (a position of -1); otherwise first 3 and
			// last 7 refresh 5 rows.
			if (firstIndex >= 0 && lastIndex >= firstIndex) {
				activity.adapter.notifyItemRangeChanged(firstIndex, lastIndex - firstIndex + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onComplete(context, result);
	}
}
