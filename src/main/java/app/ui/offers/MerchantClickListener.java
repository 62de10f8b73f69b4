/*
 * Handles taps on rows of FavouritesListFragment. With a network connection it opens the merchant
 * details page for the tapped merchant and logs the choice; without one it shows an error dialog.
 */
package app.ui.offers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.dialog.ErrorDialog;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.offerstabs.ActivityMerchentDetailContainer;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.connect.utils.RecyclerItemClickListener;
import com.zalmefen.scbentertainer.R;

/*
* listener when a merchant get clicked
* from favourites list */
class MerchantClickListener implements RecyclerItemClickListener.OnItemClickListener {
    final FavouritesListFragment hostFragment;

    MerchantClickListener(FavouritesListFragment fragment) {
        hostFragment =fragment;
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView recyclerView) {
        // With no network connection the details page is not opened; an error dialog is shown
        // instead.
        if (NetworkUtils.isNetworkAvailable(hostFragment.getActivity())) {
            try {
                // position indexes hostFragment.merchants, which must line up with the adapter's
                // rows. A bad index or a null list throws, the exception is caught, and nothing
                // opens.
                ActivityMerchentDetailContainer.startWithMerchant(hostFragment.getActivity(), hostFragment.merchants.get(position), null,null);
                // The log label carries the merchant id as JSON; for example, id 42 gives
                // {"merchant_id":"42"}.
                AnalyticsEventJsonHandler.logEvent(hostFragment.getActivity(), "Favourites", "select_favourites", "{\"merchant_id\":\"" + hostFragment.merchants.get(position).getId() + "\"}", true);
            } catch (Exception ex) {
                ex.getStackTrace();
            }
        } else {
            new ErrorDialog(hostFragment.getActivity(), hostFragment.getResources().getString(R.string.internet_connection_issue))
                    .show();
        }
    }
}
