/*
 * Close-button handler for the promotion row: it clears the adapter's showPromotion flag and asks
 * for position 0 to be rebound, and that rebind hides the promotion text.
 */
package app.home.adapter;

import android.view.View;

class RemovePromotionListener implements View.OnClickListener {

    final HomeAdapter.PromotionHolder holder;
    final HomeAdapter adapter;

    RemovePromotionListener(HomeAdapter.PromotionHolder holder, HomeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showPromotion = false;
        // Only position 0 is rebound, so a messaging row at any other position keeps its text
        // until it is rebound for some other reason.
        adapter.notifyItemChanged(0);
    }
}
