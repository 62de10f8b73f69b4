/*
 * Builds profile tab fragments from a list of fragment classes. Each position maps to a fragment
 * by checking its class identity. FragmentStatePagerAdapter saves and destroys pages that are off
 * screen, and getItem creates them again when needed.
 */
package app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalmefen.connect.models.ModelPlayerResponce;
import com.zalmefen.connect.userprofile.FriendsListFragment;
import com.zalmefen.connect.userprofile.SavingsFragment;
import com.zalmefen.connect.userprofile.SmilesFragment;

import java.util.List;

public class ProfileTabsAdapter extends FragmentStatePagerAdapter {

    private final List<Class> fragmentClasses;
    private ModelPlayerResponce playerResponse;


    public ProfileTabsAdapter(FragmentManager fm, List<Class> sources, ModelPlayerResponce playerResponse) {
        super(fm);
        this.playerResponse = playerResponse;
        fragmentClasses = sources;
    }


    @Override
    public int getCount() {
        return fragmentClasses != null ? fragmentClasses.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Classes are compared by identity. SavingsFragment gets the player response and
        // SmilesFragment takes no argument. Any other class, including an unknown one, yields
        // FriendsListFragment.newInstance(false).
        if (fragmentClasses.get(position) == SavingsFragment.class)
            return SavingsFragment.newInstance(playerResponse);
        else if (fragmentClasses.get(position) == SmilesFragment.class)
            return SmilesFragment.newInstance();
        else return FriendsListFragment.newInstance(false);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns no titles, so any tab labels must come from elsewhere.
        return null;
    }
}
