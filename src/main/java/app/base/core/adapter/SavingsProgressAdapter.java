/*
 * Shows each ProgressData entry as one row with a title, the amount after the user's currency
 * name, and a bar from 0 to 100. setItems stores the list and scans it once for the largest value,
 * and onBindViewHolder scales each amount against it. The list and maxValue therefore always
 * change together through setItems. Amounts print with English grouping whatever the device locale
 * is.
 */
package app.base.core.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.ModelRedemptionSummeryResponse;
import com.zalmefen.scbentertainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Savings breakdown rows: a title, the amount saved and a bar whose length is the amount relative
 * to the largest one in the list.
 */
public class SavingsProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<ModelRedemptionSummeryResponse.ProgressData> items = new ArrayList<>();
    /**
     * Starts at 0 on each setItems, so an empty list, or one with no positive value, leaves it at
     * 0 and every bar empty.
     */
    private double maxValue;
    /**
     * No fraction digits and HALF_EVEN rounding: 1234.56 prints as "1,235", grouped in threes with
     * English commas.
     */
    private DecimalFormat amountFormat = new DecimalFormat("###,###,###,###", new DecimalFormatSymbols(Locale.ENGLISH));

    public SavingsProgressAdapter(Activity activity, List<ModelRedemptionSummeryResponse.ProgressData> items) {
        this.activity = activity;
        // Goes through setItems so that maxValue is also computed when the adapter is built.
        setItems(items);
    }

    /**
     * A null list empties the adapter. No change notification is sent here.
     */
    public void setItems(List<ModelRedemptionSummeryResponse.ProgressData> items) {
        // The given list is kept as is, not copied, so changing it from outside leaves maxValue
        // out of date.
        this.items = items != null ? items : new ArrayList<ModelRedemptionSummeryResponse.ProgressData>();
        maxValue = 0;
        for (ModelRedemptionSummeryResponse.ProgressData item : this.items) {
            maxValue = Math.max(maxValue, item.getValue());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_savings_progress, parent, false);
        return new ProgressHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgressHolder progressHolder = (ProgressHolder) holder;
        ModelRedemptionSummeryResponse.ProgressData item = items.get(position);
        progressHolder.title.setText(item.getTitle() != null ? item.getTitle() : "");
        // Locale.ENGLISH keeps the text independent of the device locale, e.g. currency "USD" and
        // 2500 give "USD 2,500".
        progressHolder.amount.setText(String.format(Locale.ENGLISH, "%s %s", UserPreferences.getCurrencyName(activity), amountFormat.format(item.getValue())));
        // The largest amount fills the bar, e.g. 250 of a largest 1000 gives a quarter.
        progressHolder.progressBar.setMax(100);
        // Rounds to a whole percent, e.g. 333 of a largest 1000 gives 33.3, shown as 33; a
        // maxValue of 0 skips the division.
        progressHolder.progressBar.setProgress(maxValue > 0 ? (int) Math.round(item.getValue() * 100 / maxValue) : 0);
    }

    private static class ProgressHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView amount;
        private final ProgressBar progressBar;

        ProgressHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_progress_title);
            amount = (TextView) itemView.findViewById(R.id.tv_progress_amount);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_savings);
        }
    }
}
