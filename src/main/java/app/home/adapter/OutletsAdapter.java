package app.home.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Outlet list of the offers, search and shared-offers screens. Rows are ModelOutletItem outlets
 * or ModelMerchant featured merchants, followed by one footer row whose spinner shows while the
 * next page loads. View type 0 is a row and 2 the footer.
 */
public class OutletsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_ROW = 0;
    static final int TYPE_FOOTER = 2;

    /**
     * The caller's list itself, so rows it appends show after the next notify call.
     */
    protected List<Object> items = new ArrayList<>();
    protected Activity activity;
    private OutletAttributeRenderer typesRenderer;
    private boolean loading = false;
    /**
     * The footer holder last bound, so the spinner can be switched without a rebind.
     */
    private FooterHolder footer;

    public OutletsAdapter(Activity activity) {
        this.activity = activity;
        typesRenderer = new OutletAttributeRenderer(activity);
    }

    /**
     * A null list empties the adapter. No change notification is sent here.
     */
    public void setItems(List<Object> items) {
        this.items = items != null ? items : new ArrayList<Object>();
    }

    /**
     * Shows or hides the footer spinner. It may be called from scroll callbacks, so the footer
     * view is switched directly rather than through a change notification.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (footer != null) {
            footer.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadingFooter(boolean loading) {
        setLoading(loading);
    }

    public void setShowFooter(boolean loading) {
        setLoading(loading);
    }

    public void setAdapterLoading(boolean loading) {
        setLoading(loading);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still has the footer alone.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? TYPE_FOOTER : TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_space_offer_tab, parent, false);
            return new FooterHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchent_layout, parent, false);
        return new OutletHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            footer = (FooterHolder) holder;
            footer.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        } else if (holder instanceof OutletHolder) {
            bindRow((OutletHolder) holder, items.get(position), position);
        }
    }

    /**
     * An outlet row shows its merchant's name and logo with the outlet's own name and distance; a
     * merchant row shows the merchant alone. Every view is reset first because rows are recycled.
     */
    private void bindRow(OutletHolder holder, Object item, int position) {
        holder.nameText.setText("");
        holder.typeText.setText("");
        holder.infoText.setText("");
        holder.logoImage.setImageDrawable(null);
        holder.logoProgress.setVisibility(View.GONE);
        holder.favouriteIcon.setImageDrawable(null);
        holder.typesContainer.removeAllViews();

        ModelOutletItem outlet = null;
        ModelMerchant merchant = null;
        if (item instanceof ModelOutletItem) {
            outlet = (ModelOutletItem) item;
            merchant = outlet.getMerchant();
        } else if (item instanceof ModelMerchant) {
            merchant = (ModelMerchant) item;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.nameText.setTransitionName("title" + position);
        }

        if (merchant != null) {
            if (merchant.getName() != null) {
                holder.nameText.setText(merchant.getName());
            }
            if (merchant.getIsFavourite() == 1) {
                holder.favouriteIcon.setImageResource(R.drawable.favourite_indicator);
            }
            // The small logo is preferred, then the full logo, then the placeholder.
            String logo = merchant.getLogo_small_url() != null && !merchant.getLogo_small_url().equals("") ? merchant.getLogo_small_url() : merchant.getLogo_url();
            if (logo != null && !logo.equals("")) {
                holder.logoProgress.setVisibility(View.VISIBLE);
                typesRenderer.loadImage(holder.logoImage, holder.logoProgress, logo);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.logoImage);
                holder.logoImage.setImageResource(R.drawable.entertainer_smile);
            }
        }
        if (outlet != null) {
            if (outlet.getName() != null) {
                holder.typeText.setText(outlet.getName());
            }
            holder.infoText.setText(typesRenderer.formatDistance(outlet));
        }
        typesRenderer.addAttributeViews(outlet, merchant, holder.typesContainer);
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;

        FooterHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar_loading_more);
        }
    }

    static class OutletHolder extends RecyclerView.ViewHolder {
        final TextView nameText, typeText, infoText;
        final ImageView logoImage, favouriteIcon;
        final ProgressBar logoProgress;
        final LinearLayout typesContainer;

        OutletHolder(View itemView) {
            super(itemView);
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
