/*
 * Reacts to page selection in the favourites pager. Page 0 is refreshed through the tab fragment's
 * pager adapter and logged as select_favourites; any other page is only logged as select_pinged.
 */
package app.ui.offers;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;

/*
* listens to page changed event,
* refreshes the favourites tab when it is selected
* and logs the selection*/

class FavouritesPageListener implements ViewPager.OnPageChangeListener {
    final FavouritesTabFragment tabFragment;

    FavouritesPageListener(FavouritesTabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

    }


    @Override
    public void onPageSelected(int position) {
        // pagerAdapter is read from the tab fragment when each event fires, so the listener always
        // uses the adapter set up in setupViews.
        if (position == 0) {
            //favourites tab --- refresh it
            tabFragment.pagerAdapter.refreshFirstFragment();
            AnalyticsEventJsonHandler.logEvent(tabFragment.getActivity(), "Favourites", "select_favourites", true);

        } else {
            AnalyticsEventJsonHandler.logEvent(tabFragment.getActivity(), "Favourites", "select_pinged", true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
