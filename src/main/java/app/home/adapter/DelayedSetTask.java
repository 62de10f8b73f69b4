/*
 * Runnable that, when run, hands the object given at construction to OffersAdapter.setZoomHeader
 * as a RecyclerView.ViewHolder; any exception, including a failed cast, is printed and dropped.
 */
package app.home.adapter;

import android.support.v7.widget.RecyclerView;

import com.zalmefen.connect.utils.BaseRunnable;

class DelayedSetTask extends BaseRunnable
{
    final OffersAdapter owner;
    
    DelayedSetTask(final OffersAdapter owner, final Object o) {
        super(o);
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            this.owner.setZoomHeader((RecyclerView.ViewHolder)this.argument);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
