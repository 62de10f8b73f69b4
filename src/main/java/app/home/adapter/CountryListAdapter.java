/*
 * Turns a caller's CountryItemModel list into picker rows, each showing the country name and a
 * selection icon. setCountries and setSelectedPosition both redraw every row at once, so a
 * highlight moved to another row is cleared from the old one. getView reuses recycled rows through
 * a holder kept in the view's tag.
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

import com.zalmefen.connect.models.CountryItemModel;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;

/**
 * Country picker list with at most one highlighted row. A selectedPosition of -1 means no row is
 * selected.
 */
public class CountryListAdapter extends BaseAdapter {
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private ArrayList<CountryItemModel> countries;

    public CountryListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept, not copied. The rows redraw at once.
     */
    public void setCountries(ArrayList<CountryItemModel> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    /**
     * Any value is accepted; one past the end of the list matches no row, so nothing shows as
     * selected.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set the count is 0, so getItem and getView are not asked for rows before
        // setCountries.
        return countries != null ? countries.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        // The holder is made once per inflated row and kept in its tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_countries_list_item, parent, false);
            holder = new CountryViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.textview_countryname);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imageview_selected_city);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        String name = countries.get(position).getName();
        holder.nameText.setText(name != null ? name : "");
        // The selected row gets a light grey background; every other row is reset, which removes
        // a highlight a recycled row may carry.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.selectedIcon.setSelected(true);
            convertView.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.selectedIcon.setSelected(false);
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * Holds one row's views between bindings.
     */
    class CountryViewHolder {
        TextView nameText;
        ImageView selectedIcon;
    }
}
