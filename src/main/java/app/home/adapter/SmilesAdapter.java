/*
 * Shows a member's smiles screen as a list of mixed items: a header that is always first, then the
 * balance, then a titled grid of smile items when the offer supplies them. getItemViewType picks
 * the type by runtime class of each item (header 0, balance 1, anything else 2), and
 * onBindViewHolder and onCreateViewHolder switch on those numbers. The header layout depends on
 * the stored member type, and its text embeds the current or next year. The balance is kept in a
 * field so that the grid's child adapter receives it together with the smile items.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmefen.connect.customviews.ColumnDivider;
import com.zalmefen.connect.models.ModelHeader;
import com.zalmefen.connect.models.ModelSmilesItemGridRV;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import app.core.data.smiles.SmileItem;
import app.core.data.smiles.SmilesBalance;
import app.core.data.smiles.SmilesOffer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SmilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed item types in display order: header, balance, grid. Adding an item of another class
     * would make it bind as a grid row.
     */
    private List<Object> items;
    /**
     * Stays null when the offer has no balance. In that case no grid row is added either.
     */
    private SmilesBalance balance;
    Context context;
    /**
     * English symbols force comma grouping whatever the device locale, for example 1234567 becomes
     * "1,234,567".
     */
    private DecimalFormat numberFormat;

    /**
     * The header is added even for a null offer, so the list always has at least one row.
     */
    public SmilesAdapter(SmilesOffer smilesOffer, Context context) {
        this.context = context;
        items = new ArrayList<>();

        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        numberFormat = new DecimalFormat("###,###,###,###", decimalFormatSymbols);

        items.add(new ModelHeader());
        if (smilesOffer != null)
            addSmilesOffer(smilesOffer);
    }


    /**
     * The grid row is added only when a balance exists and its item list is non-empty, and it gets
     * its title from resources.
     */
    private void addSmilesOffer(SmilesOffer smilesOffer) {
        if (smilesOffer.getBalance() != null) {
            balance = smilesOffer.getBalance();
            items.add(smilesOffer.getBalance());
            List<SmileItem> smilesList = smilesOffer.getBalance().getSmileItems();
            if (smilesList != null && smilesList.size() > 0) {
                ModelSmilesItemGridRV modelSmilesItemGridRV = new ModelSmilesItemGridRV();
                modelSmilesItemGridRV.setSmilesList(smilesList);
                modelSmilesItemGridRV.setTitle(context.getResources().getString(R.string.buy_with_smile));
                items.add(modelSmilesItemGridRV);
            }
        }
    }

    /**
     * Values above 1 are grouped, exactly 1 gives "1", and zero or negative values give "0". For
     * example, 1500 becomes "1,500" and -5 becomes "0".
     */
    private String formatNumber(int value) {
        String result = "0";
        if (value > 1) {
            result = "" + numberFormat.format(value);
        } else if (value > 0) {
            result = "1";
        }
        return result;
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ModelHeader)
            return 0;
        else if (items.get(position) instanceof SmilesBalance)
            return 1;
        return 2;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            HeaderHolder noMemberHolder = (HeaderHolder) holder;

            // Only one of the two header layouts carries this view, so the other header has
            // nothing to fill.
            if (noMemberHolder.noSmilesView == null) {
                return;
            }

            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so month > 10 holds only for index 11. For example,
            // index 11 with year Y formats the string with Y + 1.
            int month = calendar.get(Calendar.MONTH);
            // In December the header already refers to the coming year
            if (month > 10) {
                ((TextView) noMemberHolder.noSmilesView).setText(String.format(Locale.getDefault(),
                        context.getResources().getString(R.string.buy_product_to_earn_smile), calendar.get(Calendar.YEAR) + 1));
            } else {
                ((TextView) noMemberHolder.noSmilesView).setText(String.format(Locale.getDefault(),
                        context.getResources().getString(R.string.buy_product_to_earn_smile), calendar.get(Calendar.YEAR)));
            }

        } else if (getItemViewType(position) == 1) {
            BalanceHolder balanceHolder = (BalanceHolder) holder;
            SmilesBalance smilesBalance = (SmilesBalance) items.get(position);

            balanceHolder.smileBalanceView.setText("" + formatNumber(smilesBalance.getBalance()));
            balanceHolder.expireBalanceView.setText(formatNumber(smilesBalance.getExpiringBalance()));
        } else if (getItemViewType(position) == 2) {

            SmilesGridHolder smilesHolder = (SmilesGridHolder) holder;
            ModelSmilesItemGridRV model = (ModelSmilesItemGridRV) items.get(position);

            // Resets the title before the null check so that a recycled grid row does not keep an
            // earlier title.
            smilesHolder.title.setText("");
            smilesHolder.title.setVisibility(View.GONE);
            if (model.getTitle() != null) {
                smilesHolder.title.setText(model.getTitle());
                smilesHolder.title.setVisibility(View.VISIBLE);
            }
            if (model.getSmilesList() != null) {
                // Hands the stored balance along with the items, then refreshes the child grid.
                smilesHolder.adapter.setSmiles(model.getSmilesList(), balance);
                smilesHolder.adapter.notifyDataSetChanged();
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The member type is compared case-insensitively with the text "2". Any other value
            // gets the no-member header layout. Both branches build a HeaderHolder, which looks up
            // its optional views by id.
            if (!UserPreferences.getMemberType(AppClass.getAppContext()).equalsIgnoreCase("" + 2)) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smiles_rv_header_no_member, parent, false);
                return new HeaderHolder(view);

            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smiles_rv_header, parent, false);
                return new HeaderHolder(view);
            }

        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_smiles_item_layout, parent, false);
            return new BalanceHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smiles_grids_section, parent, false);
            return new SmilesGridHolder(view);
        }
    }

    /**
     * The view-products button is optional per layout, and its click listener gets both this
     * holder and the outer adapter.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private View noSmilesView;

        HeaderHolder(View itemView) {
            super(itemView);
            noSmilesView = itemView.findViewById(R.id.tv_no_smiles_description);
            View view = itemView.findViewById(R.id.tv_view_products);
            if (view != null) {
                view.setOnClickListener(new ViewProductsClickListener(this, SmilesAdapter.this));
            }
        }
    }


    private class BalanceHolder extends RecyclerView.ViewHolder {
        private TextView smileBalanceView;
        private TextView expireBalanceView;

        BalanceHolder(View itemView) {
            super(itemView);
            smileBalanceView = (TextView) itemView.findViewById(R.id.smileBalanceTv);
            expireBalanceView = (TextView) itemView.findViewById(R.id.expireBalanceTv);
        }

    }

    /**
     * Each holder owns one two-column grid and one child adapter. Later binds reuse that adapter
     * and only swap its data.
     */
    public class SmilesGridHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recycler;
        private SmileGridAdapter adapter;

        SmilesGridHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_section_title);
            recycler = (RecyclerView) itemView.findViewById(R.id.recycler_smiles);
            recycler.setNestedScrollingEnabled(false);

            ColumnDivider.Builder builder = new ColumnDivider.Builder(context)
                    .color(0)
                    .sizeResId(R.dimen.d_3);

            ((RecyclerView) itemView.findViewById(R.id.recycler_smiles)).addItemDecoration(builder.build());
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(new GridLayoutManager(context, 2));

            adapter = new SmileGridAdapter(context);
            recycler.setAdapter(adapter);
        }
    }
}
