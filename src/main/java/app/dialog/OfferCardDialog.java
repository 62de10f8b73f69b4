package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiRequests;
import app.home.adapter.SharedOfferAdapter;

import com.zalmefen.connect.models.ModelConfigApiResult;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers that friends have shared and that wait for an answer, one entry at a time. Accept and
 * decline send the answer for the shown entry; OfferActionCallback then calls dismissOffer, which
 * moves on to the next entry or closes the dialog after the last.
 */
public class OfferCardDialog extends Dialog implements View.OnClickListener {

    /**
     * Request tags that OfferActionCallback reads back: 0 accept, 1 decline.
     */
    private static final int ACTION_ACCEPT = 0;
    private static final int ACTION_DECLINE = 1;

    final Activity activity;
    CustomProgressDialog progressDialog;
    private final List<ModelConfigApiResult.ModelEntryObject> entries;
    private final SharedOfferAdapter adapter;
    private TextView messageView;
    private View acceptButton, declineButton;

    /**
     * Parameterised constructor
     */
    public OfferCardDialog(Activity activity, List<ModelConfigApiResult.ModelEntryObject> entries) {
        super(activity, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_offer_card);
        // An answer is needed, so only the buttons close the dialog.
        setCancelable(false);
        this.activity = activity;
        this.entries = new ArrayList<>(entries);
        messageView = (TextView) findViewById(R.id.tv_offer_card_message);
        adapter = new SharedOfferAdapter(activity);
        ((ListView) findViewById(R.id.lv_shared_offers)).setAdapter(adapter);
        acceptButton = findViewById(R.id.btn_accept_offer);
        declineButton = findViewById(R.id.btn_decline_offer);
        acceptButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
        bindEntry();
    }

    private void bindEntry() {
        if (entries.isEmpty()) {
            return;
        }
        ModelConfigApiResult.ModelEntryObject entry = entries.get(0);
        if (!TextUtils.isEmpty(entry.getMessage())) {
            messageView.setText(entry.getMessage());
        }
        adapter.setOffers(entry.getOffers() != null ? entry.getOffers()
                : new ArrayList<ModelConfigApiResult.ModelSharedOffer>());
    }

    /**
     * The shown entry has been answered: the next one is shown, or the dialog closes.
     */
    void dismissOffer() {
        if (!entries.isEmpty()) {
            entries.remove(0);
        }
        if (entries.isEmpty()) {
            dismiss();
        } else {
            bindEntry();
        }
    }

    private void answer(int action) {
        if (entries.isEmpty()) {
            dismiss();
            return;
        }
        ApiRequests.updateEntryStatus(activity, action, action == ACTION_ACCEPT ? "accepted" : "rejected",
                entries.get(0).getId(), new OfferActionCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton) {
            answer(ACTION_ACCEPT);
        } else if (v == declineButton) {
            answer(ACTION_DECLINE);
        }
    }
}
