package app.features.core.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmefen.scbentertainer.R;

/**
 * Notifications tab of the home screen. The app keeps no notification inbox, so the tab shows its
 * empty state; the requested tab index is kept in the arguments.
 */
public class NotificationsFragment extends Fragment {

    private static final String ARG_TAB = "tab";

    public static NotificationsFragment newInstance(int tab) {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }
}
