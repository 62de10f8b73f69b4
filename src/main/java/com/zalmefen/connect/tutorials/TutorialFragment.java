/*
 * Shows one tutorial slide as a pager page. newInstance stores the slide item in the fragment
 * arguments, and onViewCreated reads it back to fill in the title and note and to start the image
 * download through the shared Universal Image Loader, using options built in the constructor.
 * While the pager scrolls, onPageScrolled moves the image down by a top margin that grows with the
 * scroll offset, using the layout params cached when the views were bound.
 */
package com.zalmefen.connect.tutorials;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.common.PageScrollFragment;
import com.zalmefen.connect.models.TutorialApiItem;
import com.zalmefen.scbentertainer.R;

public class TutorialFragment extends PageScrollFragment {

    /**
     * One process-wide loader instance, so every slide shares its memory and disk caches.
     */
    private ImageLoader                  imageLoader    = ImageLoader.getInstance();
    private DisplayImageOptions          displayOptions;
    /**
     * Cached from the slide image in bindViews and changed in place by onPageScrolled. It stays
     * null until the view has been created.
     */
    private RelativeLayout.LayoutParams  imageLayoutParams;
    private ImageView                    slideImage;
    private ProgressBar                  loadingBar;

    /**
     * The options are built once per fragment instance and reused for each displayImage call.
     */
    public TutorialFragment() {
        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        // UIL Display options
        builder.showImageOnLoading(0);
        builder.cacheInMemory(true);
        // Clears any bitmap the view already holds before a new load starts.
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(ImageScaleType.NONE);
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, at the cost of alpha.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheOnDisk(true);
        // The downloaded bitmap fades in over 100 ms.
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100));

        displayOptions = builder.build();

    }

    /**
     * The item goes into the arguments bundle under "current_tut_data", so it survives fragment
     * recreation. bindViews reads it back under the same key.
     */
    public static Fragment newInstance(TutorialApiItem currentData) {
        final TutorialFragment fragment = new TutorialFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("current_tut_data", currentData);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Needs arguments set by newInstance, since getArguments() is dereferenced directly. A null or
     * empty title, description or URL leaves that view with its layout default.
     */
    private void bindViews(View parent) {
        loadingBar = (ProgressBar)parent.findViewById(R.id.progressBar_loading_more);
        final TextView slideTitle = (TextView)parent.findViewById(R.id.tv_slide_title);
        final TextView slideNote = (TextView)parent.findViewById(R.id.tv_slide_note);
        slideImage = (ImageView)parent.findViewById(R.id.imageView_slide);
        imageLayoutParams = (RelativeLayout.LayoutParams)slideImage.getLayoutParams();
        final TutorialApiItem tutorialData = (TutorialApiItem)getArguments().getSerializable("current_tut_data");
        if(tutorialData != null) {
            if(tutorialData.getTitle() != null && !tutorialData.getTitle().equals(""))
                slideTitle.setText(tutorialData.getTitle());
            if(tutorialData.getDescription() != null && !tutorialData.getDescription().equals(""))
                slideNote.setText(tutorialData.getDescription());
            if(tutorialData.getImage_url() != null && !tutorialData.getImage_url().equals(""))
                loadImage(slideImage, loadingBar, tutorialData.getImage_url());
        }


    }

    /**
     * The listener receives this fragment and the progress bar, so it can update the loading state
     * when the download finishes.
     */
    private void loadImage(ImageView imageView, ProgressBar progressBar, String imageUrl) {
        if ((imageUrl != null) && (!imageUrl.equalsIgnoreCase(""))) {
            imageLoader.displayImage(imageUrl, imageView, displayOptions,
                    new TutorialImageLoadListener(this,progressBar));

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tutorial_screen, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist only after onCreateView, so binding happens here rather than in the
        // constructor.
        bindViews(view);
    }

    /**
     * A negative offset is wrapped into 0..1 by adding 1. The offset is then scaled to 0..500 px
     * of top margin. For example, -0.3 becomes 0.7, giving a 350 px margin, and 0.5 gives 250 px.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(positionOffset<0){
            positionOffset = positionOffset+1;
        }
        int rainbowMargin = (int)(positionOffset *500);
        try {
            imageLayoutParams.setMargins(0,rainbowMargin-0, 0, 0);
            slideImage.setLayoutParams(imageLayoutParams);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
