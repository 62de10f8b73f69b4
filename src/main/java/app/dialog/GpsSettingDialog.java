/*
 * Offers a choice in a simple dialog. Cancel closes it. Settings closes it and opens the system
 * location source settings screen. noShowView stores "1" through
 * SettingsPreferences.setGpsSettingDismissed before closing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.connect.utils.SettingsPreferences;
import com.zalmefen.scbentertainer.R;

public class GpsSettingDialog extends Dialog implements View.OnClickListener {
    private TextView cancelView;
    private TextView settingsView;
    private TextView noShowView;

    public GpsSettingDialog(Context context) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.layout_popup_gps_setting);

        this.cancelView = (TextView) findViewById(R.id.textview_popup_cancel);
        this.cancelView.setOnClickListener(this);

        this.settingsView = (TextView) findViewById(R.id.textview_popup_setting);
        this.settingsView.setOnClickListener(this);

        this.noShowView = (TextView) findViewById(R.id.tv_popup_not_show);
        this.noShowView.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v != cancelView) {
            if (v == settingsView) {
                try {
                    // The dialog is canceled before the settings screen starts. If no activity
                    // handles the intent, the error is only printed and the dialog is already
                    // gone.
                    cancel();
                    getContext().startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            } else if(v != noShowView) {
                // Clicks from any other view leave the dialog open.
                return;
            } else {
                SettingsPreferences.setGpsSettingDismissed("1");
            }
        }
        cancel();
    }
}
