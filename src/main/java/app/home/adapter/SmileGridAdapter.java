/*
 * Binds a list of SmileItem to grid cells, using ImageListAdapter's loadImage for each picture.
 * setSmiles swaps in the items and the balance together, and changes show only after a notify
 * call. Each bind writes the name, cost and image, and sets the cell's alpha from the balance.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.scbentertainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.data.smiles.SmileItem;
import app.core.data.smiles.SmilesBalance;

/**
 * Grid of the items that can be bought with smiles. Items that cost more than the current balance
 * are shown dimmed.
 */
public class SmileGridAdapter extends ImageListAdapter {

    private List<SmileItem> smiles = new ArrayList<>();
    /**
     * May be null, in which case every item counts as affordable.
     */
    private SmilesBalance balance;
    /**
     * Formats costs with comma grouping on any locale and no fraction digits, so 12000 shows as
     * 12,000.
     */
    private DecimalFormat numberFormat = new DecimalFormat("###,###,###,###", new DecimalFormatSymbols(Locale.ENGLISH));

    public SmileGridAdapter(Context context) {
        super(context);
    }

    /**
     * A null list empties the grid. No change notification is sent here.
     */
    public void setSmiles(List<SmileItem> smiles, SmilesBalance balance) {
        // The caller's list is kept, not copied.
        this.smiles = smiles != null ? smiles : new ArrayList<SmileItem>();
        this.balance = balance;
    }

    @Override
    public int getItemCount() {
        return smiles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smile_grid, parent, false);
        return new SmileHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SmileHolder smileHolder = (SmileHolder) holder;
        SmileItem item = smiles.get(position);
        smileHolder.name.setText(item.getName() != null ? item.getName() : "");
        smileHolder.value.setText(numberFormat.format(item.getSmiles()));
        loadImage(smileHolder.image, item.getImageUrl());
        // Affordable items are fully opaque; the rest are dimmed.
        boolean affordable = balance == null || balance.getBalance() >= item.getSmiles();
        // With a balance of 500, an item costing 500 stays opaque and one costing 600 drops to
        // 0.5, since the comparison is inclusive. Alpha is set on both branches because a recycled
        // cell may still carry its previous item's dimming.
        smileHolder.itemView.setAlpha(affordable ? 1f : 0.5f);
    }

    private class SmileHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView value;

        SmileHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_smile_item);
            name = (TextView) itemView.findViewById(R.id.tv_smile_item_name);
            value = (TextView) itemView.findViewById(R.id.tv_smile_item_value);
        }
    }
}
