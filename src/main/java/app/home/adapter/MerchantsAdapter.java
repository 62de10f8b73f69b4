package app.home.adapter;

import android.app.Activity;

import com.zalmefen.connect.models.ModelMerchantInfoSection;

/**
 * Horizontal strip of the merchants that take a product, on the product detail screen. The rows
 * are the product merchant rows of MerchantListAdapter.
 */
public class MerchantsAdapter extends MerchantListAdapter {

    public MerchantsAdapter(Activity activity, ModelMerchantInfoSection section) {
        super(activity);
        if (section != null) {
            setMerchants(section.getMerchants());
        }
    }
}
