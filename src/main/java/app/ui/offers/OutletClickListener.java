/*
 * Handles taps on rows of OutletsFragment by opening the merchant details page for the outlet at
 * the tapped position.
 */
package app.ui.offers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.offerstabs.ActivityMerchentDetailContainer;
import com.zalmefen.connect.utils.RecyclerItemClickListener;

/*
* listener when a outlet item is clicked
* opens the merchant details page for the outlet*/
class OutletClickListener implements RecyclerItemClickListener.OnItemClickListener {
    final OutletsFragment fragment;

    OutletClickListener(OutletsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView recyclerView) {
        try {
            // items holds plain Objects, so the entry is cast to ModelOutletItem. Any other type
            // or a bad position throws, the exception is printed, and no page opens.
            ActivityMerchentDetailContainer.startWithOutlet(fragment.getActivity(), (ModelOutletItem) fragment.items.get(position), null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
