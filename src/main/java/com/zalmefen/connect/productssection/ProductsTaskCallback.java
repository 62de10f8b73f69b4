/*
 * Callback for the profile sync started in ProductsWebFragment.handleRefreshUrl; when the sync
 * starts, it broadcasts a saving update after the parent's own start handling.
 */
package com.zalmefen.connect.productssection;

import android.content.Context;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.utils.ResultCallback2;
import com.zalmefen.scbentertainer.AppClass;

class ProductsTaskCallback extends ResultCallback2 {

    final ProductsWebFragment productsFragment;

    ProductsTaskCallback(final ProductsWebFragment fragment) {
        this.productsFragment = fragment;
    }

    @Override
    public void onStart(final Context context) {
        super.onStart(context);
        // Uses the application context rather than the context passed in.
        AppHelper.sendSavingUpdateBroadcast(AppClass.getAppContext());
    }
}
