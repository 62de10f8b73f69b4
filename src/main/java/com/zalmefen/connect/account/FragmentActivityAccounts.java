/*
 * Activity that only hosts the settings fragment inside one frame layout.
 */
package com.zalmefen.connect.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.zalmefen.scbentertainer.R;

public class FragmentActivityAccounts extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_activity_account);

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would leave a second copy under the same tag.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, SettingsFragment.newInstance(), SettingsFragment.class.getName())
                    .commit();

    }

}
