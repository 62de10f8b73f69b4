/*
 * Presents an offer that can be bought with smiles, showing the merchant's smiles balance, the
 * offer and the smiles it requires. Tapping the buy button sends a buy-back request through
 * ApiRequests with a BuyBackCallback. That callback reads this dialog's item, merchant and
 * listener fields, reports success to onBuyCompleted and cancels the dialog. Tapping the close
 * icon calls onCloseClicked and then cancels.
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

import app.api.ApiRequests;

public class EarnBackOfferDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-visible because BuyBackCallback reads it, together with merchant, when forwarding a
     * completed purchase to the listener.
     */
    ModelSectionedOfferItem item;

    ModelMerchant merchant;

    public EarnBackOfferDialog(Context context, ModelSectionedOfferItem item, ModelMerchant merchant, EarnBackOfferListener listener) {
        super(context, R.style.dialog_style_simple);

        setContentView(R.layout.dialog_earn_back_offer);
        this.item = item;
        this.merchant = merchant;
        this.listener = listener;
        populate(item, merchant);
    }

    /**
     * The dialog stays open while the request runs; BuyBackCallback decides whether to close it.
     */
    private void buyOffer() {
        ApiRequests.buyBackOffer(getContext(), item, merchant, new BuyBackCallback(this));
    }

    EarnBackOfferListener listener;

    private void populate(ModelSectionedOfferItem item, ModelMerchant merchant) {

        TextView tvSmilesBalance = (TextView) this.findViewById(R.id.tv_total_smiles);
        TextView tvSmilesReq = (TextView) this.findViewById(R.id.tv_smiles_required);

        TextView tvMerchantName = (TextView) this.findViewById(R.id.tv_merchent_name);

        TextView tvOfferName = (TextView) this.findViewById(R.id.tv_offer_name);

        this.findViewById(R.id.btn_buy_offer_by_smiles).setOnClickListener(this);
        this.findViewById(R.id.iv_close_buy_back).setOnClickListener(this);

        if (item != null) {
            tvSmilesBalance.setText(String.format(Locale.getDefault(), "%d %s", merchant.getSmiles_total_balance(), this.getContext().getResources().getString(R.string.smiles)));
            tvOfferName.setText(item.getName());
            // The burn value is concatenated into a String and passed as the argument to the
            // format held in the user_smiles_to_buy resource.
            tvSmilesReq.setText(String.format(Locale.getDefault(), getContext().getResources().getString(R.string.user_smiles_to_buy), "" + item.getSmiles_burn_value()));
        }

        if (merchant != null && merchant.getName() != null) {
            tvMerchantName.setText(merchant.getName());
        }
    }

    public interface EarnBackOfferListener {
        void onCloseClicked();

        void onBuyCompleted(ModelSectionedOfferItem item,ModelMerchant merchant);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_buy_offer_by_smiles) {
            buyOffer();
        } else if (v.getId() == R.id.iv_close_buy_back) {
            listener.onCloseClicked();
            this.cancel();
        }
    }
}
