/*
 * Asks the user about location access in a dialog that only its buttons can close. The yes view
 * calls OnConfirmListener.onConfirmed before closing. noView records 1 under
 * "location_permission_dlg" in SettingsPreferences before closing. Cancel only closes, and other
 * views are ignored.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.connect.utils.SettingsPreferences;
import com.zalmefen.scbentertainer.R;

public class LocationPermissionDialog extends Dialog implements View.OnClickListener {
    private TextView cancelView;
    private TextView yesView;
    private TextView noView;
    private OnConfirmListener listener;

    public LocationPermissionDialog(Context context, OnConfirmListener listener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_location_permission);

        this.listener = listener;

        this.cancelView = (TextView) findViewById(R.id.textview_popup_cancel);
        this.cancelView.setOnClickListener(this);

        this.yesView = (TextView) findViewById(R.id.tv_yes_please);
        this.yesView.setOnClickListener(this);

        this.noView = (TextView) findViewById(R.id.tv_popup_not_show);
        this.noView.setOnClickListener(this);

        // Neither the back key nor an outside touch closes the dialog, so the user must pick one
        // of the three views.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void onClick(View v) {
        if (v != cancelView) {
            if (v == yesView) {
                if(listener != null) {
                    listener.onConfirmed();
                }
            } else if (v == noView) {
                SettingsPreferences.putInt("location_permission_dlg", 1);
            } else {
                return;
            }

        }

        cancel();
    }

    public interface OnConfirmListener {
        public void onConfirmed();
    }
}
