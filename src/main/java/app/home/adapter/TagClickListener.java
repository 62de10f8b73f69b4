/*
 * Forwards a click to the host's item listener with the clicked view's tag as the item, and does
 * nothing while no listener is set.
 */
package app.home.adapter;

import android.view.View;

class TagClickListener implements View.OnClickListener {

    final ProductImageHost host;

    TagClickListener(ProductImageHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.listener != null)
            host.listener.onItemClick(view.getTag());
    }
}
