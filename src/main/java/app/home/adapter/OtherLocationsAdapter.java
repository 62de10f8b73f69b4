/*
 * Adapts a merchant's outlet list to a ListView. The constructor keeps the caller's list and the
 * merchant name. getCount guards against a null list, and getView reuses recycled rows, writes the
 * same merchant name on each one and chooses the area line per outlet. Row ids are positions, so
 * they change if the list is reordered.
 */
package app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.scbentertainer.R;

import java.util.List;

/**
 * One row per outlet of a merchant, in list order: the merchant name over the outlet's name and
 * area.
 */
public class OtherLocationsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ModelOutletItem> outlets;
    private String merchantName;

    public OtherLocationsAdapter(Context context, List<ModelOutletItem> outlets, String merchantName) {
        this.inflater = LayoutInflater.from(context);
        this.outlets = outlets;
        this.merchantName = merchantName;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never calls getItem or getView on it.
        return outlets != null ? outlets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return outlets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, which is why every view below is written on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_other_location, parent, false);
        }
        TextView merchantView = (TextView) convertView.findViewById(R.id.tv_location_merchant);
        TextView outletView = (TextView) convertView.findViewById(R.id.tv_location_outlet);
        TextView areaView = (TextView) convertView.findViewById(R.id.tv_location_area);

        ModelOutletItem outlet = outlets.get(position);
        merchantView.setText(merchantName);
        outletView.setText(outlet.getName() != null ? outlet.getName() : "");
        // The area line shows the neighbourhood, else the readable location, else nothing.
        String area = !TextUtils.isEmpty(outlet.getNeighborhood()) ? outlet.getNeighborhood() : outlet.getHuman_location();
        // The text is cleared and the view set to GONE rather than INVISIBLE, so a recycled row
        // drops the previous outlet's area and an empty line takes no space.
        if (!TextUtils.isEmpty(area)) {
            areaView.setText(area);
            areaView.setVisibility(View.VISIBLE);
        } else {
            areaView.setText("");
            areaView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
