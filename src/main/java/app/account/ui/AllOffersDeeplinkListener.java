/*
 * When the congratulation prompt that follows a VIP key is accepted, this starts a profile sync,
 * opens the all-offers deep link and asks home to refresh.
 */
package app.account.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.dialog.ConfirmDialog3;

import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.Locale;

class AllOffersDeeplinkListener implements ConfirmDialog3.ConfirmListener {
    final VipKeyRequestCallback vipKeyCallback;

    AllOffersDeeplinkListener(VipKeyRequestCallback vipKeyCallback) {
        this.vipKeyCallback = vipKeyCallback;
    }

    @Override
    public void onOk() {
        new ProfileSyncThread(AppClass.getAppContext(), null).start();
        try {
            // Builds "<scheme>://<path>" from two string resources; Locale.ENGLISH keeps the
            // format independent of the device locale.
            vipKeyCallback.dialog.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH, "%s://%s", vipKeyCallback.dialog.context.getResources().getString(R.string.app_scheme),
                    vipKeyCallback.dialog.context.getResources().getString(R.string.alloffers_deeplink)))));
            // This is reached only when an activity handled the link; ActivityNotFoundException
            // skips the home refresh, but the sync has already started.
            MiscHelper.sendRefreshHomeBroadcast(AppClass.getAppContext());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
