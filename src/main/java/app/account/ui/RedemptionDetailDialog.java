/*
 * Shows one redemption in a modal dialog: merchant, outlet, reference code, redemption time,
 * savings with currency, and the merchant logo. The constructor inflates the layout and builds the
 * date and number formatters. It then calls bindViews before populateViews, because the views must
 * be found before text is set, and formatDate needs the formatters. The close icon is the only
 * view this class registers for clicks. Populating the dialog also logs two analytics events.
 */
package app.account.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.RedemptionHistoryModel;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.scbentertainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
class RedemptionDetailDialog extends Dialog implements View.OnClickListener {

    private TextView merchantName;

    private TextView referenceCodeView;

    private TextView outletName;

    private TextView redeemedDateView;

    private TextView redeemedPriceView;

    private ImageView merchantIcon;

    private ImageView closeButton;

    /**
     * Parses the server timestamp. Z reads a numeric offset such as +0800, and any text it cannot
     * parse makes formatDate return an empty string.
     */
    private SimpleDateFormat dateFormat;
    private RedemptionHistoryModel.Redemption redemption;
    private Context context;
    /**
     * Reused by every formatDate call; setTime overwrites it, and the fields it reports are in the
     * device's default time zone.
     */
    private Calendar calendar;
    private DecimalFormat amountFormat;
    /**
     * Indexed by Calendar.MONTH, which is zero-based, so the array needs twelve entries with
     * January at index 0.
     */
    private String[] monthNames;

    /**
     * constructor
     *
     * @param context    to create dialog
     * @param redemption instance
     */
    RedemptionDetailDialog(Context context, RedemptionHistoryModel.Redemption redemption) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.layout_dialog_redemption_detail);
        this.context = context;
        this.redemption = redemption;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        calendar = Calendar.getInstance();
        monthNames = context.getResources().getStringArray(R.array.months_name_array);
        //Decimal format
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        // Pattern "00" pads to two digits, so 7 becomes "07"; English symbols keep ASCII digits
        // whatever the device locale.
        amountFormat = new DecimalFormat("00", symbols);
        bindViews();
        populateViews();
    }

    /**
     * Format date from server to as string.
     *
     * @param dateString date as string from server.
     * @return formated as date string.
     */
    private String formatDate(String dateString) {
        try {
            //Get date from the string
            Date date = dateFormat.parse(dateString);
            calendar.setTime(date);
            // Chinese layout gives the year with its suffix, the month name, the unpadded day with
            // its suffix, then the time. Any other language value, including null, takes the
            // day-month-year branch.
            if (AppPreferences.getSystemLanguage(context) != null &&
                    AppPreferences.getSystemLanguage(context).equals("cn")) {

                return String.format(Locale.getDefault(),
                        "%s%s %s %s%s, %s:%s",
                        calendar.get(Calendar.YEAR),
                        context.getResources().getString(R.string.year_cn_title),
                        monthNames[calendar.get(Calendar.MONTH)],
                        calendar.get(Calendar.DATE),
                        context.getResources().getString(R.string.day_cn_title),
                        amountFormat.format(calendar.get(Calendar.HOUR_OF_DAY)),
                        amountFormat.format(calendar.get(Calendar.MINUTE)));
            } else {
                // For day 5, month index 2, hour 9 and minute 4 this yields "05 M Y, 09:04", where
                // M is monthNames[2] and Y is the four-digit year.
                return String.format(Locale.getDefault(),
                        "%s %s %s, %s:%s",
                        amountFormat.format(calendar.get(Calendar.DATE)),
                        monthNames[calendar.get(Calendar.MONTH)],
                        calendar.get(Calendar.YEAR),
                        amountFormat.format(calendar.get(Calendar.HOUR_OF_DAY)),
                        amountFormat.format(calendar.get(Calendar.MINUTE)));
            }
        } catch (Exception e) {
            // Any parse or lookup failure, including a null dateString, leaves the date view blank
            // instead of breaking the dialog.
            return "";
        }

    }

    /**
     * Populate data on to view.
     */
    private void populateViews() {

        // All steps share one try, so an exception in any step, such as a null redemption, leaves
        // the later views unset and skips both analytics events.
        try {
            referenceCodeView.setText(redemption.getCode());
            merchantName.setText(redemption.getMerchant());
            outletName.setText(redemption.getOutlet());
            redeemedDateView.setText(formatDate(redemption.getDate()));
            // Savings are shown as getSavings returns them, after the user's currency name and a
            // space.
            redeemedPriceView.setText(String.format("%s %s", UserPreferences.getCurrencyName(context), redemption.getSavings()));
            loadLogo(redemption.getLogoUrl());

            AnalyticsEventJsonHandler.logEvent(context, "RedemptionHistoryItem", "redeemption_success", "{\"merchant_id\":\"" + redemption.getMerchantId() + "\",\"outlet_id\":\"" + redemption.getOutletId() + "\"}", true);
            AnalyticsEventJsonHandler.logEvent(context, "Redemption History", "redempton_card", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after setContentView, since findViewById searches the dialog's content; the close
     * icon is routed to this dialog's onClick.
     */
    private void bindViews() {
        merchantName = (TextView) findViewById(R.id.textview_merchnet_name);
        referenceCodeView = (TextView) findViewById(R.id.textview_referecne_no);
        outletName = (TextView) findViewById(R.id.textview_outlet_name);
        redeemedDateView = (TextView) findViewById(R.id.textview_redeemed_date);
        redeemedPriceView = (TextView) findViewById(R.id.textview_redeemed_price);
        merchantIcon = (ImageView) findViewById(R.id.imageview_marchent_icon);
        closeButton = (ImageView) findViewById(R.id.closeImageView);
        closeButton.setOnClickListener(this);
    }

    /**
     * Load logo form server to the space.
     *
     * @param logoUrl merchant logo.
     */
    private void loadLogo(String logoUrl) {
        // Options are rebuilt on each call. A null or empty URL, or a failed load, shows the
        // launcher icon. Results are cached in memory and on disk. RGB_565 uses two bytes per
        // pixel, the image is decoded without scaling, and it fades in over 300 ms.
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.ic_launcher);
        optionsBuilder.showImageOnFail(R.drawable.ic_launcher);
        optionsBuilder.considerExifParams(true);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.imageScaleType(ImageScaleType.NONE);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.displayer(new FadeInBitmapDisplayer(300));
        DisplayImageOptions displayOptions = optionsBuilder.build();
        imageLoader.displayImage(logoUrl, merchantIcon, displayOptions);
    }

    @Override
    public void onClick(View view) {
        // cancel also notifies any cancel listener before dismissing.
        if (view == closeButton) {
            cancel();
        }
    }
}
