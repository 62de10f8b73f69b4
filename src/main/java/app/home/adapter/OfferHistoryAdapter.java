/*
 * Fills rows of an AdapterView list with shared offer history from offer objects handed in through
 * setOffers. getView inflates a row or reuses one, keeps its child views in an OfferViewHolder
 * stored as the row's tag, then fills in the offer name, the merchant, a pinged-by or pinged-to
 * line, a day/month/year date and two images. Dates pass through formatDate, which converts the
 * server timestamp into the display pattern. The sender and recipient lines use two format strings
 * that the constructor reads from resources once. Any exception while binding is swallowed, so a
 * row can be left partly filled.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.common.CategoryStore;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.models.ModelReceivedOffersApiResult.ModelReceivedOffersObject;
import com.zalmefen.scbentertainer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OfferHistoryAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and never replaced. setOffers copies into it, so later changes to the
     * caller's list do not show until setOffers is called again.
     */
    private List<ModelReceivedOffersObject> offers;
    /**
     * Parses timestamps with a date, a literal T, a time and a trailing zone. Input that does not
     * match makes formatDate return an empty string.
     */
    private SimpleDateFormat inputDateFormat;
    private SimpleDateFormat outputDateFormat;
    private LayoutInflater inflater;

    /**
     * Both strings are used as String.format patterns, with the sender or recipient name as the
     * only argument.
     */
    private String pingedByFormat;
    private String pingedToFormat;

    public OfferHistoryAdapter(Context context) {
        this.offers = new ArrayList<>();
        this.inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.ENGLISH);
        this.outputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        this.pingedByFormat = context.getResources().getString(R.string.pinged_by);
        this.pingedToFormat = context.getResources().getString(R.string.pinged_to);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Parses the raw timestamp with the input pattern and re-renders it as day/month/year. Any
     * parse failure is logged and yields "", so the date cell goes blank instead of failing the
     * whole row.
     */
    private String formatDate(String input) {
        try {
            Date parsedDate = inputDateFormat.parse(input);
            return outputDateFormat.format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null category leaves the icon view untouched, so a reused row keeps whatever icon it
     * showed before.
     */
    private void loadCategoryIcon(ImageView categoryIconView, String category) {
        if (category != null) {
            MiscHelper.displayArgbImage(categoryIconView, CategoryStore.getImage(category));
        }
    }

    @Override
    public int getCount() {
        if (offers != null)
            return offers.size();
        return 0;
    }

    /**
     * Returns null for every position and id 0 for every row, so list callbacks get no item or id
     * from the adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        OfferViewHolder viewHolder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_item_shared_history_offer, parent, false);
            viewHolder = new OfferViewHolder();

            viewHolder.merchantLogoView = (ImageView) convertView.findViewById(R.id.iv_merchent);
            viewHolder.categoryIconView = (ImageView) convertView.findViewById(R.id.imageview_offer_item_catogory_icon);
            viewHolder.offerNameView = (TextView) convertView.findViewById(R.id.textview_offer_name);
            viewHolder.redeemDateView = (TextView) convertView.findViewById(R.id.textview_offers_redeem_date_time);
            viewHolder.merchantNameView = (TextView) convertView.findViewById(R.id.textview_merchent_name);
            viewHolder.dateTimeView = (TextView) convertView.findViewById(R.id.tv_date_time);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (OfferViewHolder) convertView.getTag();
            // Clears the reused logo first, so that a row whose new offer has no logo URL, or
            // whose load is still pending, does not show the previous offer's logo.
            viewHolder.merchantLogoView.setImageDrawable(null);
            viewHolder.merchantLogoView.setImageResource(0);
        }

        try {
            if (offers.get(pos).getOfferName() != null)
                viewHolder.offerNameView.setText(offers.get(pos).getOfferName());
            if (offers.get(pos).getMerchantName() != null)
                viewHolder.merchantNameView.setText(offers.get(pos).getMerchantName());

            // The sender takes precedence over the recipient, and the literal text "null" counts
            // as missing. For example, a sender of "null" and a recipient "A" shows the pinged-to
            // line with A. If both are missing, the line is cleared.
            if (offers.get(pos).getSenderName() != null && !offers.get(pos).getSenderName().equals("null")) {
                viewHolder.redeemDateView.setText(String.format(pingedByFormat, offers.get(pos).getSenderName()));
            } else if (offers.get(pos).getRecipienName() != null && !offers.get(pos).getRecipienName().equals("null")) {
                viewHolder.redeemDateView.setText(String.format(pingedToFormat, offers.get(pos).getRecipienName()));
            } else {
                viewHolder.redeemDateView.setText("");
            }

            if (offers.get(pos).getCreatedDate() != null) {
                viewHolder.dateTimeView.setText(formatDate(offers.get(pos).getCreatedDate()));
            } else {
                viewHolder.dateTimeView.setText("");
            }

            if (offers.get(pos).getCategory() != null) {
                loadCategoryIcon(viewHolder.categoryIconView, offers.get(pos).getCategory());
            }

            if (offers.get(pos).getLogoSmallUrl() != null) {
                MiscHelper.displayRgbImage(viewHolder.merchantLogoView, offers.get(pos).getLogoSmallUrl());
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        return convertView;
    }

    /**
     * Replaces the contents rather than the reference, then tells the list to redraw. A null
     * argument would make addAll throw after the old contents were already cleared.
     */
    public void setOffers(List<ModelReceivedOffersObject> offers) {
        this.offers.clear();
        this.offers.addAll(offers);
        notifyDataSetChanged();
    }

    /**
     * Cached child views of one row, kept in the row's tag so that findViewById runs only when the
     * row is first inflated.
     */
    public class OfferViewHolder {
        TextView redeemDateView;
        TextView merchantNameView;
        TextView offerNameView;
        TextView dateTimeView;
        ImageView merchantLogoView;
        ImageView categoryIconView;
    }
}
