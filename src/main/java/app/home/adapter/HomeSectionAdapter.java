/*
 * Renders one home-screen section as a horizontal list, and picks the card type from the section
 * identifier. Category sections get icon tiles sized to the screen width. Featured sections get
 * wide image cards with optional logo, message and product price. Each view holder attaches a
 * click listener that reads this adapter's package-visible fields (activity, section, listener).
 * Binding stores the position as a view tag so the listener can find the tile.
 */
package app.home.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.StringCallback;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.EnumHomeScreenConstants;
import com.zalmefen.connect.models.ModelHomeProductInfo;
import com.zalmefen.connect.models.ModelHomeSectionItem;
import com.zalmefen.scbentertainer.R;

class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives a category tile's API name when its icon is tapped. May be null, in which case taps
     * are ignored.
     */
    StringCallback listener;
    Activity activity;
    ModelHomeSectionItem section;
    /**
     * Display width in pixels. 0 if it could not be read, which turns off the even sharing of
     * width between category tiles.
     */
    private int screenWidth;
    private int featureHeight;
    private int categoryWidth;
    private int minTileWidth;

    HomeSectionAdapter(Activity activity, ModelHomeSectionItem sectionItem, StringCallback mListener) {
        this.section = sectionItem;
        this.activity = activity;
        this.listener = mListener;

        readDimensions();
    }

    private void readDimensions() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            screenWidth = metrics.widthPixels;

        } catch (Exception e) {
            screenWidth = 0;
        }

        // Default category cell width, icon width, and an unused-in-binding feature height. All
        // are read once from dimension resources.
        categoryWidth = activity.getResources().getDimensionPixelOffset(R.dimen.d_70);
        featureHeight = activity.getResources().getDimensionPixelOffset(R.dimen.d_50);
        minTileWidth = activity.getResources().getDimensionPixelOffset(R.dimen.d_55);
    }

    @Override
    public int getItemCount() {
        return section != null && section.getTiles() != null ? section.getTiles().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Returns CATEGORIES or FEATURED as an integer, else 0. onCreateViewHolder builds a
        // feature card for anything that is not CATEGORIES.
        if (section != null && section.getIdentifier().equals(EnumHomeScreenConstants.CATEGORIES.toString()))
            return EnumHomeScreenConstants.CATEGORIES.toInteger();

        else if (section != null && section.getIdentifier().equals(EnumHomeScreenConstants.FEATURED.toString()))
            return EnumHomeScreenConstants.FEATURED.toInteger();

        else return 0;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (section.getIdentifier().equals(EnumHomeScreenConstants.CATEGORIES.toString())) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // Widths are reset on every bind because a recycled holder may still carry the width
            // from the even-share branch below.
            viewHolder.itemView.getLayoutParams().width = categoryWidth;
            viewHolder.iconImage.getLayoutParams().width = minTileWidth;
            // The old drawable is cleared first so a recycled icon does not flash the previous
            // tile's image while the new one loads.
            viewHolder.iconImage.setImageDrawable(null);
            AppHelper.displayImage(viewHolder.iconImage, section.getTiles().get(position).getImage());
            if (section.getTiles().get(position).getDisplayName() != null)
                viewHolder.nameText.setText(section.getTiles().get(position).getDisplayName());
            else
                viewHolder.nameText.setText("");
            if (section.getTiles().get(position).getBannerImage() != null) {
                viewHolder.bannerImage.setVisibility(View.VISIBLE);
                AppHelper.displayImage(viewHolder.bannerImage, section.getTiles().get(position).getBannerImage());
            } else {
                viewHolder.bannerImage.setImageDrawable(null);
                viewHolder.bannerImage.setVisibility(View.GONE);
            }
            // The tag is the index CategoryClickListener2 reads to find the tile.
            viewHolder.iconImage.setTag(position);
            // Few tiles share the screen width evenly.
            if (section.getTiles().size() > 0 && section.getTiles().size() <= 6) {
                if (screenWidth != 0) {
                    // Example: a width of 1080 with 4 tiles gives 270 px per cell. With 7 or more
                    // tiles this branch is skipped and cells keep categoryWidth. When a cell is
                    // narrower than minTileWidth, the icon shrinks to the cell width minus d_5 in
                    // both directions so it stays square.
                    int size = screenWidth / section.getTiles().size();
                    viewHolder.itemView.getLayoutParams().width = size;
                    if (size < minTileWidth) {
                        viewHolder.iconImage.getLayoutParams().width = size - activity.getResources().getDimensionPixelSize(R.dimen.d_5);
                        viewHolder.iconImage.getLayoutParams().height = size - activity.getResources().getDimensionPixelSize(R.dimen.d_5);
                    }
                }
            }
        } else if (section.getIdentifier().equals(EnumHomeScreenConstants.FEATURED.toString())) {
            // Logo, message and product views are reset to default visibility first, because a
            // recycled card may have had them hidden or shown.
            FeatureViewHolder viewHolder = (FeatureViewHolder) holder;
            viewHolder.featureImage.setImageDrawable(null);
            viewHolder.logoImage.setImageDrawable(null);
            viewHolder.logoImage.setVisibility(View.VISIBLE);
            viewHolder.detailText.setVisibility(View.VISIBLE);
            // The product block stays hidden unless the tile has product info.
            viewHolder.productContainer.setVisibility(View.GONE);
            AppHelper.displayImage(viewHolder.featureImage, section.getTiles().get(position).getImage());
            if (section.getTiles().get(position).getLogo() != null && !section.getTiles().get(position).getLogo().equals(""))
                AppHelper.displayImage(viewHolder.logoImage, section.getTiles().get(position).getLogo());
            else
                viewHolder.logoImage.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(section.getTiles().get(position).getMessage())) {
                viewHolder.detailText.setText(section.getTiles().get(position).getMessage());
            } else {
                viewHolder.detailText.setVisibility(View.GONE);
            }

            // Product fields are set from the tile. An empty value clears the field.
            if (section.getTiles().get(position).getProductInfo() != null) {
                viewHolder.productContainer.setVisibility(View.VISIBLE);
                ModelHomeProductInfo info = (section.getTiles().get(position).getProductInfo());
                if (!TextUtils.isEmpty(info.getCurrency()))
                    viewHolder.currencyText.setText(info.getCurrency());
                else
                    viewHolder.currencyText.setText("");
                if (!TextUtils.isEmpty(info.getPrice()))
                    viewHolder.priceText.setText(info.getPrice());
                else
                    viewHolder.priceText.setText("");
                if (!TextUtils.isEmpty(info.getSubTitle()))
                    viewHolder.subTitleText.setText(info.getSubTitle());
                else
                    viewHolder.subTitleText.setText("");
            }

            // FeatureClickListener reads this tag to find the tile.
            viewHolder.itemView.setTag(position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than CATEGORIES inflates a feature card.
        if (viewType == EnumHomeScreenConstants.CATEGORIES.toInteger()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category, parent, false);
            return new CategoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_feature, parent, false);
            return new FeatureViewHolder(view);
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView nameText;
        private ImageView iconImage, bannerImage;

        CategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_category_name);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_home_category);
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_home_category_banner);

            // With 1 to 5 tiles, each cell is pre-sized to an equal share of the screen width. A
            // width of 0 from integer division is not applied. onBindViewHolder later recomputes
            // the width for up to 6 tiles.
            if (section != null && section.getTiles() != null && section.getTiles().size() > 0 && section.getTiles().size() <= 5) {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int size = metrics.widthPixels / section.getTiles().size();
                if (size > 0) itemView.getLayoutParams().width = size;
            }
            // Only the icon is clickable, not the whole cell.
            iconImage.setOnClickListener(new CategoryClickListener2(CategoryViewHolder.this, HomeSectionAdapter.this));
        }
    }

    class FeatureViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView logoImage, featureImage;
        private TextView detailText, currencyText, priceText, subTitleText;
        private LinearLayout productContainer;

        FeatureViewHolder(View itemView) {
            super(itemView);

            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int width = size.x;

            // Leave part of the next card visible.
            if (width > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                // Example: a width of 1080 gives 1080 − 166.15 = 913.85, cast to 913 px.
                layoutParams.width = (int) (width - width / 6.5);
                itemView.setLayoutParams(layoutParams);
            }

            this.itemView = itemView;
            productContainer = (LinearLayout) itemView.findViewById(R.id.container_product_info);
            currencyText = (TextView) itemView.findViewById(R.id.tv_currency);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            subTitleText = (TextView) itemView.findViewById(R.id.tv_offer_sub_title);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_feature_logo);
            featureImage = (ImageView) itemView.findViewById(R.id.iv_feature_image);
            detailText = (TextView) itemView.findViewById(R.id.tv_feature_detail);

            // The whole card is clickable.
            itemView.setOnClickListener(new FeatureClickListener(this, HomeSectionAdapter.this));

        }
    }
}
