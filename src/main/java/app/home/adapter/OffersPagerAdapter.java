/*
 * Supplies one offers fragment per tab to a view pager. It keeps a list of every fragment the
 * pager has instantiated so that filter changes can be pushed to them. Category and query are read
 * only when a new fragment is created, so they must be set before the pager first asks for a page.
 */
package app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelOffersTab;
import com.zalmefen.connect.offerstabs.AllOffersFragment;

import java.util.ArrayList;
import java.util.List;

public class OffersPagerAdapter extends FragmentPagerAdapter {

    private final List<ModelOffersTab> tabs;
    /**
     * Filled in instantiateItem, so it includes fragments the FragmentManager restored as well as
     * new ones.
     */
    private final ArrayList<AllOffersFragment> tabFragments = new ArrayList<>();
    private String category, query = null;

    public OffersPagerAdapter(FragmentManager fm, List<ModelOffersTab> res) {
        super(fm);
        tabs = res;
    }

    /**
     * Affects only fragments created by later getItem calls. Existing tabs keep their query.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    public void applyFilters(List<ModelFilterOptionsItem> filterItems) {
        // Pushes the same filter list to every recorded fragment.
        for (int i = 0; i < tabFragments.size(); i++) {
            AllOffersFragment frag = tabFragments.get(i);
            if (frag != null) {
                frag.setFilterOptions(filterItems);
            }
        }
    }

    public void setCategory(String Category) {
        this.category = Category;
    }

    @Override
    public int getCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return AllOffersFragment.newInstance(category, tabs.get(position), query);
    }

    @Override
    public String getPageTitle(int position) {
        return tabs.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If the cast fails, the error is logged and the page is instantiated again without being
        // recorded.
        try {
            AllOffersFragment fragment = (AllOffersFragment) super.instantiateItem(container, position);
            // Each returned fragment is recorded once; reused ones are not added again.
            if (!tabFragments.contains(fragment)) {
                tabFragments.add(fragment);
            }
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return super.instantiateItem(container, position);
        }
    }
}
