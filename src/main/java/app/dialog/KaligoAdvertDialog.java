/*
 * Shows an advert dialog that closes when touched outside. The close icon just closes it. The view
 * offers button logs an analytics event and closes. The start booking button opens a
 * KaligoWebDialog for the stored URL, logs an event and closes. The member message is hidden when
 * the stored member type is "2", compared ignoring case.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

public class KaligoAdvertDialog extends Dialog implements View.OnClickListener {
    private final String kaligoUrl;


    public KaligoAdvertDialog(Context context, String kaligoUrl) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_kaligo_advert);
        this.kaligoUrl=kaligoUrl;
        init();


    }



    private void setupViews() {
        View closeDialogBtt = findViewById(R.id.iv_close_dialog);
        closeDialogBtt.setOnClickListener(this);
        findViewById(R.id.btn_view_offers).setOnClickListener(this);
        findViewById(R.id.btn_start_booking).setOnClickListener(this);

        if(UserPreferences.getMemberType(AppClass.getAppContext()).equalsIgnoreCase("2")) {
            findViewById(R.id.tv_kaligo_member_message).setVisibility(View.GONE);
        }

        // The background image is loaded from the app's assets through AppHelper.
        AppHelper.displayImage((ImageView)findViewById(R.id.iv_bg),"assets://backgrounds/travel_getways_bg.png");



    }

    private void init() {

        setCanceledOnTouchOutside(true);
        setupViews();
    }


    @Override
    public void dismiss() {

        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The close icon has no action of its own and falls through to cancel() below.
        if (v.getId() == R.id.iv_close_dialog) {

        }else if (v.getId() == R.id.btn_view_offers) {
            AnalyticsEventJsonHandler.logEvent(AppClass.getAppContext(), "getaways", "click_view_offers", true, AppHelper.decodeValue("Travel"));

        } else if (v.getId() == R.id.btn_start_booking) {

            new KaligoWebDialog(getContext(), kaligoUrl).show();
            AnalyticsEventJsonHandler.logEvent(AppClass.getAppContext(), "getaways", "click_start_booking", true, AppHelper.decodeValue("Travel"));

        } else {
            // Clicks from any other view leave the advert open.
            return;
        }


        cancel();
    }
}
