package app.home.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalmefen.scbentertainer.R;

import java.util.Locale;

/**
 * Opens the product list through the app's own deep link, so a user without smiles can buy a
 * product that earns them.
 */
class ViewProductsClickListener implements View.OnClickListener {

    final SmilesAdapter.HeaderHolder holder;
    final SmilesAdapter owner;

    ViewProductsClickListener(SmilesAdapter.HeaderHolder holder, SmilesAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            // Builds "<app_scheme>://<productslist_deeplink>".
            owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH, "%s://%s",
                    owner.context.getResources().getString(R.string.app_scheme),
                    owner.context.getResources().getString(R.string.productslist_deeplink)))));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
