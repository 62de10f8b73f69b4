/*
 * Feeds an ExpandableListView with redemption history. The constructor pulls the month list from
 * the model; groups map to months and children to each month's redemptions. Child rows load the
 * logo through Universal Image Loader with the options built once here, format the savings and tag
 * the share button with its redemption. A share tap reaches the caller's ChildClickListener
 * through TagClickListener and ShareForwarder, which adapts the internal ItemListener to it;
 * without a caller listener that field is null.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.RedemptionHistoryModel;
import com.zalmefen.scbentertainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Redemption history grouped by month: one group per month, one child per redemption with the
 * merchant logo, names, savings and a share button.
 */
public class ProductImageHost extends BaseExpandableListAdapter {

    /**
     * Receives the redemption whose share button was tapped.
     */
    public interface ChildClickListener {
        void onRedemptionShare(Object item);
    }

    /**
     * What TagClickListener calls with the tapped view's tag.
     */
    interface ItemListener {
        void onItemClick(Object tag);
    }

    final ItemListener listener;
    private Context context;
    private LayoutInflater inflater;
    private List<RedemptionHistoryModel.MonthWiseRedemption> months;
    private DisplayImageOptions displayOptions;
    /**
     * Groups by three digits with English symbols, so 12345.6 shows as 12,346 on any device
     * locale; no fraction digits are kept and halves round to even.
     */
    private DecimalFormat amountFormat = new DecimalFormat("###,###,###,###", new DecimalFormatSymbols(Locale.ENGLISH));

    public ProductImageHost(Context context, RedemptionHistoryModel history, ChildClickListener childListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null model or null data leaves months null, which getGroupCount reports as zero
        // groups.
        if (history != null && history.getData() != null) {
            months = history.getData().getMonthWiseRedemmptions();
        }
        this.listener = childListener != null ? new ShareForwarder(childListener) : null;
        // Failed loads and empty URIs show the placeholder, and images are cached in memory and on
        // disk. They are decoded unscaled in RGB_565, which has no alpha and takes two bytes per
        // pixel.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.entertainer_smile)
                .showImageForEmptyUri(R.drawable.entertainer_smile)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getGroupCount() {
        return months != null ? months.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This is only called for groups below getGroupCount. A month with no redemption list has
        // no children, so getChild is never reached for it.
        List<RedemptionHistoryModel.Redemption> redemptions = months.get(groupPosition).getRedemptions();
        return redemptions != null ? redemptions.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return months.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return months.get(groupPosition).getRedemptions().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within their group and hasStableIds is false, so the list does not
        // rely on them across data changes.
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
            convertView = inflater.inflate(R.layout.item_redemption_month, parent, false);
        }
        String month = months.get(groupPosition).getMonth();
        ((TextView) convertView.findViewById(R.id.tv_redemption_month)).setText(month != null ? month : "");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_redemption_history, parent, false);
        }
        RedemptionHistoryModel.Redemption redemption = (RedemptionHistoryModel.Redemption) getChild(groupPosition, childPosition);

        ImageView logo = (ImageView) convertView.findViewById(R.id.iv_redemption_logo);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.pb_redemption_logo);
        // The recycled row is cleared first so an old logo or spinner never shows. A null or empty
        // URL leaves the logo blank, and ImageLoadProgressListener is handed this row's spinner
        // for the load.
        progressBar.setVisibility(View.GONE);
        logo.setImageDrawable(null);
        if (redemption.getLogoUrl() != null && !redemption.getLogoUrl().equals("")) {
            ImageLoader.getInstance().displayImage(redemption.getLogoUrl(), logo, displayOptions, new ImageLoadProgressListener(this, progressBar));
        }

        ((TextView) convertView.findViewById(R.id.tv_redemption_merchant)).setText(redemption.getMerchant() != null ? redemption.getMerchant() : "");
        ((TextView) convertView.findViewById(R.id.tv_redemption_outlet)).setText(redemption.getOutlet() != null ? redemption.getOutlet() : "");

        // Savings strictly between 0 and 1 show as 1, the same as in the shared text.
        double savings = redemption.getSavings();
        // For example, 0.4 shows as 1 and 0 as 0, while 2500.7 shows as 2,501.
        String amount = savings > 0 && savings < 1 ? "1" : amountFormat.format(savings);
        ((TextView) convertView.findViewById(R.id.tv_redemption_savings)).setText(String.format(Locale.ENGLISH, "%s %s", UserPreferences.getCurrencyName(context), amount));

        // The share button carries its redemption, which TagClickListener hands to the listener.
        View share = convertView.findViewById(R.id.iv_redemption_share);
        share.setTag(redemption);
        // A new listener is set on each bind, so a recycled button always refers to the redemption
        // just tagged.
        share.setOnClickListener(new TagClickListener(this));
        return convertView;
    }

    private static class ShareForwarder implements ItemListener {
        private final ChildClickListener childListener;

        ShareForwarder(ChildClickListener childListener) {
            this.childListener = childListener;
        }

        @Override
        public void onItemClick(Object tag) {
            // The tag is passed on unchanged; getChildView sets it to the row's Redemption.
            childListener.onRedemptionShare(tag);
        }
    }
}
