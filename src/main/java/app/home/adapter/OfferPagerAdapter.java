/*
 * Pager adapter that turns each string in its page list into one HeroPhotoFragment, and each page
 * fills the full pager width. setPages swaps the list without notifying the pager, and with no
 * list the pager has zero pages.
 */
package app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalmefen.connect.offerstabs.HeroPhotoFragment;

import java.util.ArrayList;

public class OfferPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> pages;

    public OfferPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPages(ArrayList<String> pages){
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Only called for positions below getCount, so pages is non-null whenever this runs.
        return HeroPhotoFragment.newInstance(pages.get(position));
    }

    @Override
    public float getPageWidth(int position) {
            return 1.0f;
    }
}
