/*
 * Shows a confirmation after a smiles buy-back, with the merchant name, the offer name and a
 * computed new smiles balance. The constructor inflates the layout and populates the views at
 * once, so item and merchant must be assigned before populate runs. The close icon notifies the
 * listener and then cancels the dialog.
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

public class BuyBackSuccessDialog extends Dialog implements View.OnClickListener {

    private ModelSectionedOfferItem item;
    private ModelMerchant merchant;

    public BuyBackSuccessDialog(Context context, ModelSectionedOfferItem item, ModelMerchant merchant, BuyBackSuccessListener listener) {
        super(context, R.style.dialog_style_simple);

        setContentView(R.layout.dialog_earn_back_offer_success);
        // Touch-outside and back-key dismissal are both turned off, leaving the close icon as the
        // way out.
        this.setCanceledOnTouchOutside(false);

        this.setCancelable(false);
        this.item = item;
        this.listener = listener;
        this.merchant = merchant;
        populate(item, merchant);
    }


    private BuyBackSuccessListener listener;

    /**
     * Subtracts the offer's burn value from the merchant balance, e.g. balance 500 and burn 120
     * give 380. When the burn value is larger, e.g. burn 500 against balance 100, the balance of
     * 100 is returned unchanged.
     */
    private int calculateNewBalance() {

        if (item.getSmiles_burn_value() > merchant.getSmiles_total_balance()) {
            return merchant.getSmiles_total_balance();
        } else if ((merchant.getSmiles_total_balance() - item.getSmiles_burn_value()) >= 0) {
            return merchant.getSmiles_total_balance() - item.getSmiles_burn_value();
        } else
            return 0;

    }

    private void populate(ModelSectionedOfferItem item, ModelMerchant merchant) {

        TextView tvSmilesBalance = (TextView) this.findViewById(R.id.tv_bb_new_smile_balance);
        TextView tvMerchantName = (TextView) this.findViewById(R.id.tv_merchent_name);

        TextView tvOfferName = (TextView) this.findViewById(R.id.tv_offer_name);

        this.findViewById(R.id.iv_close_buy_back).setOnClickListener(this);

        // The balance and offer name are set only when both models are present. The merchant name
        // is checked separately, so it still shows without an item.
        if (item != null && merchant != null) {
            tvSmilesBalance.setText(String.format(Locale.getDefault(), "%d %s", calculateNewBalance(), this.getContext().getResources().getString(R.string.smiles)));
            tvOfferName.setText(item.getName());
        }

        if (merchant != null && merchant.getName() != null) {
            tvMerchantName.setText(merchant.getName());
        }
    }

    public interface BuyBackSuccessListener {
        void onCloseClicked();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_buy_back) {
            listener.onCloseClicked();
            this.cancel();
        }
    }
}
