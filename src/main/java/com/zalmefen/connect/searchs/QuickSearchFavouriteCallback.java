/*
 * Flags merchants in SearchKeywordFragment's item list as favourites when their ids match stored
 * favourite rows, then redraws the visible rows. onResult scans only from the index where new
 * items begin. onComplete refreshes the on-screen range through the fragment. Each method swallows
 * its own exceptions before calling the superclass.
 */
package com.zalmefen.connect.searchs;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelFavouriteInfo;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.utils.ResultCallback2;
import com.zalmefen.scbentertainer.AppClass;

import java.util.List;

class QuickSearchFavouriteCallback extends ResultCallback2 {
	final SearchKeywordFragment fragment;

	QuickSearchFavouriteCallback(SearchKeywordFragment fragment) {this.fragment=fragment;}

	@Override
	public void onResult(Context context, Object result) {
		try {
			// result must be an Integer start index; any other type throws, is caught below, and
			// nothing is flagged.
			int listStartIndex = (Integer) result;
			EntertainerDatabaseHandler.init(AppClass.getAppContext());
			// The lookup key is fragment.cityName parsed as an Integer; a non-numeric value throws
			// and is caught by the outer handler, so no row is flagged.
			List favouriteItems = EntertainerDatabaseHandler.getObjectsByID(ModelFavouriteInfo.class,
					ModelFavouriteInfo.getUserIDFieldName(),
					Integer.valueOf(fragment.cityName));
			// Flag the merchants from the start index on that are among the user's favourites
			if(favouriteItems != null && favouriteItems.size() > 0) {
				for (int i = listStartIndex; i < fragment.items.size(); i++) {
					try {
						long id = -1;
						ModelMerchant merchant = null;
						// Outlet rows are matched through their merchant; other row types leave
						// merchant null and are skipped. A failure on one row skips only that row.
						if(fragment.items.get(i) instanceof ModelOutletItem) {
							merchant = ((ModelOutletItem)fragment.items.get(i)).getMerchant();
							id = merchant.getId();
						}else if(fragment.items.get(i) instanceof ModelMerchant){
							merchant = (ModelMerchant) fragment.items.get(i);
							id = merchant.getId();
						}
						if(merchant != null) {
							for (int j = 0; j < favouriteItems.size(); j++) {
								if (((ModelFavouriteInfo) favouriteItems.get(j)).getMerchent_id() == id) {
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
			LinearLayoutManager layoutManager = (LinearLayoutManager) fragment.outletsRecycler.getLayoutManager();
			int firstIndex = layoutManager.findFirstVisibleItemPosition();
			int lastIndex = layoutManager.findLastVisibleItemPosition();
			// Skipped when no row is visible (-1); otherwise first 2 and last 6 mark 5 rows as
			// changed.
			if (firstIndex >= 0 && lastIndex >= firstIndex) {
				fragment.notifyItemsChanged(firstIndex, lastIndex - firstIndex + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onComplete(context, result);
	}
}
