/*
 * Backs a list of country names in which at most one row is marked as selected. The caller sets
 * the selected index, and each row's look is recomputed on the next redraw. Rows reuse their views
 * through a tag-held view holder.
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

public class CountryListAdapter2 extends BaseAdapter {
    /**
     * -1 means no row is selected, so every row draws unhighlighted.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private String[] countries;
    private Context context;

    public CountryListAdapter2(Context context, String[] countries) {
        this.context = context;
        this.countries = countries;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * notifyDataSetChanged makes visible rows rebind, so the old highlight clears and the new one
     * appears.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries != null ? countries.length : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;

        // A fresh row is inflated and its child views are cached in a holder on the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_countries_list_item, parent, false);
            holder = new CountryViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.textview_countryname);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imageview_selected_city);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
            // A recycled row still shows its previous country and selection, so both are reset
            // before rebinding.
            holder.nameText.setText("");
            holder.selectedIcon.setSelected(false);
        }

        // Any failure here, such as a position past the array, is swallowed, and the row is
        // returned with whatever it already shows.
        try {
            holder.nameText.setText(countries[position]);

            // The selected row gets a light grey background and a selected icon state. Every other
            // row is set transparent, because a recycled view may carry the highlight.
            if (selectedPosition != -1 && selectedPosition == position) {
                holder.selectedIcon.setSelected(true);
                convertView.setBackgroundColor(Color.LTGRAY);
            } else {
                holder.selectedIcon.setSelected(false);
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception ignored) {

        }

        return convertView;
    }

    class CountryViewHolder {
        public TextView nameText;
        public ImageView selectedIcon;
    }
}
