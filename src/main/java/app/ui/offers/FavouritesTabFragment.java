/*
 * Hosts a tabbed ViewPager of merchant pages whose single tab is titled with the favourites
 * string. setupViews builds the pager adapter, links it to the TabLayout, adds
 * FavouritesPageListener and applies a monospace typeface to the tab labels. The first page is
 * refreshed when the fragment is shown again.
 */
package app.ui.offers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.home.adapter.MerchantPagerAdapter;

import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

public class FavouritesTabFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Package-private so FavouritesPageListener can refresh the first page; it is null until
     * onViewCreated runs setupViews.
     */
    MerchantPagerAdapter pagerAdapter;

    public FavouritesTabFragment() {
    }

    private void setupViews(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.tablayout_merchents);
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(getResources().getString(R.string.favourite_lower_cap));
        viewPager = (ViewPager) v.findViewById(R.id.pager_merchent);
        // The offscreen page limit is set to the tab count, which is 1 here.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        pagerAdapter = new MerchantPagerAdapter(this.getChildFragmentManager(),tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's titles, so applyTabTypeface must
        // run after it or there would be no tab views to style.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new FavouritesPageListener(this));

        applyTabTypeface();
    }

    /* This is for setting font for tabs */
    private void applyTabTypeface() {
        try {
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0); //tab strip

            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j); //tab view
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(Typeface.MONOSPACE);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static FavouritesTabFragment newInstance(){
        FavouritesTabFragment fragment =  new FavouritesTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_favourites_tab, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Both operands of & are evaluated, which causes no error because pagerAdapter is only
        // compared. The refresh runs only when the fragment is shown and the pager exists.
        if(!(hidden) & pagerAdapter!=null) {
            pagerAdapter.refreshFirstFragment();
        }
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
