/*
 * Handles a tap on a call action: it closes the helper's dialog if it is showing, then asks the
 * system to open a tel: URI for the stored phone number, and shows a short toast when no app can
 * handle that URI.
 */
package com.zalmefen.connect.offerstabs.filter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class CallClickListener implements View.OnClickListener {
    final OfferActionsHelper outer;
    final String phone;

    CallClickListener(OfferActionsHelper offerActionsHelper, String phone) {
        this.outer = offerActionsHelper;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        if ((this.outer.dialog != null) && (this.outer.dialog.isShowing())) {
            this.outer.dialog.dismiss();
        }
        try {
            // ACTION_VIEW on a tel: URI, e.g. tel:12345 for phone 12345, leaves it to the system
            // to pick an app.
            Intent lIntent = new Intent(Intent.ACTION_VIEW).setData(Uri
                    .parse("tel:" + this.phone));
            this.outer.activity.startActivity(lIntent);
            this.outer.dialog.dismiss();
        } catch (ActivityNotFoundException e1) {
            Toast.makeText(this.outer.activity, "Call not supported", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
