package app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder that keeps the HomeAdapter it belongs to, set once at construction.
 */
class ParentAwareHolder extends RecyclerView.ViewHolder {
    final HomeAdapter parent;

    ParentAwareHolder(HomeAdapter parent, View itemView) {
        super(itemView);
        this.parent = parent;
    }
}
