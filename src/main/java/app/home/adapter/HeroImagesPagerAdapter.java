/*
 * Pages through a list of image URLs in a ViewPager, one inflated item_hero_photo layout per page,
 * loaded by the shared image loader. The adapter is its own click listener. Each page's image view
 * is tagged with its position, and onClick uses that tag to open either a 360-degree viewer or the
 * full gallery. A page counts as 360 when its URL is a key in the merchant's hero_images_360 map,
 * whose value is the URL passed to the viewer. setMerchant must come before pages are instantiated
 * for their icons to show.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.offerstabs.HeroImagesFragmentActivity;
import com.zalmefen.connect.utils.Activity360ImageDisplay;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;

class HeroImagesPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * setImages refills this same list in place, so a list passed to the constructor is changed
     * too.
     */
    private ArrayList<String> imageUrls;

    /**
     * Null until setMerchant is called; without it no 360 icon shows and taps always open the
     * gallery.
     */
    private ModelMerchant merchant;

    private Activity activity;

    /**
     * Constructor of the class
     */
    HeroImagesPagerAdapter(Activity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    private void bindHeroImage(int position, ImageView image360, View icon360Tv) {
        if (merchant != null
                && merchant.getHero_images_360() != null
                && merchant.getHero_images_360().containsKey(imageUrls.get(position))) {
            icon360Tv.setVisibility(View.VISIBLE);
        } else {
            icon360Tv.setVisibility(View.GONE);
        }

        String imageUrl = imageUrls.get(position);

        // Rebuilt for every page. Empty or failed loads fall back to the placeholder drawable,
        // EXIF orientation is applied, and a fade of 0 ms shows the image at once.
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.entertainer_smile)
                .showImageOnFail(R.drawable.entertainer_smile)
                .considerExifParams(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUrl, image360, option, new EmptyImageLoadingListener(this));
    }

    private void addPage(View viewGroup, int position) {
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.imageView_slide);
        // The tag carries the position to onClick, which reads it back as an int.
        imageView.setTag(position);
        imageView.setOnClickListener(this);
        bindHeroImage(position, imageView, viewGroup.findViewById(R.id.tv_360_icon));
    }

    void setMerchant(ModelMerchant merchant) {
        this.merchant = merchant;
    }

    /**
     * Copies the new URLs into the existing list; the pager redraws only after
     * notifyDataSetChanged is triggered.
     */
    void setImages(ArrayList<String> imageUrls) {
        if(this.imageUrls != null) {
            this.imageUrls.clear();
        } else {
            this.imageUrls = new ArrayList<>();
        }
        this.imageUrls.addAll(imageUrls);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale, so any data change destroys and re-instantiates
        // them all.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflated without attaching and then added explicitly. The returned layout is the page
        // key that isViewFromObject matches and destroyItem removes.
        ViewGroup imageLayout = (ViewGroup) inflater.inflate(R.layout.item_hero_photo, container, false);
        container.addView(imageLayout);
        addPage(imageLayout, position);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // Only the slide image is handled; the tag check covers views never set up by addPage.
        if (v.getId() != R.id.imageView_slide) {
            return;
        }

        if (v.getTag() == null) {
            return;
        }

        int position = (int) v.getTag();

        // The 360 viewer opens only on KitKat and later; older devices always fall through to the
        // gallery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // The size check guards against a tag from a page whose URL list has since shrunk.
            if (merchant != null
                    && merchant.getHero_images_360() != null

                    && imageUrls != null
                    && imageUrls.size() > position

                    && merchant.getHero_images_360().containsKey(imageUrls.get(position))) {
                Intent intent = new Intent(activity, Activity360ImageDisplay.class);
                intent.putExtra("url", merchant.getHero_images_360().get(imageUrls.get(position)));
                activity.startActivity(intent);
                // The payload is built by concatenation, so merchant id 42 gives
                // {"merchant_id":"42"}.
                AnalyticsEventJsonHandler.logEvent(activity, "Merchant Detail", "click_360_icon", "{\"merchant_id\":\"" + merchant.getId() + "\"}", true);
                return;
            }
        }

        if (merchant != null) {
            // Opens the gallery at the tapped position, passing the merchant name, or an empty
            // string when no merchant is set.
            HeroImagesFragmentActivity.start(activity, imageUrls, merchant.getName(), position);
        } else {
            HeroImagesFragmentActivity.start(activity, imageUrls, "", position);
        }

        // Gallery taps are logged only when a merchant is known.
        if (merchant == null) {
            return;
        }

        AnalyticsEventJsonHandler.logEvent(activity, "Merchant Detail", "click_image", "{\"merchant_id\":\"" + merchant.getId() + "\"}", true);

    }
}
