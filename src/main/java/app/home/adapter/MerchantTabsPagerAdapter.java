package app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.credentials.LoginFragment;
import com.zalmefen.connect.credentials.SignupFragment;
import com.zalmefen.scbentertainer.AppClass;

/**
 * <pre>
 *     PagerAdapter for displaying an Authentication fragment depending
 *     on the tab selected
 * </pre>
 */

public class MerchantTabsPagerAdapter extends FragmentStatePagerAdapter {
    private CharSequence[] titles; //the titles for the tabs
    private int tabCount; //how many tabs to display
    private LoginFragment firstFragment; //holds login fragment
    private SignupFragment secondFragment; //holds registration/sign up fragment


    /**
     * The tab count is given separately from the titles. getPageTitle indexes titles directly, so
     * it needs at least mNumbOfTabs entries.
     */
    public MerchantTabsPagerAdapter(FragmentManager fm, CharSequence[] mTitles, int mNumbOfTabs) {
        super(fm);
        this.titles = mTitles;
        this.tabCount = mNumbOfTabs;

    }

    /**
     * Returns the current fragment at a given position
     */
    public Fragment getFragment(int position) {
        // Returns the cached instance, which stays null until getItem has created it. Every
        // position other than 0 maps to the sign-up fragment.
        if (position == 0)
            return firstFragment;
        else
            return secondFragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A validated email without an account ("10") has only the register tab, at position 0.
        if (!TextUtils.isEmpty(UserPreferences.getValidationEmail(AppClass.getAppContext()))) {
            if (UserPreferences.getValidationResult(AppClass.getAppContext()).equals("10")) {
                if (secondFragment == null) {
                    secondFragment = SignupFragment.newInstance();
                }
                return secondFragment;
            }
        }
        if (!TextUtils.isEmpty(UserPreferences.getValidationEmail(AppClass.getAppContext()))) {
            if (UserPreferences.getValidationResult(AppClass.getAppContext()).equals("11")) {
            }
        }

        // Each fragment is created once and the same instance is returned on every later call for
        // its position.
        if (position == 0) {

            if (firstFragment == null) {
                firstFragment = LoginFragment.newInstance();
            }
            return firstFragment;
        } else {
            if (secondFragment == null) {
                secondFragment = SignupFragment.newInstance();
            }
            return secondFragment;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }




}
