/*
 * Item-click callback that flips the owning OffersAdapter's single expanded flag, shared by all
 * rows. It reports the new state with the holder's adapter position plus one and ignores the
 * position passed with the click.
 */
package app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmefen.connect.utils.RecyclerItemClickListener;

class ItemClickListener implements RecyclerItemClickListener.OnItemClickListener
{
    final OffersAdapter.ItemHolder holder;
    final OffersAdapter owner;
    
    ItemClickListener(final OffersAdapter.ItemHolder holder, final OffersAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(final View view, final int position, final RecyclerView recyclerView) {
        // Toggle the expanded state and report the new state
        OffersAdapter adapter = this.holder.owner;
        adapter.expanded = !adapter.expanded;
        if (this.holder.owner.listener != null) {
            // For a holder at position 0 the listener receives 1; a holder no longer in the
            // adapter has position -1 and reports 0.
            this.holder.owner.listener.onExpandToggled(this.holder.owner.expanded, this.holder.getAdapterPosition() + 1);
        }
    }
}
