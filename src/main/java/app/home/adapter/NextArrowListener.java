/*
 * Click handler for the promotion row's next arrow: it passes the click to the adapter's
 * VoidCallback through onDone and does nothing while no callback is set. The listener is read at
 * click time, so a callback set after the holder was created still gets clicks.
 */
package app.home.adapter;

import android.view.View;

class NextArrowListener implements View.OnClickListener {

    final HomeAdapter.PromotionHolder holder;
    final HomeAdapter adapter;

    NextArrowListener(HomeAdapter.PromotionHolder holder, HomeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDone();
        }
    }
}
