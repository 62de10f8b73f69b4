/*
 * List adapter that shows purchases held as JSON objects, one row each with name, price, a
 * day/month/year date and the currency name read once from user preferences at construction.
 * setPurchases only stores the list reference, so the caller has to call notifyDataSetChanged for
 * the list to refresh; a null list counts as empty. Rows reuse a PurchaseHolder kept in the view
 * tag.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.scbentertainer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class PurchaseAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<JSONObject> purchases;
    private LayoutInflater inflater;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private String currency;

    public PurchaseAdapter(Context context) {
        this.context = context;

        // Parses timestamps in the form yyyy-MM-dd'T'HH:mm:ss followed by a time-zone text. The
        // format and calendar are created once and reused for every row rather than per call.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.ENGLISH);
        calendar = Calendar.getInstance();

        currency = UserPreferences.getCurrencyName(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reads the date key, parses it and rebuilds it as day/month/year without zero padding.
     * Calendar.MONTH is zero-based, so month index 2 prints as 3. The calendar uses the device
     * time zone, so the day can differ from the day in the string's own zone. A missing key or
     * unparseable text returns an empty string.
     */
    private String formatDate(JSONObject jsonObject) {
        try {
            String purchaseDate = jsonObject.getString("date");
            Date dateTime = dateFormat.parse(purchaseDate);
            calendar.setTime(dateTime);

            String formattedDate = calendar.get(Calendar.DAY_OF_MONTH) + "/" +
                    (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);

            return formattedDate;
        } catch (Exception e) {
            e.getStackTrace();
            return "";
        }
    }

    public void setPurchases(ArrayList<JSONObject> purchases) {
        this.purchases = purchases;
    }

    @Override
    public int getCount() {
        return null != purchases ? purchases.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        PurchaseHolder holder;
        if (null == v) {
            v = inflater.inflate(R.layout.layout_item_purchase, null);
            holder = new PurchaseHolder();

            holder.nameView = (TextView) v.findViewById(R.id.tv_purchased_offer_name);
            holder.dateView = (TextView) v.findViewById(R.id.tv_purchase_offer_date);
            holder.currencyView = (TextView) v.findViewById(R.id.tv_purchase_offer_currency);
            holder.priceView = (TextView) v.findViewById(R.id.tv_purchase_offer_price);

            v.setTag(holder);
        } else {
            // A recycled row is blanked first because price and date are written only when their
            // keys exist; without this, a row lacking them would show the previous purchase's
            // values.
            holder = (PurchaseHolder) v.getTag();

            holder.nameView.setText("");
            holder.dateView.setText("");
            holder.currencyView.setText("");
            holder.priceView.setText("");
        }

        // A JSON error stops filling the row but still returns it, with whatever fields were
        // already set.
        try {

            if (purchases.get(position).has("name")) {
                holder.nameView.setText(purchases.get(position).getString("name"));
            } else {
                holder.nameView.setText("");
            }

            if (purchases.get(position).has("price")) {
                holder.priceView.setText(purchases.get(position).getString("price"));
            }

            if (purchases.get(position).has("date")) {
                holder.dateView.setText(formatDate(purchases.get(position)));
            }

            holder.currencyView.setText(currency);
        } catch (Exception e) {
            e.getStackTrace();
        }

        return v;
    }

    public class PurchaseHolder {
        TextView nameView;
        TextView dateView;
        TextView currencyView;
        TextView priceView;
    }

}
