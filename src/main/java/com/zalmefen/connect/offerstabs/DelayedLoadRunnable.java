/*
 * Shows the offers map on the host OffersTabFragment only while that fragment is added and its
 * activity exists and is not finishing. From API 19 it also requires the map container to be
 * attached to a window.
 */
package com.zalmefen.connect.offerstabs;

import android.os.Build;

class DelayedLoadRunnable implements Runnable {
    final OffersTabFragment fragment;

    DelayedLoadRunnable(OffersTabFragment offersTabFragment) {
        this.fragment = offersTabFragment;
    }

    @Override
    public void run() {
        if (this.fragment.isAdded() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            try {
                // isAttachedToWindow is only available from API 19
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!this.fragment.mapContainer.isAttachedToWindow()) {
                        return;
                    }
                }
                // Any exception from showMapFragment is printed and swallowed instead of reaching
                // the looper.
                this.fragment.showMapFragment();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
