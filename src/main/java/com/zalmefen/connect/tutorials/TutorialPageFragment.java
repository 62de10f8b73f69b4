/*
 * One page of the instructions pager, built from a page index stored under "current_tut_image".
 * The constructor gets the shared ImageLoader and builds display options for it. onViewCreated
 * binds the image and keeps its layout params. onPageScrolled uses those params to lower the image
 * in proportion to the scroll offset, so the image slides as the user swipes.
 */
package com.zalmefen.connect.tutorials;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmefen.connect.common.PageScrollFragment;
import com.zalmefen.scbentertainer.R;

public class TutorialPageFragment extends PageScrollFragment implements DialogInterface.OnClickListener {

    private ImageView slideImage;
    private RelativeLayout.LayoutParams layoutParams;

    private ImageLoader imageLoader = null;
    private DisplayImageOptions displayOptions;

    public TutorialPageFragment() {
        // This runs for every instance, including ones the framework recreates, so each page gets
        // its own options object.
        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        // The options turn off the memory cache and scaling and keep the disk cache. They decode
        // to RGB_565, which uses two bytes per pixel instead of four, and fade the image in over
        // 100 ms.
        displayOptionsBuilder.showImageOnLoading(0);
        displayOptionsBuilder.cacheInMemory(false);
        displayOptionsBuilder.resetViewBeforeLoading(false);
        displayOptionsBuilder.imageScaleType(ImageScaleType.NONE);
        displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptionsBuilder.cacheOnDisk(true);
        displayOptionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100));
        displayOptions = displayOptionsBuilder.build();
    }

    public static Fragment newInstance(int currentImage) {
        Fragment newFragment = new TutorialPageFragment();
        Bundle args = new Bundle();

        // The key must match the one bindViews reads back.
        args.putInt("current_tut_image", currentImage);


        newFragment.setArguments(args);
        return newFragment;
    }

    private void bindViews(View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_slide_title);
        TextView tv_slide_note = (TextView) view.findViewById(R.id.tv_slide_note);
        slideImage = (ImageView) view.findViewById(R.id.imageView_slide);
        // The layout params are kept so onPageScrolled can change the margin in place. The image
        // sits in the RelativeLayout that this page shares with TutorialFragment.
        layoutParams = (RelativeLayout.LayoutParams) slideImage.getLayoutParams();

        int currentImage = this.getArguments().getInt("current_tut_image");

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Negative offsets belong to the following page and are shifted into 0..1
        int marginTop = (int) ((positionOffset >= 0.0f ? positionOffset : positionOffset + 1.0f) * 500.0f);
        // Before onViewCreated the image and params are null; the exception that causes is caught
        // here rather than stopping the scroll.
        try {
            layoutParams.setMargins(0, marginTop, 0, 0);
            slideImage.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_screen, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }
}
