package app.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletAttributes;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.scbentertainer.R;

import java.util.Collection;

/**
 * <pre>
 *     AttributeRenderer for handling all inflation of Views used as attributes
 * </pre>
 */
class OutletAttributeRenderer {

    private Context context;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    /**
     * Zero means not resolved yet. addAttributeViews fills both from dimension resources before
     * creating any view, so the two create methods depend on that call having run first.
     */
    private int iconSize = 0;
    private int iconMargin = 0;

    /**
     * Display options are built once here and reused by every loadImage call.
     */
    OutletAttributeRenderer(Context context) {
        this.context = context;

        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnFail(R.drawable.entertainer_smile);
        builder.showImageOnLoading(0);
        builder.cacheInMemory(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(ImageScaleType.NONE);
        // RGB_565 stores 2 bytes per pixel instead of 4, e.g. 20,000 bytes rather than 40,000 for
        // a 100x100 image. ImageScaleType.NONE keeps the decoded size unchanged.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheOnDisk(true);
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100));
        this.displayOptions = builder.build();

    }

    /*
     * Use to create a ImageView to be used with the attribute
     */
    private ImageView createIconView() {
        ImageView imageView = new ImageView(context);
        imageView.setPadding(1, 1, 1, 1);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Square box of iconSize pixels on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        // rightMargin applies on every API level. setMarginEnd only exists from API 17, hence the
        // guard, and it makes the gap follow right-to-left layouts.
        params.rightMargin = iconMargin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginEnd(iconMargin);
        }
        imageView.setLayoutParams(params);
        return imageView;
    }

    /*
     * inflates the layout that is used to display attributes with ImageIcons that are not fixed size
     * ie. Feature
     */
    private ImageView inflateFeatureIcon(ViewGroup mAttributeContainer) {
        // The layout is inflated without attaching, so the id lookup runs over this layout only,
        // and it is then added to the container here.
        LayoutInflater inflater = LayoutInflater.from(mAttributeContainer.getContext());
        View item_feature = inflater.inflate(R.layout.layout_feature_icon, mAttributeContainer, false);
        ImageView imageView = (ImageView) item_feature.findViewById(R.id.iv_feature_tag);
        mAttributeContainer.addView(item_feature);
        return imageView;
    }

    /*
     * Use to create a TextView to used for displaying outlet text attributes
     */
    private TextView createAttributeTextView() {
        TextView textView = new TextView(context);
        textView.setTypeface(Typeface.MONOSPACE);
        // getDimension already returns pixels, so the size is passed as PX to avoid scaling it a
        // second time as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.t_13));
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = iconMargin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginEnd(iconMargin);
        }
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Up to 1000 the value is shown with the metre string, e.g. 750 gives "750 " plus that string.
     * Above 1000 it is divided by 1000 and joined to the km string with no space. Zero, or any
     * exception, gives "".
     */
    public String formatDistance(ModelOutletItem modelMerchant) {
        try {
            if (modelMerchant.getDistance() <= 1000) {

                if (modelMerchant.getDistance() != 0)
                    return String.format("%s %s", modelMerchant.getDistance(), context.getResources().getString(R.string.m));
                else
                    return "";

            } else
                return String.format("%s%s", modelMerchant.getDistance() / 1000, context.getResources().getString(R.string.km));
        } catch (Exception ex) {
            return "";
        }
    }

    /*
     * Loads the image
     */
    public void loadImage(final ImageView imageView, final ProgressBar progressBar, String url) {
        // A null or empty url loads nothing, and the view keeps whatever it showed before.
        if (url != null && !url.equalsIgnoreCase(""))
            imageLoader.displayImage(url, imageView, displayOptions, new ProgressImageListener(this, progressBar));
    }

    /*
     * Adds the attribute associated with an outlet to the the supplied container
     * Checks for attributes that are directly associated with the outlet item
     * otherwise it will look at the attributes associated with its merchant
     */
    void addAttributeViews(ModelOutletItem merchantItem, ModelMerchant modelMerchant, LinearLayout mAttributeContainer) {
        // The outlet's own list wins whenever it is non-null, even if it is empty. In that case
        // the merchant's attributes are never consulted and nothing is added.
        Collection<ModelOutletAttributes> attributes = null;
        if (merchantItem != null && merchantItem.getAttributes() != null)
            attributes = merchantItem.getAttributes();
        else if (modelMerchant != null && modelMerchant.getAttributes() != null)
            attributes = modelMerchant.getAttributes();

        if (attributes != null && attributes.size() > 0) {
            // Resolved on the first non-empty call and reused for all later ones.
            if (iconSize == 0)
                iconSize = context.getResources().getDimensionPixelOffset(R.dimen.d_20);

            if (iconMargin == 0)
                iconMargin = context.getResources().getDimensionPixelOffset(R.dimen.d_5);

            for (ModelOutletAttributes attribute : attributes) {
                // Attributes with a null type, a null value, or a type other than "text" or
                // "image" (case-insensitive) add nothing.
                if (attribute.getType() != null) {
                    if (attribute.getType().equalsIgnoreCase("text")) {
                        if (attribute.getValue() != null) {
                            TextView textView = createAttributeTextView();
                            mAttributeContainer.addView(textView);
                            textView.setText(attribute.getValue());
                        }
                    } else if (attribute.getType().equalsIgnoreCase("image")) {
                        if (attribute.getValue() != null) {
                            ImageView imageView;
                            if (attribute.isFeatured()) {
                                // The featured layout is already attached to the container by
                                // inflateFeatureIcon, so it must not be added again. A view that already
                                // has a parent cannot be passed to addView.
                                imageView = inflateFeatureIcon(mAttributeContainer);
                            } else {
                                imageView = createIconView();
                                mAttributeContainer.addView(imageView);
                            }
                            // Loaded through AppHelper rather than loadImage, so no progress bar
                            // is tied to these icons.
                            AppHelper.displayImage(imageView, attribute.getValue());
                        }
                    }
                }
            }
        }
    }
}
