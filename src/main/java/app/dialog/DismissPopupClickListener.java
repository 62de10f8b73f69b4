/*
 * On click, closes the owner's call popup when one exists and is showing; otherwise the click does
 * nothing.
 */
package app.dialog;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final BookingFormDialog owner;
    DismissPopupClickListener(BookingFormDialog owner){


        this.owner = owner;

    }
    @Override
    public void onClick(View v) {

        if (owner.callDialog != null && owner.callDialog.isShowing()) {
            owner.callDialog.dismiss();
        }

    }
}
