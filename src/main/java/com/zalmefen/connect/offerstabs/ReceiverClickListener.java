/*
 * Click handler that just runs performSearch on the host OffersTabFragment, the same call the
 * keyboard search action makes.
 */
package com.zalmefen.connect.offerstabs;

import android.view.View;

class ReceiverClickListener implements View.OnClickListener {
    final OffersTabFragment fragment;

    ReceiverClickListener(OffersTabFragment offersTabFragment) {
        this.fragment = offersTabFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.performSearch();
    }
}
