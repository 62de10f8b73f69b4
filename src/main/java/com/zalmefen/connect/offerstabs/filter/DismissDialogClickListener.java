/*
 * Closes the helper's dialog when a view is tapped; the null and isShowing checks make a tap with
 * no dialog, or an already closed one, do nothing.
 */
package com.zalmefen.connect.offerstabs.filter;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final OfferActionsHelper outer;

    DismissDialogClickListener(OfferActionsHelper offerActionsHelper) {
        this.outer = offerActionsHelper;
    }

    @Override
    public void onClick(View v) {
        if ((this.outer.dialog != null) && (this.outer.dialog.isShowing())) {
            this.outer.dialog.dismiss();
        }
    }
}
