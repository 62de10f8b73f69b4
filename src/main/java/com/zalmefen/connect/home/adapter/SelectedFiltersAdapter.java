package com.zalmefen.connect.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of chips under the filter bar, one per selected filter option. Tapping a chip removes
 * it and tells the listener which option went and what is left.
 */
public class SelectedFiltersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called after a chip is removed, with the remaining list, the removed option and its former
     * position.
     */
    public interface SelectionChangeListener {
        void onSelectionChanged(List<ModelFilterOptionsItem> selectedItems, ModelFilterOptionsItem selectedItem, int position);
    }

    private Activity activity;
    private RecyclerView recyclerView;
    private List<ModelFilterOptionsItem> items = new ArrayList<>();
    private SelectionChangeListener listener;

    public SelectedFiltersAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    /**
     * Keeps a copy, so removing a chip never changes the caller's list. No change notification is
     * sent here.
     */
    public void setItems(List<ModelFilterOptionsItem> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<ModelFilterOptionsItem>();
    }

    public void setSelectedItems(List<ModelFilterOptionsItem> items) {
        setItems(items);
    }

    public void setSelectionListener(SelectionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_selected_filter, parent, false);
        return new ChipHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String name = items.get(position).getName();
        ((ChipHolder) holder).name.setText(name != null ? name : "");
    }

    private class ChipHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView name;

        ChipHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_selected_filter);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || position >= items.size()) {
                return;
            }
            ModelFilterOptionsItem removed = items.remove(position);
            notifyItemRemoved(position);
            // Keeps the chip next to the removed one in view.
            if (items.size() > 0) {
                recyclerView.scrollToPosition(Math.min(position, items.size() - 1));
            }
            if (listener != null) {
                listener.onSelectionChanged(items, removed, position);
            }
        }
    }
}
