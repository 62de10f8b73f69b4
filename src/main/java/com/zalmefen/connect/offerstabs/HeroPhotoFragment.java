/*
 * Shows one hero image in a fragment and closes the host activity when the image is tapped.
 * newInstance stores the image URL in the arguments bundle. onCreateView inflates the layout and
 * binds the views, and onViewCreated then loads the image with Universal Image Loader, so the
 * ImageView exists before displayImage is called. Load events go to an OfferImageLoadListener
 * built with this fragment.
 */
package com.zalmefen.connect.offerstabs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalmefen.scbentertainer.R;

public class HeroPhotoFragment extends Fragment implements View.OnClickListener {


    private ImageView slideImage;

    ProgressBar loadingProgress;

    private void initViews(View view) {
        slideImage = (ImageView) view.findViewById(R.id.imageView_slide);
        loadingProgress = (ProgressBar) view.findViewById(R.id.progressBar_loading_hero);
        slideImage.setOnClickListener(this);
    }


    /**
     * The argument is stored as the image URL under the current_hero_image key, which loadImage
     * reads back.
     */
    public static Fragment newInstance(String tag) {
        HeroPhotoFragment fragment = new HeroPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("current_hero_image", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadImage() {
        // getArguments() is null for an instance not built through newInstance, so this fragment
        // has to be created with that factory.
        String imageUrl = getArguments().getString("current_hero_image");
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // A null or empty URL and a failed load both fall back to the same bundled drawable.
        optionsBuilder.showImageForEmptyUri(R.drawable.entertainer_smile);
        optionsBuilder.showImageOnFail(R.drawable.entertainer_smile);

        optionsBuilder
                .considerExifParams(true);

        optionsBuilder.cacheInMemory(true);
        // ImageScaleType.NONE keeps the decoded bitmap at its full size. RGB_565 stores two bytes
        // per pixel instead of four, halving memory but dropping alpha.
        optionsBuilder.imageScaleType(ImageScaleType.NONE);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.cacheOnDisk(true);

        // Loaded images fade in over 500 milliseconds.
        optionsBuilder.displayer(new FadeInBitmapDisplayer(500));

        DisplayImageOptions options = optionsBuilder.build();
        imageLoader.displayImage(imageUrl,
                slideImage,
                options,
                new OfferImageLoadListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView_slide) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hero_photo, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadImage();
    }
}
