/*
 * Lets the user share selected offers of a merchant with an email address. The constructor reads a
 * tint color, binds and tints the views, and fills the offer summary from a map of offer ids to
 * quantities. It also writes a note on shares used and shares left. Send checks that the email is
 * present, differs from the user's stored email and is well formed, then opens a ConfirmDialog
 * whose ShareConfirmListener hands the email and map to the ShareListener. Close, send and cancel
 * clicks each log an analytics event with the merchant id when a merchant is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.scbentertainer.R;

import java.util.HashMap;

public class ShareOffersDialog extends Dialog implements View.OnClickListener {

    /**
     * Keys are offer ids and values are quantities; ShareConfirmListener reads this map and passes
     * it to the ShareListener.
     */
    HashMap<Long, Integer> offers;
    EditText emailField;
    ShareListener listener;
    /**
     * Zero means no tint: tintDrawable and tintText then leave the view as styled.
     */
    private int tintColor = 0;
    private TextView offersText;
    private Button sendButton;
    private ImageView closeButton;
    private Button cancelButton;
    private Context context;
    private ModelMerchant merchant;
    /**
     * Sum of the quantities in offers, built by updateOfferText and reused in the confirmation
     * message.
     */
    private int selectedCount = 0;
    private String merchantId;
    private TextView remainingNote;

    public ShareOffersDialog(Context context, ModelMerchant merchant, String MerchantId, HashMap<Long, Integer> offers, ShareListener listener) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_share_offers);

        this.merchant = merchant;
        this.context = context;
        this.listener = listener;
        this.offers = offers;
        this.merchantId = MerchantId;
        // Order matters: the tint color must be loaded before bindViews tints the views, and
        // bindViews must run before updateRemainingNote writes to the note view.
        loadTintColor();
        bindViews();
        updateRemainingNote();
        if (merchant != null) {
            AnalyticsEventJsonHandler.logEvent(context, "Ping Card", "click_card_open", "{\"merchant_id\":\"" + merchant.getId() + "\"}", true);
        }
    }

    private void loadTintColor() {
        // Whatever AppHelper.parseColor returns for the merchant id string becomes the tint; 0
        // leaves the default colors.
        tintColor = AppHelper.parseColor(merchantId);
    }

    private void tintDrawable(Drawable d) {
        try {
            if (tintColor != 0) {
                // SRC_IN paints the drawable's visible area in the tint color, keeping its shape.
                d.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tintText(TextView t) {
        try {
            if (tintColor != 0) {
                t.setTextColor(tintColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isValidEmail(CharSequence target) {
        try {
            return target != null && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void updateOfferText() {

        try {
            for (Long productID : offers.keySet()) {
                // Adds to the running count rather than resetting it, so the total holds because
                // this runs once, from bindViews; quantities 2 and 1 give 3. A null map or a null
                // quantity throws, which stops the sum, and the catch logs it.
                selectedCount += offers.get(productID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null merchant throws here and leaves the text unset; a null name fills the
            // merchant slot with an empty string. Only a count above one picks the plural string,
            // so 0 or 1 uses the singular.
            if (merchant.getName() != null) {
                if (selectedCount > 1) {
                    offersText.setText(String.format(context.getResources().getString(R.string.you_want_to_share_offers), "" + selectedCount, merchant.getName()));
                } else {
                    offersText.setText(String.format(context.getResources().getString(R.string.you_want_to_share_offer), "" + selectedCount, merchant.getName()));
                }
            } else {
                if (selectedCount > 1) {
                    offersText.setText(String.format(context.getResources().getString(R.string.you_want_to_share_offers), "" + selectedCount, ""));
                } else {
                    offersText.setText(String.format(context.getResources().getString(R.string.you_want_to_share_offer), "" + selectedCount, ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        ImageView imageview_giftIcon = (ImageView) findViewById(R.id.iv_gift_icon);
        tintDrawable(imageview_giftIcon.getDrawable());

        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        tintDrawable(sendButton.getBackground());

        TextView title = (TextView) findViewById(R.id.tv_title);
        tintText(title);

        offersText = (TextView) findViewById(R.id.tv_offers_sel_desc);
        tintText(offersText);

        emailField = (EditText) findViewById(R.id.et_share_email);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        remainingNote = (TextView) findViewById(R.id.tv_remainig_note);

        tintDrawable(cancelButton.getBackground());

        updateOfferText();
    }

    private void updateRemainingNote() {
        try {
            // With a maximum of 5 and 2 shares, remaining is 3 and the multi note is used; 1 share
            // of 5 gives the single note; 3 of 4 leaves 1 and gives the remaining variant. Any
            // other case, including 0 shares or 1 share with 1 or fewer left, uses the first-time
            // note, which shows only the maximum.
            int remaining = merchant.getCustomer().getMax_number_allowed_shares() - merchant.getCustomer().getTotal_shares();
            int shares = merchant.getCustomer().getTotal_shares();

            if (shares == 1 && remaining > 1)
                remainingNote.setText(String.format(context.getResources().getString(R.string.you_haved_pinged_single), merchant.getCustomer().getTotal_shares() + "", remaining + "").replace("  ", " "));
            else if (shares > 1 && remaining > 1)
                remainingNote.setText(String.format(context.getResources().getString(R.string.you_haved_pinged_multi), merchant.getCustomer().getTotal_shares() + "", remaining + "").replace("  ", " "));
            else if (shares > 1 && remaining <= 1)
                remainingNote.setText(String.format(context.getResources().getString(R.string.you_haved_pinged_multi_remaing), merchant.getCustomer().getTotal_shares() + "", remaining + "").replace("  ", " "));
            else
                remainingNote.setText(String.format(context.getResources().getString(R.string.frist_time_ping), merchant.getCustomer().getMax_number_allowed_shares() + "").replace("  ", " "));

        } catch (Exception e) {
            // A null merchant or customer lands here, leaving the note as the layout set it.
            e.printStackTrace();
        }
    }

    private void confirmShare() {
        new ConfirmDialog(
                context,
                String.format(context.getResources().getString(R.string.are_you_sure_you_want_to_share), selectedCount + ""),
                emailField.getText().toString().trim(),
                new ShareConfirmListener(this)).show();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            cancel();
            if (merchant != null) {
                AnalyticsEventJsonHandler.logEvent(context, "Ping Card", "click_close", "{\"merchant_id\":\"" + merchant.getId() + "\"}", false);
            }
        } else if (v == sendButton) {
            // Checks run in order: empty, same as the user's own stored email, then format; only a
            // well-formed address reaches the confirmation.
            if (emailField.getText().toString().trim().equals("")) {
                new ErrorDialog(context, context.getResources().getString(R.string.please_enter_email)).show();
            } else if (emailField.getText().toString().trim().equals((UserPreferences.getEmail(context)))) {
                new ErrorDialog(context, context.getResources().getString(R.string.cant_share_with_you)).show();
            } else {
                if (isValidEmail(emailField.getText().toString().trim())) {
                    confirmShare();
                } else {
                    new ErrorDialog(context, context.getResources().getString(R.string.enter_valid_email)).show();
                }
            }
            // The click_ping event is logged on every send click, whether or not the checks
            // passed.
            if (merchant != null) {
                AnalyticsEventJsonHandler.logEvent(context, "Ping Card", "click_ping", "{\"merchant_id\":\"" + merchant.getId() + "\"}", false);
            }
        } else if (v == cancelButton) {
            if (merchant != null) {
                AnalyticsEventJsonHandler.logEvent(context, "Ping Card", "click_cancel", "{\"merchant_id\":\"" + merchant.getId() + "\"}", false);
            }
            cancel();
        }
    }

    public interface ShareListener {
        void onShare(String email, HashMap<Long, Integer> offerQuantity);
    }
}
