/*
 * Backs an ExpandableListView with the user's product sections: groups are sections and children
 * are their products. setItems stores the list and redraws; until then the adapter reports no
 * groups. Group rows show the title and turn an arrow by the expanded flag the list passes in.
 * Child rows show the name and hide an empty description. Ids are positions, and hasStableIds is
 * false.
 */
package app.home.shared.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalmefen.connect.models.ModelMyProductISectionItem;
import com.zalmefen.scbentertainer.R;

import java.util.List;

/**
 * The user's products grouped by section: one group per section, one child per product with its
 * name and description.
 */
public class MyProductsAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * This is null until setItems is called, and setItems accepts null again to empty the list.
     */
    private List<ModelMyProductISectionItem> items;

    public MyProductsAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * The list is kept, not copied, and the rows redraw at once.
     */
    public void setItems(List<ModelMyProductISectionItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the stored list itself, the same object the caller passed in.
     */
    public List<ModelMyProductISectionItem> getItems() {
        return items;
    }

    @Override
    public int getGroupCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This is only asked for groups below getGroupCount. A section with no product list counts
        // as having none, so getChild never runs for it.
        List<ModelMyProductISectionItem.Product> products = items.get(groupPosition).getProducts();
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getProducts().get(childPosition);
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_product_group, parent, false);
        }
        // A null title shows as empty, which overwrites any text left in a recycled row.
        String title = items.get(groupPosition).getTitle();
        ((TextView) convertView.findViewById(R.id.tv_product_group_title)).setText(title != null ? title : "");
        // The arrow follows the list's own expanded state.
        convertView.findViewById(R.id.iv_product_group_arrow).setRotation(isExpanded ? 180f : 0f);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_product_child, parent, false);
        }
        // The cast matches getChild, which returns an element of the section's products.
        ModelMyProductISectionItem.Product product = (ModelMyProductISectionItem.Product) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(product.getName() != null ? product.getName() : "");
        TextView description = (TextView) convertView.findViewById(R.id.tv_product_description);
        // Text and visibility are set in both branches so a recycled row drops the previous
        // product's description, and GONE collapses the empty line.
        if (!TextUtils.isEmpty(product.getDescription())) {
            description.setText(product.getDescription());
            description.setVisibility(View.VISIBLE);
        } else {
            description.setText("");
            description.setVisibility(View.GONE);
        }
        return convertView;
    }
}
