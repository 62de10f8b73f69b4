/*
 * Backs a popup list of JSON objects, showing each one's "translated_currency" string and marking
 * at most one row as selected. The list is held by reference, not copied. setSelectedPosition
 * stores the chosen index and redraws the list, so getView paints that row light gray with its
 * icon selected and the other rows transparent.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CountryPopupAdapter extends BaseAdapter {

    private ArrayList<JSONObject> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected, and an index outside the list also highlights nothing.
     */
    private int selectedPosition = -1;

    public CountryPopupAdapter(Context context, ArrayList<JSONObject> continents) {
        this.items = continents;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Without this refresh, visible rows keep the old highlight until they are scrolled and
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CountryViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_countries_popup_list_item, null);
            holder = new CountryViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.textview_countryname);
            holder.flagView = (ImageView) view.findViewById(R.id.imageview_selected_city);
            view.setTag(holder);
        } else {
            // A recycled view still holds the previous row's text, selection and background, so
            // those are cleared before the new data is applied.
            holder = (CountryViewHolder) view.getTag();
            holder.nameView.setText("");
            holder.flagView.setSelected(false);
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        try {
            // getString throws if the key is missing, which skips the highlight step below, so a
            // recycled row keeps the cleared values.
            holder.nameView.setText(items.get(i).getString("translated_currency"));

            // Example: after setSelectedPosition(2), row 2 turns LTGRAY with a selected icon while
            // rows 0, 1 and 3 stay transparent.
            if (selectedPosition != -1 && selectedPosition == i) {
                holder.flagView.setSelected(true);
                view.setBackgroundColor(Color.LTGRAY);
            } else {
                holder.flagView.setSelected(false);
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    class CountryViewHolder {
        public TextView nameView;
        public ImageView flagView;
    }
}
