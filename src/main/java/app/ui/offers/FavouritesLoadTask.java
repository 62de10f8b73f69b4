/*
 * Loads the current user's favourite merchants from the local database for FavouritesListFragment.
 * onResult reads the favourite rows and then the merchants they point to. onComplete stops the
 * spinner and hands the list to the fragment for display.
 */
package app.ui.offers;

import android.content.Context;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelFavouriteInfo;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.utils.ResultCallback2;
import com.zalmefen.scbentertainer.AppClass;

import java.util.ArrayList;
import java.util.List;

/**
 * A callback needs to be passed to the thread
 * used for loading merchants list
 */
class FavouritesLoadTask extends ResultCallback2 {
    final FavouritesListFragment owner;
    /**
     * Result of onResult; it stays null when the queries throw, and updateViews then shows the
     * empty view.
     */
    List<ModelMerchant> favourites;

    FavouritesLoadTask(FavouritesListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(Context context, Object param) {
        try {
            EntertainerDatabaseHandler.init(AppClass.getAppContext());
            // The stored user id string is parsed as an Integer; a null or non-numeric id throws,
            // is caught and printed, and favourites stays null.
            List<ModelFavouriteInfo> merchantFavInfos = EntertainerDatabaseHandler.getObjectsByID(ModelFavouriteInfo.class, ModelFavouriteInfo.getUserIDFieldName(), Integer.valueOf(UserPreferences.getUserId(context)));

            EntertainerDatabaseHandler.init(AppClass.getAppContext());

            List<Long> merchantIds = new ArrayList<Long>();

            for(ModelFavouriteInfo fav : merchantFavInfos)
            {
                merchantIds.add(fav.getMerchent_id());
            }
            // The favourite rows hold only merchant ids, so a second query loads the full
            // merchants whose id is in that list.
            favourites = (List<ModelMerchant>)EntertainerDatabaseHandler.queryByIdsIn(ModelMerchant.class, ModelMerchant.getIDFieldName(),merchantIds);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        super.onResult(context, param);
    }


    @Override
    public void onComplete(Context context, Object params) {
        //task is completed, stop the refresh indicator
        owner.stopRefreshing();
        // The spinner is stopped whatever the result; the list is then published to the fragment
        // and redrawn.
        owner.merchants = favourites;
        owner.updateViews();
        super.onComplete(context, params);
    }

    @Override
    public void onStop(Context adopter) {
        owner.startRefreshing();
        super.onStop(adopter);
    }
}
