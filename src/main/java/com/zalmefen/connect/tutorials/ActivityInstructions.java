/*
 * Shows a fixed set of five instruction pages in a ViewPager with a circle indicator, and closes
 * on the back button. While the user swipes, each scroll event is passed to the current page and
 * the next page, found by the tag FragmentPagerAdapter assigns. Both pages must be
 * PageScrollFragment instances for that step to work.
 */
package com.zalmefen.connect.tutorials;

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

import app.action.ActionSender;

import com.zalmefen.connect.common.CirclePageIndicator;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.PageScrollFragment;
import com.zalmefen.scbentertainer.R;

public class ActivityInstructions extends AppCompatActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private FragmentManager fragmentManager;

    private class InstructionsPagerAdapter extends FragmentPagerAdapter {

        InstructionsPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            // The page count is fixed at five; each page is a TutorialPageFragment that receives
            // its index.
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            return TutorialPageFragment.newInstance(position);
        }

        @Override
        public float getPageWidth(int position) {
            return 1f;
        }
    }

    private String pageTag(int currentItem) {
        // Rebuilds the tag FragmentPagerAdapter gives each page ("android:switcher:" + pager id +
        // ":" + position). If the format differs, findFragmentByTag returns null.
        return "android:switcher:" + pager.getId() + ":" + currentItem;
    }

    private void setupViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        InstructionsPagerAdapter instructionsPagerAdapter = new InstructionsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(instructionsPagerAdapter);
        pager.setCurrentItem(0);
        // A limit of 5 keeps all five pages alive, so lookups by tag can still find pages the user
        // has scrolled away from.
        pager.setOffscreenPageLimit(5);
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

        // Sends the "INSTRUCTION" action with no further data each time the views are set up.
        ActionSender.send("INSTRUCTION", null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result of RESULT_OK for request code 1 closes this screen as well.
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
        setContentView(R.layout.activity_instructions);
        this.fragmentManager = getSupportFragmentManager();
        setupViews();
        MiscHelper.showNotificationDialog(this, getIntent());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The current page gets the positive offset and the next page gets the negated one. At
        // position 2 with offset 0.3, page 2 gets 0.3 and page 3 gets -0.3. On the last page no
        // page position+1 exists; the resulting exception is caught here along with any failed
        // cast.
        try {
            ((PageScrollFragment) fragmentManager.findFragmentByTag(pageTag(position))).onPageScrolled(position, positionOffset, positionOffsetPixels);
            ((PageScrollFragment) fragmentManager
                    .findFragmentByTag(pageTag(position + 1))).onPageScrolled(position + 1, -positionOffset, -positionOffsetPixels);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position) {
    }
}
