/*
 * Navigation contract for a host that manages dialogs, tabs and a fragment back stack, with
 * lookup, popping and replacement by tag.
 */
package app.callbacks;

import android.support.v4.app.Fragment;

public interface FragmentNavigator {
    void closeDialog();

    void hideDialog();

    void showHistory();

    void showSharing();

    Fragment findFragment(String tag);

    void popTo(String tag);

    void clearBackStack();

    void switchTab(int tabId);

    void popBackStackNoTab();

    void replaceFragment(Fragment target, Fragment replacement, String tag, boolean addToBackStack);
}
