/*
 * Adds two row kinds to OutletsAdapter, chosen by the class of each entry in the shared items
 * list. ModelSeperator entries become title rows. ModelSearchSuggestionItem entries become rows
 * that read the search label followed by the place name. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout into a one-TextView holder, and onBindViewHolder
 * fills it. Other entries, and any position past the list, fall through to OutletsAdapter.
 */
package app.base.core.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmefen.connect.models.ModelSearchSuggestionItem;
import com.zalmefen.connect.models.ModelSeperator;
import com.zalmefen.scbentertainer.R;

import java.util.Locale;

import app.home.adapter.OutletsAdapter;

/**
 * Results of the outlet search: section titles (ModelSeperator), nearby-place suggestions
 * (ModelSearchSuggestionItem) and outlet rows, with the loading footer of OutletsAdapter.
 */
public class OutletSearchAdapter extends OutletsAdapter {

    /**
     * These must differ from every view type OutletsAdapter returns, or its rows would receive a
     * TextHolder.
     */
    private static final int TYPE_SEPARATOR = 3;
    private static final int TYPE_SUGGESTION = 4;

    private String searchLabel;

    public OutletSearchAdapter(Activity activity, String searchLabel) {
        super(activity);
        this.searchLabel = searchLabel;
    }

    /**
     * Empties the adapter's list. No change notification is sent here.
     */
    public void clearItems() {
        // Callers must notify the adapter afterwards, or the RecyclerView may still bind positions
        // that no longer exist.
        items.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the list have no entry in items; the bounds check avoids an
        // IndexOutOfBoundsException and leaves them to OutletsAdapter.
        if (position < items.size()) {
            if (items.get(position) instanceof ModelSeperator) {
                return TYPE_SEPARATOR;
            } else if (items.get(position) instanceof ModelSearchSuggestionItem) {
                return TYPE_SUGGESTION;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEPARATOR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_separator, parent, false);
            return new TextHolder(view, R.id.tv_separator_title);
        } else if (viewType == TYPE_SUGGESTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_suggestion, parent, false);
            return new TextHolder(view, R.id.tv_suggestion_name);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type says which cast is valid, since both extra types were created as a
        // TextHolder.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_SEPARATOR) {
            String title = ((ModelSeperator) items.get(position)).getTitle();
            ((TextHolder) holder).text.setText(title != null ? title : "");
        } else if (viewType == TYPE_SUGGESTION) {
            // E.g. "Search Dubai Marina": a tap runs the offers search for that place.
            String name = ((ModelSearchSuggestionItem) items.get(position)).getName();
            ((TextHolder) holder).text.setText(String.format(Locale.getDefault(), "%s %s", searchLabel, name != null ? name : ""));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Shared by both extra row kinds; only the TextView id differs, and onCreateViewHolder passes
     * it in.
     */
    private static class TextHolder extends RecyclerView.ViewHolder {
        private final TextView text;

        TextHolder(View itemView, int textId) {
            super(itemView);
            text = (TextView) itemView.findViewById(textId);
        }
    }
}
