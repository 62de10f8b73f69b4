package app.home.shared.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalmefen.connect.userprofile.SavingsBreakdownFragment;

import java.util.List;

import app.account.ui.RedemptionHistoryFragment;

/**
 * Pages of the savings breakdown screen, one per key in pages: "Savings" gives the savings
 * breakdown and "Redemption" the redemption history. titles holds the tab texts in that same
 * fixed order (savings first), so a screen showing only redemptions still gets its own title.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    private static final String SAVINGS = "Savings";

    private CharSequence[] titles;
    private List<String> pages;

    public TabsPagerAdapter(FragmentManager fm, CharSequence[] titles, List<String> pages) {
        super(fm);
        this.titles = titles;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (SAVINGS.equals(pages.get(position))) {
            return SavingsBreakdownFragment.newInstance();
        }
        return RedemptionHistoryFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int index = SAVINGS.equals(pages.get(position)) ? 0 : 1;
        return titles != null && titles.length > index ? titles[index] : null;
    }
}
