/*
 * Fills a list view with one row per entry of a times response, showing each entry's display name
 * and its ETA divided by 60 as whole minutes. Callers pass new data through setResponse, which
 * also triggers a redraw, and until then the list is empty. Rows are reused through a small view
 * holder that is stored in each row's tag.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmefen.connect.models.CareemTimeResponse;
import com.zalmefen.scbentertainer.R;

public class CareemTimeAdapter extends BaseAdapter {

    private CareemTimeResponse response;
    private LayoutInflater inflater;

    public CareemTimeAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setResponse(CareemTimeResponse response) {
        this.response = response;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null response counts as zero rows, so the list can be attached before any data
        // arrives.
        return response != null ? response.getTimes().size() : 0;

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
        TimeViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_careem_list, viewGroup, false);
            holder = new TimeViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (TimeViewHolder) view.getTag();
            // A reused row is blanked first, so if the bind below fails, the row shows empty text
            // instead of the previous entry's values.
            holder.nameView.setText("");
            holder.timeView.setText("");
        }
        try {
            // Integer division rounds down: an ETA of 150 gives 2, which is shown as "2 Min", and
            // an ETA of 59 shows "0 Min".
            long time = (response.getTimes().get(i).getEta()) / 60L;
            holder.nameView.setText(response.getTimes().get(i).getDisplay_name());
            holder.timeView.setText(String.format("%d Min", time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public class TimeViewHolder {
        public TextView nameView;
        public TextView timeView;
    }
}
