/*
 * Dialog with two swipeable pages, received offers at index 0 and sent offers at index 1, plus a
 * radio group to switch between them. Checking a radio button moves the pager, and selecting a
 * page checks the matching button, so the two stay in step either way. Page selection also logs
 * analytics events. onCreate sets the style, onCreateView inflates the layout and wires the views
 * through setupViews, and the close icon dismisses the dialog.
 */
package app.account.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.scbentertainer.R;

public class SharingHistoryDialog extends DialogFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    /**
     * Read by HistoryPagerAdapter.getCount; it must match the positions getItem handles, or the
     * pager receives a null fragment.
     */
    private int pageCount;
    private RadioButton receivedButton;
    private RadioButton sentButton;
    private ImageView closeButton;

    public SharingHistoryDialog() {
        // Required empty public constructor
    }


    private void setupViews(View view) {

        // Uses the child fragment manager so the pages belong to this dialog rather than to the
        // host activity.
        HistoryPagerAdapter adapter = new HistoryPagerAdapter(getChildFragmentManager());

        viewPager = (ViewPager) view.findViewById(R.id.view_pager_general);
        // Set before setAdapter so getCount already returns 2 when the pager first asks.
        pageCount = 2;
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup_selection_shared);
        radioGroup.setOnCheckedChangeListener(this);

        receivedButton = (RadioButton) view.findViewById(R.id.radiobtn_received);
        sentButton = (RadioButton) view.findViewById(R.id.radiobtn_sent);

        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);


    }

    /**
     * Provide new instance of the dialog.
     *
     * @return new instance.
     */
    public static SharingHistoryDialog newInstance() {
        return new SharingHistoryDialog();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Button ids map to page indexes 0 and 1; any other id is ignored.
        switch (checkedId) {
            case R.id.radiobtn_received:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radiobtn_sent:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        // Checking the button here keeps the radio group in step when the user swipes instead of
        // tapping.
        switch (page) {
            case 0:
                receivedButton.setChecked(true);
                AnalyticsEventJsonHandler.logEvent(getActivity(), "PingReceived", "Open", true);
                AnalyticsEventJsonHandler.logEvent(getActivity(), "Offer Ping History", "click_received", true);
                break;
            case 1:
                sentButton.setChecked(true);
                AnalyticsEventJsonHandler.logEvent(getActivity(), "SentHistory", "Open", true);
                AnalyticsEventJsonHandler.logEvent(getActivity(), "Offer Ping History", "click_sent", true);
                break;

            default:
                // Do nothing
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so the style takes effect; STYLE_NO_TITLE
        // removes the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style_animation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sharing_history, container, false);
        setupViews(view);
        //G-Analytics
        AnalyticsEventJsonHandler.logEvent(getActivity(), "Offer Ping History", "open", true);
        return view;
    }

    /**
     * Our view pager adapter
     */
    public class HistoryPagerAdapter extends FragmentPagerAdapter {

        /**
         * An inner class, so getCount reads pageCount from the enclosing dialog.
         */
        HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for that position yet.
            switch (position) {
                case 0:
                    return ReceivedOffersFragment.newInstance();
                case 1:
                    return SentOffersFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public float getPageWidth(int position) {
            // 1f makes each page fill the pager's full width.
            return (1f);
        }
    }
}
