/*
 * Upgrade-button handler: it builds a cart link through ApiRequests and opens it in the holder's
 * MessageDialog when the link is non-empty. A null or empty link makes the click do nothing.
 */
package app.home.adapter;

import android.text.TextUtils;
import android.view.View;

import app.api.ApiRequests;

class UpgradeClickListener implements View.OnClickListener {

    final HomeAdapter.PromotionHolder holder;
    final HomeAdapter adapter;

    UpgradeClickListener(HomeAdapter.PromotionHolder holder,HomeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String url= ApiRequests.buildCartLink();
        if(!TextUtils.isEmpty(url)) {
            holder.showDialog(url);
        }
    }
}
