/*
 * Ties the account-info dialog to a ResultCallback2: onStart fills the dialog's fields, resolves
 * its selected countries and hides its progress bar, while onStop shows the bar again; both then
 * defer to the parent hooks.
 */
package app.account.ui;

import android.content.Context;
import android.view.View;

import com.zalmefen.connect.utils.ResultCallback2;

class AccountInfoLifecycle extends ResultCallback2 {
    final MyInfoDialog accountInfo;

    AccountInfoLifecycle(MyInfoDialog info) {
        super();
        this.accountInfo = info;
    }

    @Override
    public void onStart(Context context) {
        accountInfo.fillFields();
        accountInfo.updateSelectedCountries();
        if (accountInfo.progressBar != null) {
            accountInfo.progressBar.setVisibility(View.GONE);
        }
        super.onStart(context);
    }

    @Override
    public void onStop(Context context) {
        if (accountInfo.progressBar != null) {
            accountInfo.progressBar.setVisibility(View.VISIBLE);
        }
        super.onStop(context);
    }
}
