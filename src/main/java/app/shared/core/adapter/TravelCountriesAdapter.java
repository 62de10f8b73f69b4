/*
 * Expandable-list adapter over a list of group keys and a map from each key to mixed child items.
 * Groups appear in the list's order. Each child is drawn by its runtime type: a ModelTravelCountry
 * becomes a name row, and anything else becomes an ad banner whose image loads only for
 * ModelGlobalTravelAds. getChildType makes the same split as getChildView, so a recycled row
 * always has the layout its position needs.
 */
package app.shared.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelGlobalTravelAds;
import com.zalmefen.connect.models.ModelTravelCountry;

import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Travel countries grouped by region, with the ads group ("add_tag") first. Region groups show
 * their name; the ads group has no header and shows one banner per ad.
 */
public class TravelCountriesAdapter extends BaseExpandableListAdapter {

    private static final String ADS_GROUP = "add_tag";
    /**
     * View types for children; Android requires them to lie in 0 to getChildTypeCount() minus one.
     */
    private static final int CHILD_COUNTRY = 0, CHILD_AD = 1;

    private LayoutInflater inflater;
    private String categoryName;
    private List<String> groups = new ArrayList<>();
    /**
     * Keyed by group name; a group with no entry counts as having no children.
     */
    private HashMap<String, List<Object>> children = new HashMap<>();

    public TravelCountriesAdapter(Activity activity, String categoryName) {
        this.inflater = LayoutInflater.from(activity);
        this.categoryName = categoryName;
    }

    /**
     * Copies both collections, so later changes to the caller's lists need another call.
     */
    public void setData(List<String> groups, HashMap<String, List<Object>> children) {
        this.groups = groups != null ? new ArrayList<>(groups) : new ArrayList<String>();
        this.children = children != null ? new HashMap<>(children) : new HashMap<String, List<Object>>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Object> items = children.get(groups.get(groupPosition));
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which matches hasStableIds returning false: ids shift whenever
        // setData changes the data.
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

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Anything that is not a country, null included, is typed as an ad and so gets the ad
        // layout.
        return getChild(groupPosition, childPosition) instanceof ModelTravelCountry ? CHILD_COUNTRY : CHILD_AD;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_travel_region, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_travel_region);
        // The ads group has no visible header.
        if (ADS_GROUP.equals(groups.get(groupPosition))) {
            // The text is cleared too, so a hidden header keeps no stale region name.
            title.setText("");
            title.setVisibility(View.GONE);
        } else {
            title.setText(groups.get(groupPosition));
            // Shown again because the view may be a recycled, hidden ads header.
            title.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object item = getChild(groupPosition, childPosition);
        if (item instanceof ModelTravelCountry) {
            // A non-null convertView has this same child type, so it already holds the country
            // layout.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_travel_country, parent, false);
            }
            // A null name becomes empty text rather than leaving the recycled row's old name.
            String name = ((ModelTravelCountry) item).getName();
            ((TextView) convertView.findViewById(R.id.tv_travel_country)).setText(name != null ? name : "");
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_travel_ad, parent, false);
            }
            ImageView banner = (ImageView) convertView.findViewById(R.id.iv_travel_ad);
            // The category name doubles as the banner's accessibility description.
            banner.setContentDescription(categoryName);
            // Cleared first so a recycled banner never keeps the previous ad's image, which
            // matters above all for non-ad items that load nothing.
            banner.setImageDrawable(null);
            if (item instanceof ModelGlobalTravelAds) {
                AppHelper.displayImage(banner, ((ModelGlobalTravelAds) item).getImage_url());
            }
        }
        return convertView;
    }
}
