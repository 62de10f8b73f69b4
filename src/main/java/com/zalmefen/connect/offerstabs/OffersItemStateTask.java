/*
 * Marks merchants in the offers list as favourites by matching them against favourite records
 * stored in the local database, then redraws only the rows currently on screen. onResult does the
 * matching and receives the index where newly added items begin, and onComplete refreshes the
 * visible range. Both methods work on the owning fragment's item list and RecyclerView, and each
 * ends by calling the superclass method.
 */
package com.zalmefen.connect.offerstabs;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelFavouriteInfo;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.utils.ResultCallback2;
import com.zalmefen.scbentertainer.AppClass;

import java.util.List;

/** Task to update Items states whether they are Favourite or not.*/
class OffersItemStateTask extends ResultCallback2 {

    final AllOffersFragment offersFragment;

    OffersItemStateTask(AllOffersFragment fragment) {
        super();
        this.offersFragment = fragment;
    }

    @Override
    public void onResult(Context context, Object result) {
        // populates "favouriteInfos" list
        try {
            // The result is the first index to scan, so items before it keep the flags they
            // already have; for example, startIndex 20 with 35 items checks positions 20 to 34.
            int startIndex = (Integer) result;
            EntertainerDatabaseHandler.init(AppClass.getAppContext());
            // Favourite records are looked up by the user id field using the fragment's
            // locationKey parsed as an Integer; a key that does not parse ends up in the outer
            // catch.
            List<ModelFavouriteInfo> favouriteInfos = (List<ModelFavouriteInfo>) EntertainerDatabaseHandler.getObjectsByID(ModelFavouriteInfo.class, ModelFavouriteInfo.getUserIDFieldName(), Integer.valueOf(offersFragment.locationKey));

            // With no favourites nothing is touched, and the flag is only ever set to 1 here,
            // never cleared.
            if (favouriteInfos != null && favouriteInfos.size() > 0) {
                for (int i = startIndex; i < offersFragment.items.size(); i++) {
                    try {
                        long id = -1;
                        ModelMerchant merchant = null;
                        // find Merchent ID
                        if (offersFragment.items.get(i) instanceof ModelOutletItem) {
                            merchant = ((ModelOutletItem) offersFragment.items.get(i)).getMerchant();
                            id = merchant.getId();
                        } else if (offersFragment.items.get(i) instanceof ModelMerchant) {
                            merchant = (ModelMerchant) offersFragment.items.get(i);
                            id = merchant.getId();
                        }

                        if (merchant != null) {
                            // A linear search over the favourites for each item, stopping at the
                            // first record whose merchant id matches.
                            for (int j = 0; j < favouriteInfos.size(); j++) {
                                ModelFavouriteInfo favInfo = favouriteInfos.get(j);
                                // set is_fav
                                if (favInfo.getMerchent_id() == id) {
                                        merchant.setIsFavourite(1);
                                        break;
                                }
                            }

                        }
                    } catch (Exception e) {
                        // The catch for each item lets one bad entry be skipped without ending the
                        // loop.
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass is called even when the lookup failed, so the callback chain still
        // continues.
        super.onResult(context, result);
    }

    @Override
    public void onComplete(Context context, Object result) {
        try {
            // The cast requires the list to use a LinearLayoutManager; any other manager throws
            // and the refresh is skipped.
            LinearLayoutManager layoutmanager = (LinearLayoutManager) offersFragment.outletsList.getLayoutManager();
            int first, last;
            first = layoutmanager.findFirstVisibleItemPosition();
            last = layoutmanager.findLastVisibleItemPosition();
            // The visible-position lookups give -1 when nothing is shown, which this check filters
            // out; for first 3 and last 9, seven rows starting at 3 are redrawn.
            if (first >= 0 && last >= first) {
                offersFragment.notifyItemsChanged(first, last - first + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onComplete(context, result);
    }
}
