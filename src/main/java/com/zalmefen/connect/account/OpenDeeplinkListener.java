package com.zalmefen.connect.account;

import app.dialog.ConfirmDialog3;

import android.content.Intent;
import android.net.Uri;

import com.zalmefen.scbentertainer.R;

import java.util.Locale;

class OpenDeeplinkListener implements ConfirmDialog3.ConfirmListener {
    final ValidationRequestListener owner;

    OpenDeeplinkListener(ValidationRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOk() {
        try {
            // The fragment is reached through ValidationRequestListener and then
            // ValidationInputListener. A detached fragment has a null activity, and the
            // NullPointerException is caught so the key dialog below is still dismissed.
            owner.owner.fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(Locale.ENGLISH, "%s://%s",
                            owner.owner.fragment.getActivity().getResources().getString(R.string.app_scheme),
                            owner.owner.fragment.getActivity().getResources().getString(R.string.alloffers_deeplink)))));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (owner.owner.fragment.newKeyDialog != null) {
            owner.owner.fragment.newKeyDialog.dismiss();
        }
    }
}
