package app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalmefen.connect.models.ModelProductsApiResult;
import com.zalmefen.connect.productssection.ProductDetailFragment;
import com.zalmefen.connect.productssection.ProductMerchantsFragment;

/**
 * Two pages of the product screen: the product details first, then the merchants that take the
 * product. Titles come from the caller, one per page.
 */
public class ProductDetailPagerAdapter extends FragmentStatePagerAdapter {

    private CharSequence[] titles;
    private ModelProductsApiResult.Product product;
    private String productId;

    public ProductDetailPagerAdapter(FragmentManager fm, CharSequence[] titles, ModelProductsApiResult.Product product, String productId) {
        super(fm);
        this.titles = titles;
        this.product = product;
        this.productId = productId;
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ProductDetailFragment.newInstance(product, productId);
        }
        // The merchants are looked up by product, or by id when the screen came from a deep link.
        return ProductMerchantsFragment.newInstance(product, productId, null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
