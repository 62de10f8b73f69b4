/*
 * Handles the OK button of the dialog shown after a successful validation by opening an in-app
 * deep link through an ACTION_VIEW intent, reaching the activity through its
 * ValidationResponseCallback and that callback's LocationHelper.
 */
package com.zalmefen.connect.homecontrolers;

import android.content.Intent;
import android.net.Uri;

import app.dialog.ConfirmDialog3;
import com.zalmefen.scbentertainer.R;

import java.util.Locale;

class DeepLinkClickListener implements ConfirmDialog3.ConfirmListener {
    final ValidationResponseCallback owner;
    DeepLinkClickListener(ValidationResponseCallback o){this.owner=o;}
    @Override public void onOk() {
        try{
            String value = String.format(Locale.ENGLISH, "%s://%s",
                    owner.owner.activity.getResources().getString(R.string.app_scheme),
                    owner.owner.activity.getResources().getString(R.string.alloffers_deeplink));
            Intent intentObj = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
            owner.owner.activity.startActivity(intentObj);
        }catch(Exception ignore){}
    }
}
