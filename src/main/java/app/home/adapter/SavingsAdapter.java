/*
 * Shows two fixed rows from the player response in a RecyclerView: row 0 is the total savings with
 * the currency name, and row 1 is the number of offers used. The constructor keeps only the
 * response's data, and the count is zero without it. Every bind also sets a click listener that
 * starts ActivityBreakDownContainer with boolean extras that select the page.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.ModelPlayerResponce;
import com.zalmefen.connect.userprofile.ActivityBreakDownContainer;
import com.zalmefen.scbentertainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Savings tab of the profile: the player's total savings and the number of offers redeemed. A tap
 * on a row opens its breakdown, savings or redemption history.
 */
public class SavingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are positions as well as row kinds; the adapter has one view type, so position alone
     * picks the content.
     */
    private static final int ROW_SAVINGS = 0, ROW_REDEMPTIONS = 1;

    private ModelPlayerResponce.Data data;
    private Activity activity;
    /**
     * English symbols give comma grouping on any locale and no fraction digits are kept, so 25000
     * shows as 25,000 and 1234567 as 1,234,567.
     */
    private DecimalFormat numberFormat = new DecimalFormat("###,###,###,###", new DecimalFormatSymbols(Locale.ENGLISH));

    public SavingsAdapter(ModelPlayerResponce model, Activity activity) {
        this.activity = activity;
        this.data = model != null ? model.getData() : null;
    }

    @Override
    public int getItemCount() {
        // Without player data there is nothing to show.
        return data != null ? 2 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both rows share one layout, and the view type is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_saving, parent, false);
        return new SavingHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only SavingHolder rows.
        SavingHolder savingHolder = (SavingHolder) holder;
        // data is non-null here, since getItemCount returns zero without it and then no row is
        // bound.
        if (position == ROW_SAVINGS) {
            savingHolder.label.setText(activity.getResources().getString(R.string.savings));
            savingHolder.value.setText(String.format(Locale.ENGLISH, "%s %s", UserPreferences.getCurrencyName(activity), numberFormat.format(data.getTotal_savings())));
        } else {
            savingHolder.label.setText(activity.getResources().getString(R.string.redemptions));
            savingHolder.value.setText(numberFormat.format(data.getOffers_used()));
        }
        // Row 0 sends showSaving true and showRedemption false; row 1 sends the reverse.
        savingHolder.itemView.setOnClickListener(new BreakdownClickListener(position == ROW_SAVINGS));
    }

    private static class SavingHolder extends RecyclerView.ViewHolder {
        private final TextView label;
        private final TextView value;

        SavingHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_saving_label);
            value = (TextView) itemView.findViewById(R.id.tv_saving_value);
        }
    }

    /**
     * Opens the breakdown screen with only the tapped row's page.
     */
    private class BreakdownClickListener implements View.OnClickListener {
        private final boolean savings;

        BreakdownClickListener(boolean savings) {
            this.savings = savings;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, ActivityBreakDownContainer.class);
            intent.putExtra("showSaving", savings);
            intent.putExtra("showRedemption", !savings);
            activity.startActivity(intent);
        }
    }
}
