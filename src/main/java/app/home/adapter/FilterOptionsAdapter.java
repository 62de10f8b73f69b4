/*
 * Shows a flat list of filter rows and records the user's choices on the row models. Row type 0 is
 * a section title. Type 1 is a "more" row that opens a FilterDialog over that section's options,
 * looked up in sectionMap by section name, and shows the chosen summary. Other types are option
 * rows with yes/no boxes or one selector box, plus an icon. Clickable views carry their row
 * position and holder in two view tags set during binding, which onClick reads back. The getters
 * read sectionMap while clicks update items, so a check shows up in getCheckedItems only when both
 * hold the same model objects.
 */
package app.home.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.FilterDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * <pre>
 *     RecyclerView.Adapter for displaying filter options as section headers followed by
 *     filters
 * </pre>
 */
public class FilterOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    List<ModelFilterOptionsItem> items = new ArrayList<>(); // rows of the list: section rows and their option rows
    /**
     * Loader and display options are created lazily on the first loadImage call and then reused
     * for every row.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Activity activity;
    private LinkedHashMap<String, ArrayList<ModelFilterOptionsItem>> sectionMap; // section name to its options, in insertion order

    private final int firstValueTagKey;   // to pass position in onClick
    private final int secondValueTagKey;    // to pass holder in onClick

    public FilterOptionsAdapter(Activity context) {
        this.activity = context;
        // Resource ids serve as tag keys because View.setTag(int, Object) requires an application
        // resource id as the key.
        this.firstValueTagKey = R.id.tag_first_value;
        this.secondValueTagKey = R.id.tag_second_value;

    }

    /*
     * Loads image while supplying this as a ImageLoaderListener
     * to our provided listener
     */
    final void loadImage(ImageView iv, String imageUrl) {
        if (imageLoader == null)
            imageLoader = ImageLoader.getInstance();

        if (displayOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // A zero loading image and resetViewBeforeLoading clear a recycled view, so it does
            // not show the previous row's icon while the new one loads.
            builder.showImageOnLoading(0);
            builder.cacheInMemory(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.NONE);
            // RGB_565 stores 2 bytes per pixel instead of 4, halving icon memory at the cost of
            // alpha.
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            builder.cacheOnDisk(true);
            builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100));
            this.displayOptions = builder.build();
        }
        // A null or empty URL starts no load, so the view keeps what binding left it: hidden with
        // no drawable. TagFallbackImageListener calls back into this method with the alternate
        // URL.
        if (imageUrl != null && !imageUrl.equalsIgnoreCase(""))
            imageLoader.displayImage(imageUrl, iv, displayOptions, new TagFallbackImageListener(this));
    }

    private void showFilterDialog(int position) {
        // The dialog gets every option of the row's section, the row model and a callback tied to
        // this position, which writes the result back into items.
        FilterDialog dialog = new FilterDialog(activity, position, sectionMap.get(items.get(position).getSection_name()), items.get(position), new FilterOptionCallback(this, position));
        dialog.show();
    }

    /**
     * Returns every option of every section.
     */
    public List<ModelFilterOptionsItem> getSelectedItems() {
        // Sections are walked in the map's insertion order; if no map has been set, the result is
        // an empty list.
        List<ModelFilterOptionsItem> listModelFilteroptiomItem = new ArrayList<>();
        if (sectionMap != null) {
            Set<String> set = sectionMap.keySet();

            for (String key : set) {
                listModelFilteroptiomItem.addAll(sectionMap.get(key));
            }
        }
        return listModelFilteroptiomItem;
    }

    public void setSectionMap(LinkedHashMap<String, ArrayList<ModelFilterOptionsItem>> sectionMap) {
        this.sectionMap = sectionMap;
    }

    public void setItems(List<ModelFilterOptionsItem> items) {
        // The given list reference is stored as is and becomes the rows that are displayed and
        // updated by clicks.
        this.items = items;
    }

    /**
     * Returns the options of all sections that are checked as yes, no or selected.
     */
    public List<ModelFilterOptionsItem> getCheckedItems() {
        List<ModelFilterOptionsItem> cheackedList = new ArrayList<>();
        if (sectionMap != null) {
            Set<String> set = sectionMap.keySet();
            for (String key : set) {
                ArrayList<ModelFilterOptionsItem> inner = sectionMap.get(key);
                for (ModelFilterOptionsItem item : inner) {
                    // An option counts when any of its three flags is set, one for each kind of
                    // box an option row can show.
                    if (item.isNoSelected() || item.isYesSelected() || item.isOptionSelected()) {
                        cheackedList.add(item);
                    }
                }
            }
        }
        return cheackedList;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // The model's row type is used directly as the view type, and onCreateViewHolder maps it
        // to a layout.
        return items.get(position).getRowType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any error while binding is printed, and the row may be left partly bound.
        try {
            if (getItemViewType(position) == 0) {   //if row type is separator
                ((SeparatorViewHolder) holder).titleView.setText(items.get(position).getSection_name());
            } else if (getItemViewType(position) == 1) { //if row type is more screen
                ((MoreViewHolder) holder).titleView.setText(items.get(position).getName());
                // Only a non-empty summary made visible here replaces the text; otherwise the
                // localized "all" string is shown.
                if (items.get(position).getSelectedValuesString() != null && !items.get(position).getSelectedValuesString().equals("")) {
                    ((MoreViewHolder) holder).selectedView.setVisibility(View.VISIBLE);
                    ((MoreViewHolder) holder).selectedView.setText(items.get(position).getSelectedValuesString());
                } else {
                    ((MoreViewHolder) holder).selectedView.setText(activity.getResources().getString(R.string.all));
                }
                ((MoreViewHolder) holder).itemView.setTag(firstValueTagKey, position);
                ((MoreViewHolder) holder).itemView.setTag(secondValueTagKey, holder);
            } else { // if row type is another then set all values of elements and have listener on it.
                ((FilterViewHolder) holder).nameView.setText(items.get(position).getName());
                ((FilterViewHolder) holder).yesBox.setVisibility(View.GONE);
                ((FilterViewHolder) holder).noBox.setVisibility(View.GONE);
                ((FilterViewHolder) holder).selectorBox.setVisibility(View.GONE);
                ((FilterViewHolder) holder).nameView.setText("");
                ((FilterViewHolder) holder).logoView.setTag(R.id.attr_img, null);
                ((FilterViewHolder) holder).logoView.setVisibility(View.GONE);
                ((FilterViewHolder) holder).logoView.setImageDrawable(null);
                ((FilterViewHolder) holder).yesBox.setChecked(false);
                ((FilterViewHolder) holder).noBox.setChecked(false);
                ((FilterViewHolder) holder).selectorBox.setChecked(false);

                // By this point every box is hidden and unchecked and the logo is cleared, so a
                // recycled holder keeps nothing from its previous row. Types 1, 2 and 4 show only
                // the selector box, type 3 shows only yes and no, and any other type shows no box.
                if (items.get(position).getSelection_type() == 1) {
                    ((FilterViewHolder) holder).selectorBox.setVisibility(View.VISIBLE);
                } else if (items.get(position).getSelection_type() == 2) {
                    ((FilterViewHolder) holder).selectorBox.setVisibility(View.VISIBLE);
                } else if (items.get(position).getSelection_type() == 3) { // shows the yes and no boxes
                    ((FilterViewHolder) holder).selectorBox.setVisibility(View.GONE);
                    ((FilterViewHolder) holder).yesBox.setVisibility(View.VISIBLE);
                    ((FilterViewHolder) holder).noBox.setVisibility(View.VISIBLE);
                } else if (items.get(position).getSelection_type() == 4) {
                    ((FilterViewHolder) holder).selectorBox.setVisibility(View.VISIBLE);
                }
                (((FilterViewHolder) holder)).nameView.setText(items.get(position).getName());
                ((FilterViewHolder) holder).logoView.setTag(R.id.attr_img, items.get(position).getImage_url());

                // A non-empty key wins, and the icon URL is made by formatting the key into the
                // filter icon URL format. The image URL stored in the attr_img tag above is loaded
                // directly only when there is no key; otherwise it is the fallback
                // TagFallbackImageListener tries if the keyed load fails.
                if (items.get(position).getKey() != null && !items.get(position).getKey().equals("")) {
                    loadImage(((FilterViewHolder) holder).logoView, String.format(Locale.ENGLISH, ApiConstants.getFilterIconUrlFormat(), items.get(position).getKey()));
                } else if (items.get(position).getImage_url() != null && !items.get(position).getImage_url().equals("")) {
                    loadImage(((FilterViewHolder) holder).logoView, items.get(position).getImage_url());
                }
                // Boxes are only ever set to true here; clearing them relies on the reset above.
                if (items.get(position).isYesSelected()) {
                    (((FilterViewHolder) holder)).yesBox.setChecked(true);
                }
                if (items.get(position).isNoSelected()) {
                    ((FilterViewHolder) holder).noBox.setChecked(true);
                }
                if (items.get(position).isOptionSelected()) {
                    (((FilterViewHolder) holder)).selectorBox.setChecked(true);
                }
                ((FilterViewHolder) holder).yesBox.setTag(firstValueTagKey, position);
                ((FilterViewHolder) holder).yesBox.setTag(secondValueTagKey, holder);
                ((FilterViewHolder) holder).noBox.setTag(firstValueTagKey, position);
                ((FilterViewHolder) holder).noBox.setTag(secondValueTagKey, holder);
                ((FilterViewHolder) holder).selectorBox.setTag(firstValueTagKey, position);
                ((FilterViewHolder) holder).selectorBox.setTag(secondValueTagKey, holder);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.rl_more_con) {
                // Position and holder come from the tags written at the last bind of this view,
                // not from a lookup at click time.
                int pos = Integer.valueOf(view.getTag(firstValueTagKey).toString());
                showFilterDialog(pos);
            } else {
                int pos = Integer.valueOf(view.getTag(firstValueTagKey).toString());
                FilterOptionsAdapter.FilterViewHolder holder = (FilterViewHolder) view.getTag(secondValueTagKey);

                // Yes and no exclude each other. Checking one unchecks the other box and clears
                // its flag, while unchecking leaves the other box alone. Example: with yes
                // checked, clicking no gives no=true and yes=false.
                if (view.getId() == R.id.cb_filter_yes) {
                    boolean checked = ((CheckBox) view).isChecked();
                    items.get(pos).setIsYesSelected(checked);
                    if (checked) {
                        holder.noBox.setChecked(false);
                        items.get(pos).setIsNoSelected(false);
                    }
                } else if (view.getId() == R.id.cb_filter_no) {
                    boolean checked = ((CheckBox) view).isChecked();
                    items.get(pos).setIsNoSelected(checked);
                    if (checked) {
                        holder.yesBox.setChecked(false);
                        items.get(pos).setIsYesSelected(false);
                    }
                } else if (view.getId() == R.id.cb_filter_selector) {
                    // The selector flag simply mirrors the box state, with no link to other rows.
                    boolean checked = ((AppCompatCheckBox) view).isChecked();
                    items.get(pos).setIsOptionSelected(checked);
                }
            }

        } catch (Exception ex) {
            // A failed click is logged and the model is left as it was before the failing step.
            Logger.error(ex.toString());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // These branches must match getItemViewType: 0 and 1 have their own layouts, and every
        // other value, including an unknown one, gets the option layout.
        if (viewType == 0) {// separator
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sperator_blue_tv, parent, false);
            vh = new FilterOptionsAdapter.SeparatorViewHolder(v);
        } else if (viewType == 1) {//more section
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_filter_more_sperator, parent, false);
            vh = new FilterOptionsAdapter.MoreViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            vh = new FilterOptionsAdapter.FilterViewHolder(v);
        }

        return vh;
    }

    public class SeparatorViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        SeparatorViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_sperater);
        }
    }

    /**
     * Listeners are attached once per holder rather than on every bind, and all point to the
     * adapter, which tells the boxes apart by view id.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBox yesBox, noBox;
        private AppCompatCheckBox selectorBox;
        ImageView logoView;

        FilterViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_filter_name);
            this.yesBox = (CheckBox) itemView.findViewById(R.id.cb_filter_yes);
            this.noBox = (CheckBox) itemView.findViewById(R.id.cb_filter_no);
            this.yesBox.setOnClickListener(FilterOptionsAdapter.this);
            this.noBox.setOnClickListener(FilterOptionsAdapter.this);
            this.logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
            this.selectorBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_filter_selector);
            this.selectorBox.setOnClickListener(FilterOptionsAdapter.this);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        private TextView selectedView;
        /**
         * Holds the same root view as the inherited itemView field, which it hides; the click
         * listener and tags are set on this view.
         */
        public View itemView;

        MoreViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.titleView = (TextView) itemView.findViewById(R.id.tv_more_title);
            this.selectedView = (TextView) itemView.findViewById(R.id.tv_more_selected);
            this.itemView.setOnClickListener(FilterOptionsAdapter.this);
        }

    }
}
