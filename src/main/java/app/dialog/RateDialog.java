/*
 * Shows the rate prompt with three choices and records the answer in preferences. The static show
 * keeps the latest dialog in a static field, so isNotShowing can tell callers whether one is open.
 * No thanks and rate both store is_user_rated as true, and rate also opens the store listing for
 * this package. Remind later stores the current time in milliseconds. Each choice logs an
 * analytics event and then cancels the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.scbentertainer.R;

import java.util.Calendar;

public class RateDialog extends Dialog implements View.OnClickListener {

    private static RateDialog instance;
    private TextView noThanksView;
    private TextView rateView;
    private TextView remindView;


    public RateDialog(Context context) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.layout_dialog_rate_entertainer);

        noThanksView = (TextView) findViewById(R.id.textview_no_thnaks);
        noThanksView.setOnClickListener(this);

        rateView = (TextView) findViewById(R.id.textview_rate_entertainer);
        rateView.setOnClickListener(this);

        remindView = (TextView) findViewById(R.id.textview_rate_remind_latter);
        remindView.setOnClickListener(this);
    }

    public static void show(Context context) {
        try {
            // The new dialog replaces the stored instance before show is tried, so a
            // BadTokenException, which Android throws when the window token is no longer valid, is
            // logged and ignored while the field still points at the unshown dialog.
            instance = new RateDialog(context);
            instance.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public static boolean isNotShowing() {
        return (instance == null || !instance.isShowing());
    }

    @Override
    public void onClick(View v) {
        if (v == noThanksView) {

            AppPreferences.putString(getContext(), "is_user_rated", "true");
            AnalyticsEventJsonHandler.logEvent(getContext(), "Rate Card", "click_no_thanks", true);

        } else if (v == rateView) {

            AppPreferences.putString(getContext(), "is_user_rated", "true");
            try {
                // Opening the market URI fails when no app handles it; that failure is caught so
                // the analytics event after it is still logged.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getApplicationContext().getPackageName()));
                getContext().startActivity(marketIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AnalyticsEventJsonHandler.logEvent(getContext(), "Rate Card", "click_rate_entertainer", true);
        } else if (v == remindView) {

            AppPreferences.putString(getContext(), "last_date_time", "" + Calendar.getInstance().getTimeInMillis());
            AnalyticsEventJsonHandler.logEvent(getContext(), "Rate Card", "click_remind_me_later", true);
        } else {
            // Clicks on any other view return early and leave the dialog open.
            return;
        }

        cancel();
    }
}
