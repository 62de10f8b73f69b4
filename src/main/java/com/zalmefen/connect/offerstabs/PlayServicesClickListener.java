/*
 * Click handler for the map toggle that checks Google Play services availability first.
 */
package com.zalmefen.connect.offerstabs;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

class PlayServicesClickListener implements View.OnClickListener {
    final OffersTabFragment fragment;

    PlayServicesClickListener(OffersTabFragment offersTabFragment) {
        this.fragment = offersTabFragment;
    }

    @Override
    public void onClick(View v) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.fragment.getActivity());
        Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this.fragment.getActivity(), resultCode, 10);
        // When a dialog is returned for the availability result, it is shown with request code 10
        // and the view is not toggled. Only when no dialog comes back does toggleMapList run.
        if (dialog != null) {
            dialog.show();
        } else {
            fragment.toggleMapList();
        }

    }
}
