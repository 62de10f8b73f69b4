/*
 * Shows a list of merchants with an extra footer row that can show a loading spinner. Each
 * merchant row shows the name, attribute icons drawn by OutletAttributeRenderer, a favourite
 * marker and a logo loaded asynchronously through Universal Image Loader. Rows get shared-element
 * transition names built from the category and position. The caller supplies data through
 * setMerchants and must then refresh the adapter itself.
 */
package app.home.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list. setMerchants copies into it, so it is never null.
     */
    private ArrayList<ModelMerchant> merchants = new ArrayList<>();

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Activity activity;
    /**
     * When true, every row shows the favourite marker whatever the merchant's own flag says.
     */
    private boolean favouritesOnly = false;
    private OutletAttributeRenderer typesRenderer;
    /**
     * Part of each row's transition name, so lists for different categories do not produce equal
     * names.
     */
    private String category = "all";
    /**
     * The footer's spinner is visible only while this is true.
     */
    private boolean showFooter = false;

    public MerchantListAdapter2(Activity activity, boolean favouritesOnly, String category) {

        this.activity = activity;
        this.category = category;

        imageLoader = ImageLoader.getInstance();
        this.favouritesOnly = favouritesOnly;
        // Failed loads show the placeholder, and images are cached in memory and on disk. RGB_565
        // uses two bytes per pixel instead of four. Loaded logos fade in over 100 ms.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnFail(R.drawable.entertainer_smile);
        optionsBuilder.showImageOnLoading(0);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.resetViewBeforeLoading(true);
        optionsBuilder.imageScaleType(ImageScaleType.NONE);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.displayer(new FadeInBitmapDisplayer(100));
        displayOptions = optionsBuilder.build();

        typesRenderer = new OutletAttributeRenderer(activity);
    }

    private void loadImage(ImageView logoImage, ProgressBar loadingBar, String url) {

        // A null or empty URL skips the load, hides the spinner and shows the placeholder instead.
        if (url != null && !url.equalsIgnoreCase("")) {
            imageLoader.displayImage(url, logoImage, displayOptions, new ImageLoadListener(MerchantListAdapter2.this, loadingBar));
        } else {
            loadingBar.setVisibility(View.GONE);
            logoImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.entertainer_smile));
        }
    }

    /**
     * A null list leaves the current data unchanged. This method does not notify the adapter, so
     * the caller must trigger a redraw.
     */
    public void setMerchants(List<ModelMerchant> merchants) {
        if (merchants != null) {
            this.merchants.clear();
            this.merchants.addAll(merchants);
        }
    }

    // One extra row at the end for the loading footer.
    @Override
    public int getItemCount() {
        // With no merchants the count is 1, so only the footer row shows.
        return merchants != null ? merchants.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row just past the last merchant is the footer, with view type 2.
        if (position == merchants.size())
            return 2;
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (getItemViewType(position) == 2) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                if (showFooter) {
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                }
            } else {
                final MerchantViewHolder merchantViewHolder = (MerchantViewHolder) holder;
                // Every field is cleared first because a recycled row still shows the previous
                // merchant.
                merchantViewHolder.logoImage.setImageDrawable(null);
                merchantViewHolder.logoProgress.setVisibility(View.GONE);
                merchantViewHolder.typesContainer.removeAllViews();
                merchantViewHolder.nameText.setText("");
                merchantViewHolder.typeText.setText("");
                merchantViewHolder.infoText.setText("");


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    merchantViewHolder.nameText.setTransitionName(null);
                    merchantViewHolder.itemView.setTransitionName(null);
                    // Names are cleared and then rebuilt, e.g. "titleall3" and "rowall3" for
                    // category "all" at position 3.
                    merchantViewHolder.nameText.setTransitionName("title" + category + position);
                    merchantViewHolder.itemView.setTransitionName("row" + category + position);
                }

                if (merchants.get(position).getName() != null) {
                    merchantViewHolder.nameText.setText(merchants.get(position).getName());
                } else merchantViewHolder.nameText.setText("");


                typesRenderer.addAttributeViews(null, merchants.get(position), merchantViewHolder.typesContainer);


                if (merchants.get(position).getIsFavourite() == 1 || favouritesOnly) {
                    merchantViewHolder.favouriteIcon.setImageResource(R.drawable.favourite_indicator);
                } else {
                    merchantViewHolder.favouriteIcon.setImageDrawable(null);
                }

                // The small logo is preferred, then the full logo. With neither, any pending load
                // on this view is cancelled, so an earlier request for the recycled view cannot
                // replace the placeholder.
                if (merchants.get(position).getLogo_small_url() != null) {
                    merchantViewHolder.logoProgress.setVisibility(View.VISIBLE);
                    loadImage(merchantViewHolder.logoImage, merchantViewHolder.logoProgress, merchants.get(position).getLogo_small_url());
                } else {
                    if (merchants.get(position).getLogo_url() != null) {
                        merchantViewHolder.logoProgress.setVisibility(View.VISIBLE);
                        loadImage(merchantViewHolder.logoImage, merchantViewHolder.logoProgress, merchants.get(position).getLogo_url());
                    } else {
                        imageLoader.cancelDisplayTask(merchantViewHolder.logoImage);
                        merchantViewHolder.logoImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.entertainer_smile));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_space_offer_tab, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchent_layout, parent, false);
            return new MerchantViewHolder(view);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar_loading_more);
        }
    }

    /**
     * typeText and infoText are only cleared during binding, never filled.
     */
    public class MerchantViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, typeText, infoText;
        ImageView logoImage, favouriteIcon;
        public View itemView;
        ProgressBar logoProgress;
        LinearLayout typesContainer;

        MerchantViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_merchent_name);
            typeText = (TextView) itemView.findViewById(R.id.tv_merchent_type);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_mer_logo);
            typesContainer = (LinearLayout) itemView.findViewById(R.id.layout_container_types);
            logoProgress = (ProgressBar) itemView.findViewById(R.id.pb_loading_logo);
            favouriteIcon = (ImageView) itemView.findViewById(R.id.fav_row_indicator);
            infoText = (TextView) itemView.findViewById(R.id.tv_outlets_info);
        }
    }
}
