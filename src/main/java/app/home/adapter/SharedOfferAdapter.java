/*
 * List adapter for shared offers: each row shows the offer name, a localized valid-until line, a
 * category icon and the merchant's small logo loaded through the universal image loader. setOffers
 * copies the given offers into the adapter's own list and refreshes, so later changes to the
 * caller's list are not seen; the argument must not be null. The constructor prepares everything
 * the rows reuse (date parser, calendar, month names and image display options), and getView only
 * fills a new or recycled row.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.CategoryStore;
import com.zalmefen.connect.models.ModelConfigApiResult;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.scbentertainer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SharedOfferAdapter extends BaseAdapter {

    private Context context;
    private List<ModelConfigApiResult.ModelSharedOffer> offers;

    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    /**
     * Indexed by the zero-based Calendar.MONTH, so the resource array needs twelve entries in
     * month order.
     */
    private String[] monthNames;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public SharedOfferAdapter(Context context) {
        this.context = context;

        offers = new ArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.ENGLISH);
        calendar = Calendar.getInstance(Locale.ENGLISH);

        monthNames = context.getResources().getStringArray(R.array.months_name_array);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = ImageLoader.getInstance();

        // Logos are cached in memory and on disk, decoded as RGB_565, shown unscaled with a 100 ms
        // fade, left blank while loading and replaced by a fallback drawable on failure.
        // resetViewBeforeLoading clears a recycled view before each load.
        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        displayOptionsBuilder.showImageOnFail(R.drawable.entertainer_smile_small_padding);
        displayOptionsBuilder.showImageOnLoading(0);
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.resetViewBeforeLoading(true);
        displayOptionsBuilder.imageScaleType(ImageScaleType.NONE);
        displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptionsBuilder.cacheOnDisk(true);
        displayOptionsBuilder.displayer(new FadeInBitmapDisplayer(100));
        displayOptions = displayOptionsBuilder.build();
    }

    /**
     * Parses the offer's end date and formats it in one of two layouts, chosen by the stored
     * system language. For cn the layout is valid_until, year plus year suffix, month name, day
     * plus day suffix; otherwise it is valid_until, day, month name, year. For example, day 7 in
     * month index 0 gives the valid_until text, 7, monthNames[0] and the year. Any failure, such
     * as a parse error, returns an empty string.
     */
    private String formatValidUntil(String date) {
        try {
            Date dateTime = dateFormat.parse(date);
            calendar.setTime(dateTime);
            if (AppPreferences.getSystemLanguage(context) != null &&
                    AppPreferences.getSystemLanguage(context).equals("cn")) {
                return String.format(Locale.getDefault(), "%s %s%s %s %s%s",
                        context.getResources().getString(R.string.valid_until),
                        calendar.get(Calendar.YEAR), context.getResources().getString(R.string.year_cn_title),
                        monthNames[calendar.get(Calendar.MONTH)], calendar.get(Calendar.DAY_OF_MONTH),
                        context.getResources().getString(R.string.day_cn_title));

            } else {
                return String.format(Locale.getDefault(), "%s %s %s %s", context.getResources().getString(R.string.valid_until),
                        calendar.get(Calendar.DAY_OF_MONTH), monthNames[calendar.get(Calendar.MONTH)], calendar.get(Calendar.YEAR));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null category leaves the icon as it was; otherwise the image that CategoryStore gives for
     * the category is shown through AppHelper.
     */
    private void loadLogo(ImageView categoryIconImageView, String value) {
        if (null != value) {
            AppHelper.displayImage(categoryIconImageView, CategoryStore.getImage(value));
        }
    }

    public void setOffers(List<ModelConfigApiResult.ModelSharedOffer> sharedOffers) {
        offers.clear();
        offers.addAll(sharedOffers);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return offers != null ? offers.size() : 0;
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
    public View getView(int position, View v, ViewGroup parent) {

        SharedOfferHolder holder;
        if (null == v) {
            v = inflater.inflate(R.layout.layout_item_shared_offer, parent, false);
            holder = new SharedOfferHolder();

            holder.merchantLogo = (ImageView) v.findViewById(R.id.iv_merchent);
            holder.categoryIcon = (ImageView) v.findViewById(R.id.imageview_offer_item_catogory_icon);
            holder.offerName = (TextView) v.findViewById(R.id.textview_offer_name);
            holder.redeemDate = (TextView) v.findViewById(R.id.textview_offers_redeem_date_time);

            v.setTag(holder);
        } else {
            holder = (SharedOfferHolder) v.getTag();
            // The merchant logo of a recycled row is cleared first, since a row without a logo URL
            // never starts a load and would otherwise keep the previous offer's logo.
            holder.merchantLogo.setImageDrawable(null);
        }

        try {
            if (offers.get(position).getOffer_name() != null){
                holder.offerName.setText(offers.get(position).getOffer_name());
            } else {
                holder.offerName.setText("");
            }


            // Name and date are always written, empty when missing, so recycled rows never show
            // stale text.
            if (offers.get(position).getOffer_valid_to() != null) {
                holder.redeemDate.setText(formatValidUntil(offers.get(position).getOffer_valid_to()));
            } else {
                holder.redeemDate.setText("");
            }


            loadLogo(holder.categoryIcon, offers.get(position).getCategory());

            if (offers.get(position).getLogoSmallUrl() != null) {
                imageLoader.displayImage(offers.get(position).getLogoSmallUrl(), holder.merchantLogo, displayOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private class SharedOfferHolder {
        ImageView merchantLogo;
        ImageView categoryIcon;
        TextView offerName;
        TextView redeemDate;
    }

}
