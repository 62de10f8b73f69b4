package com.zalmefen.connect.account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalmefen.connect.userprofile.FriendsListFragment;
import com.zalmefen.scbentertainer.R;

/**
 * Friends leaderboard: the friends list in leaderboard mode, in a full-screen FrameLayout built
 * in code.
 */
public class ActivityLeaderBoard extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FrameLayout frameLayout = new FrameLayout(this);
        // The fragment transaction below targets this id, so the container must have it first.
        frameLayout.setId(R.id.fragment_container);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, FriendsListFragment.newInstance(true), FriendsListFragment.class.getName())
                    .commit();
        }
    }
}
