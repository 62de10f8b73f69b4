/*
 * Loads tutorial content from the API when the device is online and pages through it; when offline
 * it shows an error dialog instead and the pager stays empty. TutorialLoadCallback shows and
 * cancels loadingDialog around the request and passes each result to onTutorialLoaded. That method
 * stores the response and refreshes the adapter. The adapter builds its count and pages from the
 * stored response, so until a load succeeds it reports zero pages. Scroll events are passed to the
 * current and next pages, as in the instructions screen.
 */
package com.zalmefen.connect.tutorials;

import app.api.ApiRequests;
import app.api.ConnectivityHelper;
import app.dialog.CustomProgressDialog;
import app.dialog.ErrorDialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalmefen.connect.common.CirclePageIndicator;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.PageScrollFragment;
import com.zalmefen.connect.models.TutorialApiItem;
import com.zalmefen.connect.models.TutorialApiResponse;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;

public class ActivityTutorial extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Created on first use and shown and cancelled by TutorialLoadCallback, which is why it is
     * package-visible.
     */
    CustomProgressDialog loadingDialog;
    private ViewPager pager;
    private FragmentManager fragmentManager;
    private ImageView backgroundImage;
    private ArrayList<TutorialApiItem> tutorialItems;
    private TutorialPagerAdapter pagerAdapter;
    /**
     * Null until a load succeeds; the adapter reads every page from it.
     */
    private TutorialApiResponse response;

    public class TutorialPagerAdapter extends FragmentPagerAdapter {

    	public TutorialPagerAdapter(FragmentManager supportFragmentManager) {
    		super(supportFragmentManager);
    	}

    	@Override
    	public int getCount() {
    		// Reports 0 while no response is stored, giving an empty pager. Otherwise the count is
    		// the size of the appTutorial list.
    		if (response != null && response.getData() != null && response.getData().getTutorial() != null) {
    			return response.getData().getTutorial().getAppTutorial().size();
    		}
    		return 0;
    	}

    	@Override
    	public Fragment getItem(int position) {
    		// Builds a TutorialFragment only for an index that exists in the list and points to a
    		// non-null entry; otherwise it returns null.
    		if (response != null && response.getData() != null && response.getData().getTutorial() != null
    				&& response.getData().getTutorial().getAppTutorial().size() > position
    				&& response.getData().getTutorial().getAppTutorial().get(position) != null) {
    			return TutorialFragment.newInstance((TutorialApiItem) response.getData().getTutorial().getAppTutorial().get(position));
    		}
    		return null;
    	}

    	@Override
    	public float getPageWidth(int position) {
    		return 1f;
    	}
    }

    /**
     * Called by TutorialLoadCallback. The response is stored, and the pager refreshed, only for
     * HTTP 200 with data. Any exception, including a result of another
     * type, is printed and ignored.
     */
    final void onTutorialLoaded(Object result) {
        try {
            TutorialApiResponse loaded = (TutorialApiResponse) result;
            if (loaded.getHttp_response() == 200) {

                TutorialApiResponse.TutorialData data = loaded.getData();
                if (data != null) {

                    AppHelper.displayImage(backgroundImage, data.getTutorial().getBackground_image());
                    tutorialItems = data.getTutorial().getAppTutorial();

                    // response is assigned before notifyDataSetChanged, so the adapter's getCount
                    // and getItem see the new list when the pager refreshes.
                    response = loaded;
                    pagerAdapter.notifyDataSetChanged();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String pageTag(int currentItem) {
        // Rebuilds the tag FragmentPagerAdapter gives each page; it must match exactly for the
        // scroll lookups to find their fragments.
        return "android:switcher:" + pager.getId() + ":" + currentItem;
    }

    private void fetchTutorial() {
        ApiRequests.fetchTutorial(this, new TutorialLoadCallback(this));
    }

    private void setupViews() {
        backgroundImage = (ImageView) findViewById(R.id.iv_tutorial_background);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // Three pages on each side of the current page stay alive, so the scroll lookups by tag
        // usually find the neighbour.
        pager.setOffscreenPageLimit(3);
        pager.setOnPageChangeListener(this);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        circlePageIndicator.setViewPager(pager);
        circlePageIndicator.setCurrentItem(0);
        circlePageIndicator.setOnPageChangeListener(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.color_lt_gray));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_tutorial_new);
        this.fragmentManager = getSupportFragmentManager();
        setupViews();
        // The request is only sent when a connection exists; offline, the dialog is shown and
        // nothing is fetched.
        if (!ConnectivityHelper.isConnected(this)) {
            new ErrorDialog(this, getResources().getString(R.string.internet_connection_issue)).show();
        }
        else {
            fetchTutorial();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The next page receives the negated offset. On the last page, or when a page is not yet
        // created, the lookup yields null and the exception is caught.
        try {
            ((PageScrollFragment) fragmentManager.findFragmentByTag(pageTag(position)))
                    .onPageScrolled(position, positionOffset, positionOffsetPixels);
            ((PageScrollFragment) fragmentManager.findFragmentByTag(pageTag(position + 1)))
                    .onPageScrolled(position + 1, -positionOffset, -positionOffsetPixels);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position) {
    }
}
