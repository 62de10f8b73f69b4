/*
 * Marks favourite merchants in a newly loaded page of outlets, then redraws the rows on screen.
 * onResult reads the user's favourite rows and compares their merchant ids with each item appended
 * to OutletsFragment.items by the latest page. onComplete tells the adapter which visible range
 * changed.
 */
package app.ui.offers;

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

/*
* A callback passed to the thread
* that marks the newly loaded outlets whose
* merchant is a favourite, then refreshes
* the visible rows in the ui*/
class OutletsFavouriteLoadTask extends ResultCallback2 {
    final OutletsFragment fragment;

    OutletsFavouriteLoadTask(OutletsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Context context, Object data) {
        try {
            // data is the page of outlets that loadFavouriteStatus passed to SyncTaskThread;
            // handleResult has already appended it to fragment.items.
            List<ModelOutletItem> outlets = (List<ModelOutletItem>) data;
            EntertainerDatabaseHandler.init(AppClass.getAppContext());
            List<ModelFavouriteInfo> favs = (List<ModelFavouriteInfo>) EntertainerDatabaseHandler.getObjectsByID(ModelFavouriteInfo.class, ModelFavouriteInfo.getUserIDFieldName(), Integer.valueOf(UserPreferences.getUserId(context)));

            //select only the newly added outlets
            //we dont want to go through the whole list
            int startIndex = fragment.items.size() - outlets.size();//calcualte where to start

            if (favs != null && favs.size() > 0) {
                for (int i = startIndex; i < fragment.items.size(); i++) {
                    // In both branches outletId receives the merchant's id; it stays -1 and
                    // merchantObj stays null when an entry is neither type, and such entries are
                    // skipped.
                    long outletId = -1;
                    ModelMerchant merchantObj = null;
                    try {
                        if (fragment.items.get(i) instanceof ModelOutletItem) {
                            merchantObj = ((ModelOutletItem) fragment.items.get(i)).getMerchant();
                            outletId = ((ModelOutletItem) fragment.items.get(i)).getMerchant().getId();
                        } else if (fragment.items.get(i) instanceof ModelMerchant) {
                            merchantObj = ((ModelMerchant) fragment.items.get(i));
                            outletId = ((ModelMerchant) fragment.items.get(i)).getId();
                        }
                        if (merchantObj != null) {
                            for (int k = 0; k < favs.size(); k++) {
                                if (favs.get(k).getMerchent_id() == outletId) {
                                    // Only matches are changed: a merchant with no favourite row
                                    // keeps whatever flag it had, and the first matching row ends
                                    // the inner scan.
                                    merchantObj.setIsFavourite(1);
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.getStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        super.onResult(context, data);
    }


    /*
    * this is ui thread so safe to update the UI;
    * refreshes the visible rows so they show the favourite status*/
    @Override
    public void onComplete(Context context, Object data) {
        try {
            List<ModelOutletItem> outlets = (List<ModelOutletItem>) data;
            int itemSize = fragment.items.size();
            int listSize = outlets.size();
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
            int itemFrom = mLayoutManager.findFirstVisibleItemPosition();
            int itemTo = mLayoutManager.findLastVisibleItemPosition();
            // Only rows on screen are notified. For example, first visible 3 and last visible 8
            // notify 6 rows starting at position 3.
            fragment.adapter.notifyItemRangeChanged(itemFrom, itemTo - itemFrom + 1);
        } catch (Exception ex) {
        }
        super.onComplete(context, data);
    }
}
