/*
 * Supplies the merchant pager with a favourites page at position 0 and an outlets page at every
 * other position, one page per title. The favourites fragment is kept so that refreshFirstFragment
 * can ask it to reload, and it is recreated when missing or detached. Outlets pages get a new
 * fragment on each getItem call.
 */
package app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.ui.offers.FavouritesListFragment;
import app.ui.offers.OutletsFragment;

import java.util.List;

/**
 * Adapter for the merchant viewpager: favourites first, outlets after
 */
public class MerchantPagerAdapter extends FragmentStatePagerAdapter{

    private FavouritesListFragment firstFragment; //holds favourites fragment
    private List<String> titles; //the titles for the tabs

    public MerchantPagerAdapter(FragmentManager fm, List<String> mTitles) {
        super(fm);
        this.titles = mTitles;
    }

    public void refreshFirstFragment() {
        // The reload reaches only a favourites fragment this adapter created that is still
        // attached; otherwise the call does nothing.
        if ((firstFragment != null) && (!firstFragment.isDetached())) {
            firstFragment.loadFavourites();
        }
    }

    @Override
    public int getCount() {
        // Null titles give zero pages.
        return titles != null? titles.size():0;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {

            if (firstFragment == null || firstFragment.isDetached()) {
                firstFragment = FavouritesListFragment.newInstance();
            }
            return firstFragment;
        } else {
            return OutletsFragment.newInstance();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
