/*
 * A pager page that shows one image loaded from its "URL" argument and moves that image down as
 * the page is scrolled. newInstance stores the URL in the arguments. bindViews, called from
 * onViewCreated, loads the image and keeps its layout params. onPageScrolled then changes the top
 * margin of those params.
 */
package com.zalmefen.connect.tutorials;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.PageScrollFragment;
import com.zalmefen.scbentertainer.R;

public class TutorialImageFragment extends PageScrollFragment {
    private ImageView slideImage;
    private RelativeLayout.LayoutParams layoutParams;


    private void bindViews(View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_slide_title);
        TextView description = (TextView) view.findViewById(R.id.tv_slide_desc);
        slideImage = (ImageView) view.findViewById(R.id.imageView_slide);
        // The cast requires the image's parent to be a RelativeLayout; the params are kept so the
        // margin can be changed in place later.
        layoutParams = (RelativeLayout.LayoutParams) slideImage.getLayoutParams();
        // The key must match the one newInstance writes.
        String URL = getArguments().getString("URL");
        AppHelper.displayImage(slideImage, URL);
    }

    public static Fragment newInstance(String URL) {
        Fragment newFragment = new TutorialImageFragment();
        Bundle args = new Bundle();
        args.putString("URL", URL);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Negative offsets belong to the following page and are shifted into 0..1
        int marginTop = (int) ((positionOffset >= 0.0f ? positionOffset : positionOffset + 1.0f) * 500.0f);
        // For example, an offset of 0.3 gives a 150 px top margin, and an offset of -0.3 becomes
        // 0.7, giving 350 px. Before onViewCreated the params are null, and the exception that
        // causes is caught here.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_tutorial_screen, container, false);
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
