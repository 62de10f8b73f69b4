/*
 * Declares an empty abstract support-library Fragment base that adds no members.
 */
package com.zalmefen.connect.offerstabs;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

}
