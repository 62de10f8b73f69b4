/*
 * Supplies a ViewPager with one tutorial image page for each entry in the section's delivery
 * tutorial list. Each page fragment is built from its list entry, and an analytics event is logged
 * whenever a page fragment is built.
 */
package app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.DeliverySectionModel;
import com.zalmefen.connect.tutorials.TutorialImageFragment;
import com.zalmefen.scbentertainer.AppClass;

/**
 * <pre>
 *     FragmentPagerAdapter implementation for showing different delivery tutorials
 * </pre>
 */
class DeliveryTutorialPagerAdapter extends FragmentPagerAdapter {

    private DeliverySectionModel section;

    DeliveryTutorialPagerAdapter(FragmentManager fm, DeliverySectionModel section) {
        super(fm);
        this.section = section;
    }


    @Override
    public int getCount() {
        // The count is read from the section on every call, so both the section and its tutorial
        // list must be non-null.
        return section.getDelivery_tutorials_info().size();
    }

    @Override
    public Fragment getItem(int position) {
        // The event is logged on each getItem call, which is when the pager builds a fragment it
        // does not already hold, not on every swipe back to a page.
        AnalyticsEventJsonHandler.logEvent(AppClass.getAppContext(),"Merchant Detail", "swap_instructions", false);
        return TutorialImageFragment.newInstance(section.getDelivery_tutorials_info().get(position));
    }


    @Override
    public float getPageWidth(int position) {
        // each page takes up the full width of the viewpager
        return (1f);
    }
}
