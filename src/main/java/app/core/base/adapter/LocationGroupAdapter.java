package app.core.base.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalmefen.connect.models.ModelLocationItem;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;

/**
 * Location picker list. Group 0 holds the active locations and has no title; each later group
 * (e.g. locations coming soon) is titled by the matching message in groupTitles. The picked
 * location shows a check mark.
 */
public class LocationGroupAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Titles of the groups after the first, e.g. one "coming soon" message for group 1.
     */
    private ArrayList<String> groupTitles;
    private SparseArray<ArrayList<ModelLocationItem>> locationsByGroup;
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public LocationGroupAdapter(Activity activity, ArrayList<String> groupTitles, SparseArray<ArrayList<ModelLocationItem>> locationsByGroup) {
        this.inflater = LayoutInflater.from(activity);
        this.groupTitles = groupTitles;
        this.locationsByGroup = locationsByGroup;
    }

    /**
     * A childPosition of -1 clears the check mark. The caller redraws the list.
     */
    public void setSelectedChild(int groupPosition, int childPosition) {
        this.selectedGroup = groupPosition;
        this.selectedChild = childPosition;
    }

    /**
     * The language of the listed locations, taken from the first one; null while nothing is
     * listed.
     */
    public String getLanguage() {
        for (int i = 0; i < getGroupCount(); i++) {
            ArrayList<ModelLocationItem> locations = locationsByGroup.valueAt(i);
            if (locations != null && locations.size() > 0) {
                return locations.get(0).getLanguage();
            }
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return locationsByGroup != null ? locationsByGroup.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<ModelLocationItem> locations = locationsByGroup.get(groupPosition);
        return locations != null ? locations.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return locationsByGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return locationsByGroup.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The titles belong to the last groups: with two groups and one title, group 1 gets it and
     * group 0 none.
     */
    private String getGroupTitle(int groupPosition) {
        if (groupTitles == null) {
            return null;
        }
        int index = groupPosition - (getGroupCount() - groupTitles.size());
        return index >= 0 && index < groupTitles.size() ? groupTitles.get(index) : null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_location_group, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_location_group);
        String text = getGroupTitle(groupPosition);
        if (text != null && !text.equals("")) {
            title.setText(text);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setText("");
            title.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_location_child, parent, false);
        }
        ModelLocationItem location = (ModelLocationItem) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_location_name)).setText(location.getName() != null ? location.getName() : "");
        boolean selected = groupPosition == selectedGroup && childPosition == selectedChild;
        convertView.findViewById(R.id.iv_location_selected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
