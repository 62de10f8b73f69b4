/*
 * Base fragment that requires subclasses to handle page-scroll position updates.
 */
package com.zalmefen.connect.common;

import android.support.v4.app.Fragment;

public abstract class PageScrollFragment extends Fragment {

    public abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
