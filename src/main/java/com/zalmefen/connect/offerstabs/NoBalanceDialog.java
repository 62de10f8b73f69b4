/*
 * Tells the user the smiles balance is too low, showing the merchant's current balance with the
 * localized smiles label. The close icon calls the listener's onCloseClicked and then cancels the
 * dialog.
 */
package com.zalmefen.connect.offerstabs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelSectionedOfferItem;
import com.zalmefen.scbentertainer.R;

import java.util.Locale;

public class NoBalanceDialog extends Dialog implements View.OnClickListener {




    private NoBalanceListener listener;

    public NoBalanceDialog(Context context, ModelSectionedOfferItem item, ModelMerchant merchant, NoBalanceListener listener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_earn_back_offer_no_balance);

        this.listener = listener;
        populate( item, merchant);
    }

    private void populate(ModelSectionedOfferItem item, ModelMerchant merchant) {

        TextView tvSmilesBalance = (TextView) this.findViewById(R.id.tv_total_smiles);

        this.findViewById(R.id.iv_close_buy_back).setOnClickListener(this);

        // Without a merchant, the balance text keeps whatever the layout defines.
        if (merchant != null) {
            tvSmilesBalance.setText(String.format(Locale.getDefault(), "%d %s", merchant.getSmiles_total_balance(), this.getContext().getResources().getString(R.string.smiles)));

        }
    }

    public interface NoBalanceListener {
        void onCloseClicked();

    }

    @Override
    public void onClick(View v) {
        // The listener is called before cancel, so it must be non-null.
        if (v.getId() == R.id.iv_close_buy_back) {
            listener.onCloseClicked();
            this.cancel();
        }
    }
}
