/*
 * Shows a merchant's images full screen in a swipeable pager with a circle indicator and a title.
 * start packs the image URL list, a starting index and an optional name into an Intent. onCreate
 * reads them back through getExtras, builds the pager adapter from the URLs and binds the views,
 * and setupViews then attaches the adapter, the indicator and the title. The page-change callbacks
 * are registered but do nothing.
 */
package com.zalmefen.connect.offerstabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.adapter.OfferPagerAdapter;
import com.zalmefen.connect.common.CirclePageIndicatorWhite;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;

/**
 * This class is used for show hero images of a merchant
 */
public class HeroImagesFragmentActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private OfferPagerAdapter mPagerAdapter;
    private ImageView mBackbutton;
    private ArrayList<String> mImageUrls;
    private String merchentName="";
    private int selectedImageIndex = 0;
    private TextView title;
    private CirclePageIndicatorWhite indicator;
    /**
     * The extras keys here must match the ones read in getExtras. A null name is not put at all,
     * so the title keeps its layout text; any exception from starting the activity is printed and
     * nothing opens.
     */
    public static void start(Activity activity, ArrayList<String> imgUrls, String merchentName, int position) {
        try {
            Intent intent = new Intent(activity, HeroImagesFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("heros_urls", imgUrls);
            intent.putExtra("selected_image_index", position);
            if(merchentName!=null){
                intent.putExtra("merchent_name", merchentName);
            }
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_hero_images);


        // Runs before the adapter is built because setPages takes mImageUrls, which stays null
        // when the intent has no extras.
        getExtras();

        //init view pager
        mPagerAdapter = new OfferPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setPages(mImageUrls);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicatorWhite) findViewById(R.id.indicator);

        mViewPager.addOnPageChangeListener(this);
        mBackbutton = (ImageView) findViewById(R.id.imageView_back);
        mBackbutton.setOnClickListener(this);

        title = (TextView) findViewById(R.id.textview_title_hero_image);

        setupViews();

    }

    private void getExtras() {
        if (getIntent().getExtras() != null) {
            try {
                mImageUrls = getIntent().getExtras().getStringArrayList("heros_urls");
                // getInt falls back to 0 when the key is missing, while getString below yields
                // null and overwrites the empty default, hence the null check on merchentName in
                // setupViews.
                selectedImageIndex = getIntent().getExtras().getInt("selected_image_index");
                merchentName=getIntent().getExtras().getString("merchent_name");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupViews() {
        //Set Adopter
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        //Connect view pager to circle indicator
        indicator.setViewPager(mViewPager);
        indicator.setCurrentItem(0);

        if(merchentName!=null){
            title.setText(merchentName);
        }
        // Runs last so it overrides the indicator position 0 set just above.
        updateIndicator();
    }

    private void updateIndicator() {

        if(indicator!= null ) {
            indicator.setCurrentItem(selectedImageIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is only set on the back arrow, so only that click closes the screen.
        if(v == mBackbutton){
            finish();
        }
    }



    @Override
    public void onPageSelected(int position) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
