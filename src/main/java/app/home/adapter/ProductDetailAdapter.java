/*
 * Builds a product detail screen from a response whose product detail entries each carry an info
 * section, a merchant section or a supplements section. getItemViewType and onBindViewHolder check
 * those sections in the same order, info first and then merchants, so each entry maps to one
 * holder type and one bind method. Merchants and supplements share one layout that holds a nested
 * RecyclerView: horizontal with column dividers for merchants, vertical with row dividers for
 * supplements. Each nested list gets a fresh child adapter on every bind. The info section shows
 * only non-empty summaries, plus a price looked up by the user's currency name.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.customviews.ColumnDivider;
import com.zalmefen.connect.customviews.RowDivider;
import com.zalmefen.connect.models.ModelMerchantInfoSection;
import com.zalmefen.connect.models.ModelProductDetail;
import com.zalmefen.connect.models.ModelProductDetailResponce;
import com.zalmefen.connect.models.ModelProductInfoSection;
import com.zalmefen.connect.models.ModelProductSupplements;
import com.zalmefen.scbentertainer.R;

import java.util.Locale;

import org.json.JSONObject;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 and no other method runs. The other
     * methods read it without a null check.
     */
    private ModelProductDetailResponce.Data data;
    /**
     * Supplies resources, the stored currency preference and the context for the nested adapters
     * and dividers.
     */
    private Activity activity;

    public ProductDetailAdapter(FragmentActivity activity, ModelProductDetailResponce.Data data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Each summary is shown only when it is non-null and non-empty, and is set to GONE otherwise.
     * The savings and travel summaries also toggle their separators, so a separator never shows
     * without its text.
     */
    private void bindInfoSection(RecyclerView.ViewHolder holder, int position) {

        ModelProductInfoSection productInfoSection = data.getProductDetails().get(position).getProductInfoSection();
        ProductInfoHolder infoHolder = (ProductInfoHolder) holder;


        if (productInfoSection.getCategorySummary() != null && !productInfoSection.getCategorySummary().equals("")) {
            infoHolder.categorySummary.setVisibility(View.VISIBLE);
            infoHolder.categorySummary.setText(productInfoSection.getCategorySummary());
        } else {
            infoHolder.categorySummary.setVisibility(View.GONE);
        }

        if (productInfoSection.getOfferSummary() != null && !productInfoSection.getOfferSummary().equals("")) {
            infoHolder.offerSummary.setVisibility(View.VISIBLE);
            infoHolder.offerSummary.setText(productInfoSection.getOfferSummary());
        } else {
            infoHolder.offerSummary.setVisibility(View.GONE);
        }

        if (productInfoSection.getProductSummary() != null && !productInfoSection.getProductSummary().equals("")) {
            infoHolder.productSummary.setVisibility(View.VISIBLE);
            infoHolder.productSummary.setText(productInfoSection.getProductSummary());
        } else {
            infoHolder.productSummary.setVisibility(View.GONE);
        }

        if (productInfoSection.getSavingsSummary() != null && !productInfoSection.getSavingsSummary().equals("")) {
            infoHolder.savingsSummary.setVisibility(View.VISIBLE);
            infoHolder.separatorOne.setVisibility(View.VISIBLE);
            infoHolder.savingsSummary.setText(productInfoSection.getSavingsSummary());
        } else {
            infoHolder.savingsSummary.setVisibility(View.GONE);
            infoHolder.separatorOne.setVisibility(View.GONE);
        }

        if (productInfoSection.getTravelSummary() != null && !productInfoSection.getTravelSummary().equals("")) {
            infoHolder.travelSummary.setVisibility(View.VISIBLE);
            infoHolder.separatorTwo.setVisibility(View.VISIBLE);
            infoHolder.travelSummary.setText(productInfoSection.getTravelSummary());
        } else {
            infoHolder.travelSummary.setVisibility(View.GONE);
            infoHolder.separatorTwo.setVisibility(View.GONE);
        }

        // Re-reads the prices object as JSON and picks the value keyed by the currency name. For
        // example, currency "USD" with prices {"USD":"120"} gives "USD 120". A missing key throws
        // inside the try, and the amount is then cleared below.
        if (productInfoSection.getPrices() != null) {
            try {
                String currency = UserPreferences.getCurrencyName(activity);
                JSONObject obj = new JSONObject(productInfoSection.getPrices().toString());
                infoHolder.amount.setText(String.format(Locale.ENGLISH, "%s %s", currency, obj.getString(currency)));
                // Returning here skips the clearing step after a price has been shown.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        infoHolder.amount.setText("");

    }

    /**
     * Adds start-gravity snapping only on left-to-right layouts. Any error while attaching is
     * logged and leaves the list without snapping.
     */
    private void attachSnapHelper(RecyclerView recyclerView) {
        try {
            if (isLeftToRight()) {
                new com.zalmefen.connect.utils.GravitySnapHelper(Gravity.START).attachToRecyclerView(recyclerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK check comes first because getLayoutDirection exists only from JELLY_BEAN_MR1. Older
     * devices therefore count as not left-to-right and get no snap helper.
     */
    private boolean isLeftToRight() {
        Configuration config = activity.getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && config.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Sets a new adapter on every bind, even when the supplements are null. The title is shown
     * only when it is non-empty and at least one tile exists; otherwise it is hidden and emptied.
     */
    private void bindSupplementsSection(RecyclerView.ViewHolder holder, int position) {

        ModelProductSupplements productSupplements = data.getProductDetails().get(position).getProductSupplements();
        SupplementsHolder supplementsHolder = (SupplementsHolder) holder;

        SupplementsAdapter adapter = new SupplementsAdapter(activity, productSupplements);
        supplementsHolder.recycler.setAdapter(adapter);

        if (productSupplements == null || productSupplements.getProductSupplementsSectionTitle() == null
                || productSupplements.getProductSupplementsSectionTitle().equals("") ||
                productSupplements.getProductSupplementsSectionTiles() == null
                || !(productSupplements.getProductSupplementsSectionTiles().size() > 0)) {
            supplementsHolder.title.setVisibility(View.GONE);
            supplementsHolder.title.setText("");
        } else {
            supplementsHolder.title.setText("");
            supplementsHolder.title.setVisibility(View.VISIBLE);
            supplementsHolder.title.setText(productSupplements.getProductSupplementsSectionTitle());
        }
    }

    /**
     * Mirrors the supplements bind. A new merchants adapter is set each time, and the title shows
     * only with a non-empty title and at least one merchant.
     */
    private void bindMerchantSection(RecyclerView.ViewHolder holder, int position) {

        ModelMerchantInfoSection merchantInfoSection = data.getProductDetails().get(position).getMerchantInfoSection();

        MerchantsHolder merchantsHolder = (MerchantsHolder) holder;

        MerchantsAdapter adapter = new MerchantsAdapter(activity, merchantInfoSection);
        merchantsHolder.recycler.setAdapter(adapter);

        if (merchantInfoSection == null || merchantInfoSection.getMerchantSectionTitle() == null
                || merchantInfoSection.getMerchantSectionTitle().equals("") ||
                merchantInfoSection.getMerchants() == null || !(merchantInfoSection.getMerchants().size() > 0)) {
            merchantsHolder.title.setVisibility(View.GONE);
            merchantsHolder.title.setText("");
        } else {
            merchantsHolder.title.setText("");
            merchantsHolder.title.setVisibility(View.VISIBLE);
            merchantsHolder.title.setText(merchantInfoSection.getMerchantSectionTitle());
        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.getProductDetails().size();
        }
        return 0;
    }

    /**
     * Must use the same order as onBindViewHolder. An entry with both an info and a merchant
     * section is type 1. An entry with none of the three sections still gets type 0, that is a
     * supplements holder, which onBindViewHolder then leaves unbound.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.getProductDetails().get(position).getProductInfoSection() != null) {
            return 1;
        } else if (data.getProductDetails().get(position).getMerchantInfoSection() != null) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Errors from any section are logged and swallowed, leaving the holder with whatever
        // content it last displayed.
        try {
            if (data.getProductDetails().get(position).getProductInfoSection() != null) {
                bindInfoSection(holder, position);
            } else if (data.getProductDetails().get(position).getMerchantInfoSection() != null) {
                bindMerchantSection(holder, position);
            } else if (data.getProductDetails().get(position).getProductSupplements() != null) {
                bindSupplementsSection(holder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 2 and 0 inflate the same layout. They differ only in how their holders set up the
     * nested list.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_detail_header, parent, false);
            return new ProductInfoHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_detail_top_merchants, parent, false);
            return new MerchantsHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_detail_top_merchants, parent, false);
            return new SupplementsHolder(view);
        }
    }

    private class ProductInfoHolder extends RecyclerView.ViewHolder {
        private TextView categorySummary, offerSummary, productSummary, savingsSummary, travelSummary, amount;
        private View separatorOne, separatorTwo;

        private ProductInfoHolder(View itemView) {
            super(itemView);
            productSummary = (TextView) itemView.findViewById(R.id.tv_product_summary);
            offerSummary = (TextView) itemView.findViewById(R.id.tv_offer_summary);
            categorySummary = (TextView) itemView.findViewById(R.id.tv_category_summary);
            savingsSummary = (TextView) itemView.findViewById(R.id.tv_savings_summary);
            travelSummary = (TextView) itemView.findViewById(R.id.tv_travel_summary);
            amount = (TextView) itemView.findViewById(R.id.tv_product_amount);

            separatorOne = itemView.findViewById(R.id.view_sep_1);
            separatorTwo = itemView.findViewById(R.id.view_sep_2);
        }
    }

    /**
     * Configured once when the holder is created. The horizontal manager, the divider and the snap
     * helper stay attached across binds, and nested scrolling is turned off so that the inner list
     * does not take part in nested scrolling with the outer one.
     */
    private class MerchantsHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recycler;

        private MerchantsHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_section_title);

            recycler = (RecyclerView) itemView.findViewById(R.id.recycler_products_merchants);
            recycler.setNestedScrollingEnabled(false);

            ColumnDivider.Builder builder = new ColumnDivider.Builder(activity)
                    .color(0)
                    .sizeResId(R.dimen.d_3);

            recycler.addItemDecoration(builder.build());

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(layoutManager);

            attachSnapHelper(recycler);
        }
    }

    /**
     * Same layout as the merchants holder, but lays its tiles out vertically with row dividers
     * instead of column dividers.
     */
    private class SupplementsHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recycler;

        private SupplementsHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_section_title);

            recycler = (RecyclerView) itemView.findViewById(R.id.recycler_products_merchants);
            recycler.setNestedScrollingEnabled(false);

            RowDivider.ItemDividerDecoration builder = new RowDivider.ItemDividerDecoration(activity)
                    .color(0)
                    .sizeResId(R.dimen.d_3);

            recycler.addItemDecoration(builder.build());
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(layoutManager);

            attachSnapHelper(recycler);
        }
    }

}
