/*
 * Handles the call button: it closes the owner's call popup if it is showing, then opens the phone
 * dialer.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zalmefen.connect.common.AppHelper;

class CallClickListener implements View.OnClickListener{
    final BookingFormDialog owner;
    CallClickListener(BookingFormDialog owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // The null check lets this run when the call popup was never created; a popup that is
        // already hidden is left alone.
        if (owner.callDialog != null && owner.callDialog.isShowing()) {
            owner.callDialog.dismiss();
        }

        try {
            if (owner.merchant != null) {

                // Both branches open the dialer on AppHelper.supportPhoneNumber, whatever
                // merchant holds. ACTION_VIEW on tel: needs no call permission, because the
                // user places the call.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + AppHelper.supportPhoneNumber));
                owner.context.startActivity(intent);

            } else {
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("tel:" + AppHelper.supportPhoneNumber));
                owner.context.startActivity(callIntent);
            }
        } catch (ActivityNotFoundException activityException) {
            // Reached when no app handles tel: links, such as on a device without a dialer, so the
            // user sees a short toast instead of a crash; any other failure is only logged.
            Toast.makeText(owner.context, "Call not supported", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
