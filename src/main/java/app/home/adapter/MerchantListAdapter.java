/*
 * Shows merchants as rows with a name, a cuisine, a small logo and a strip of badges. setMerchants
 * replaces the list. onBindViewHolder clears every field of the reused holder, fills in whatever
 * is non-empty, and then addBadges adds category images followed by feature icons. Every row uses
 * the same layout and holder type.
 */
package app.home.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.CategoryStore;
import com.zalmefen.connect.models.ModelProductMerchantItem;
import com.zalmefen.scbentertainer.R;

import java.util.List;

public class MerchantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<ModelProductMerchantItem> merchants;

    public MerchantListAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Appends the icon at the end of the strip with default layout params, unlike category badges,
     * which get a fixed square size.
     */
    private void addIcon(LinearLayout layout, int resource) {
        ImageView view = new ImageView(activity);
        view.setImageResource(resource);
        view.setPadding(1, 1, 1, 1);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(view,
                layout.getChildCount());
    }

    /**
     * Category ids arrive as one comma-separated string, and each image is inserted at index 0, so
     * "3,7" gives two d_20-square images with 7 shown before 3.
     */
    private void addBadges(ModelProductMerchantItem item, LinearLayout badge) {
        if (item != null && item.getCategory() != null) {
            String[] categoryIds = item.getCategory().split(",");
            if (categoryIds.length > 0) {
                int size = activity.getResources().getDimensionPixelOffset(R.dimen.d_20);
                for (int i = 0; i < categoryIds.length; i++) {
                    if (categoryIds[i] != null) {
                        ImageView view = new ImageView(activity);
                        AppHelper.displayImage(view, CategoryStore.getImage(categoryIds[i]));
                        view.setPadding(1, 1, 1, 1);
                        android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                size, size);
                        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        badge.addView(view, 0);
                        view.setLayoutParams(layoutParams);
                    }
                }

            }
        }

        // The cheers and delivery flags match "true" in any letter case, but the third flag
        // matches only lowercase "true"; their icons follow the category images in that order. A
        // null item skips the category block, and the exception from these getters is caught and
        // printed, so no badges are added.
        try {
            if (item.getIs_cheers() != null && item.getIs_cheers().equalsIgnoreCase("true")) {
                addIcon(badge, R.drawable.cheers_icon_small);
            }
            if (item.getIs_delivery() != null && item.getIs_delivery().equalsIgnoreCase("true")) {
                addIcon(badge, R.drawable.delivery_logo_small);
            }
            if (item.getIs_more_sa() != null && item.getIs_more_sa().equals("true")) {
                addIcon(badge, R.drawable.moresa_off_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the list without notifying observers, so callers must trigger a refresh themselves.
     */
    public void setMerchants(List<ModelProductMerchantItem> merchants) {
        this.merchants = merchants;
    }

    @Override
    public int getItemCount() {
        return merchants != null ? merchants.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MerchantHolder merchantHolder = (MerchantHolder) holder;
        merchantHolder.name.setText("");
        merchantHolder.cuisine.setText("");
        merchantHolder.logo.setImageDrawable(null);
        // Required because addBadges only adds views; without this, a reused row would pile up
        // badges from earlier merchants.
        merchantHolder.tagContainer.removeAllViews();
        merchantHolder.name.setText("");

        ModelProductMerchantItem item = merchants.get(position);
        if (!TextUtils.isEmpty(item.getName())) {
            merchantHolder.name.setText(item.getName());
        }
        if (!TextUtils.isEmpty(item.getLogo_small_url())) {
            AppHelper.displayImage(merchantHolder.logo, item.getLogo_small_url());
        }
        if (!TextUtils.isEmpty(item.getCuisine())) {
            merchantHolder.cuisine.setText(item.getCuisine());
        }

        addBadges(item, merchantHolder.tagContainer);


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All merchants share this single layout, so the cast in onBindViewHolder always finds a
        // MerchantHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_marcent_item, parent, false);
        return new MerchantHolder(view);
    }

    private class MerchantHolder extends RecyclerView.ViewHolder {

        private LinearLayout tagContainer;
        private ImageView logo;
        private TextView name;
        private TextView cuisine;

        private MerchantHolder(View itemView) {
            super(itemView);
            tagContainer = itemView.findViewById(R.id.layout_container_types);
            logo = itemView.findViewById(R.id.imageview_marchet);
            name = itemView.findViewById(R.id.textview_marcehntname);
            cuisine = itemView.findViewById(R.id.tv_digital_section);
        }
    }
}
