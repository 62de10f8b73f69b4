package app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder that keeps the adapter it belongs to, set once at construction. Used for rows of an
 * unknown view type, which get a plain view that nothing binds.
 */
class EmptyViewHolder extends RecyclerView.ViewHolder {
    final RecyclerView.Adapter<RecyclerView.ViewHolder> parent;

    EmptyViewHolder(RecyclerView.Adapter<RecyclerView.ViewHolder> parent, View itemView) {
        super(itemView);
        this.parent = parent;
    }
}
