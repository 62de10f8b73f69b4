/*
 * Drives the home header list: each tile in a section becomes one row, and the row type is chosen
 * from the tile's identifier (messaging, savings, freemium, or an empty placeholder).
 * getItemViewType and onCreateViewHolder map identifiers to view types and layouts, and
 * onBindViewHolder matches the same identifiers again to cast the holder and fill it. The
 * messaging row loads a background picked from the tile, a feature flag with the stored scroll
 * position, or the hour of day, and it can show a random promotion message and an upgrade button.
 * Listeners in the holders write back into the adapter: closing the promotion clears showPromotion
 * and rebinds row 0, and the next arrow calls the listener.
 */
package app.home.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.EnumHomeScreenConstants;
import com.zalmefen.connect.models.ModelHomeScreenInfo;
import com.zalmefen.connect.models.ModelHomeSectionItem;
import com.zalmefen.connect.models.ModelHomeSectionTileItem;
import com.zalmefen.connect.wlutils.FeatureFlags;
import com.zalmefen.scbentertainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import app.callbacks.VoidCallback;
import app.dialog.MessageDialog;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Shared with RemovePromotionListener: once it is false, every later bind of a messaging row
     * hides the promotion text.
     */
    boolean showPromotion = true;
    private ModelHomeSectionItem section;
    private Activity activity;
    private ModelHomeScreenInfo.ModelHomeInfoData homeInfo;
    /**
     * Package-private so NextArrowListener can read it when a click happens; while it is null, the
     * arrow does nothing.
     */
    VoidCallback listener;
    /**
     * Set from outside through setScrollPosition and read only when loadBackground picks the
     * custom header image.
     */
    private int scrollPosition = 0;

    HomeAdapter(Activity activity, ModelHomeSectionItem section, ModelHomeScreenInfo.ModelHomeInfoData homeInfo) {
        this.section = section;
        this.activity = activity;
        this.homeInfo = homeInfo;
    }

    /**
     * Picks an image URI in priority order: the tile's own top image first; then, if
     * customHomeHeader is set, the tall asset for scroll positions 1 or 2 and the small asset
     * otherwise; then a day or night asset for the user's location. Day means hours 7 through 18,
     * so at 6:xx or 19:xx the night image is used.
     */
    private void loadBackground(ImageView imageView, ModelHomeSectionTileItem part){
        try {
            String image = "";
            if (!TextUtils.isEmpty(part.getMainTopImage())){
                 image = part.getMainTopImage();
            }else if (FeatureFlags.customHomeHeader) {
                if (scrollPosition > 0 && scrollPosition < 3)
                    image = "assets://home_bg_tall.jpg";
                else
                    image = "assets://home_bg_small.jpg";
            } else {
                Calendar rightNow = Calendar.getInstance();

                if (rightNow.get(Calendar.HOUR_OF_DAY) > 6 && rightNow.get(Calendar.HOUR_OF_DAY) < 19)
                    image = String.format("assets://backgrounds/loc_day_%s.jpg", UserPreferences.getLocationId(activity));
                else
                    image = String.format("assets://backgrounds/loc_night_%s.jpg", UserPreferences.getLocationId(activity));
            }
            if (image == null || image.equals("")){
                return;
            }

            ImageLoader imageLoader = ImageLoader.getInstance();

            // A failed load shows default_bg, nothing is shown while loading, and a fade of 0
            // makes the image appear at once; memory and disk caching spare repeat binds from
            // loading again.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(0)
                    .showImageOnFail(R.drawable.default_bg)
                    .cacheInMemory(true)
                    .resetViewBeforeLoading(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .cacheOnDisk(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0))
                    .build();

            imageLoader.displayImage(image, imageView, options);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setListener(VoidCallback listener) {
        this.listener = listener;
    }

    public void setScrollPosition(int scrollPosition){
        this.scrollPosition = scrollPosition;
    }

    @Override
    public int getItemCount() {
        // A null section or a null tile list counts as zero rows.
        return section != null && section.getTiles() != null ? section.getTiles().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Identifiers are compared as strings against each constant's toString, and an identifier
        // that matches none of them gives view type 0.
        if (section != null && section.getTiles() != null && section.getTiles().get(position).getIdentifier().equals(EnumHomeScreenConstants.MESSAGING.toString())) {
            return EnumHomeScreenConstants.MESSAGING.toInteger();
        }else     if (section != null && section.getTiles() != null && section.getTiles().get(position).getIdentifier().equals(EnumHomeScreenConstants.SAVINGS.toString())) {
            return EnumHomeScreenConstants.SAVINGS.toInteger();
        }else     if (section != null && section.getTiles() != null && section.getTiles().get(position).getIdentifier().equals(EnumHomeScreenConstants.FREEMIUM.toString())) {
            return EnumHomeScreenConstants.FREEMIUM.toInteger();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This checks the identifier again instead of the view type, so the cast below depends on
        // getItemViewType having matched the same identifier for this position.
        if (section.getTiles().get(position).getIdentifier().equals(EnumHomeScreenConstants.MESSAGING.toString())) {
            PromotionHolder promotionHolder = (PromotionHolder) holder;

           loadBackground(promotionHolder.promotionImage, section.getTiles().get(position));
            if(FeatureFlags.showPromotionMessages && section.getTiles().get(position).getMessages() != null && section.getTiles().get(position).getMessages().size() > 0 && showPromotion){
                ModelHomeSectionTileItem item = section.getTiles().get(position);
                // One message is picked at random on every bind, so the text can change whenever
                // the row is rebound, for example after notifyItemChanged.
                promotionHolder.promotionText.setText(item.getMessages().get(new Random().nextInt(section.getTiles().get(position).getMessages().size())));
                promotionHolder.promotionText.setVisibility(View.VISIBLE);
                if (FeatureFlags.customHomeHeader) {
                    if (!TextUtils.isEmpty(item.getMainTopTextColor()))
                        promotionHolder.promotionText.setTextColor(MiscHelper.parseColorOrDefault(item.getMainTopTextColor(), Color.BLACK));
                    if (!TextUtils.isEmpty(item.getMainTopColor())) {
                        // The second argument is the fallback given to parseColorOrDefault;
                        // 0x99ffffff is white with alpha 0x99.
                        promotionHolder.promotionContainer.setBackgroundColor(MiscHelper.parseColorOrDefault(item.getMainTopColor(), 0x99ffffff));
                    }
                }
            }else {
                // The text is hidden when the flag is off, when there are no messages, or after
                // the user has closed the promotion.
                promotionHolder.promotionText.setVisibility(View.GONE);
            }
            // The title and color are applied only when they are present; otherwise the button
            // keeps its layout defaults or the values from an earlier bind of this holder.
            if(homeInfo != null && homeInfo.getShowUpgradeButton()){
                promotionHolder.upgradeButton.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(homeInfo.getUpgradeBtnTitle())) {
                    promotionHolder.upgradeButton.setText(homeInfo.getUpgradeBtnTitle());
                }
                if(!TextUtils.isEmpty(homeInfo.getUpgradeBtnColor())) {
                    promotionHolder.upgradeButton.setTextColor(MiscHelper.parseColor(homeInfo.getUpgradeBtnColor()));
                }
            }else {
                promotionHolder.upgradeButton.setVisibility(View.GONE);
            }
        } else if (section.getTiles().get(position).getIdentifier().equals(EnumHomeScreenConstants.SAVINGS.toString())) {
            SavingsHolder savingsHolder = (SavingsHolder) holder;
            // When savings are null, the row keeps whatever text it already had.
            if (section.getTiles().get(position).getSavings() != null) {

                // English symbols keep the comma grouping whatever the device locale is, so
                // 1234567 is shown as "1,234,567".
                DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                DecimalFormat formater = new DecimalFormat("###,###,###,###",otherSymbols);

                savingsHolder.savingsThisYear.setText(formater.format(section.getTiles().get(position).getSavings().getSavings_this_year()));
                // A non-empty label from the savings data wins; otherwise the title is built from
                // a string resource filled in with the user's currency.
                if(section.getTiles().get(position).getSavings().getSavings_this_year_label() != null && !section.getTiles().get(position).getSavings().getSavings_this_year_label().equals("")) {
                    savingsHolder.savingsTitle.setText(section.getTiles().get(position).getSavings().getSavings_this_year_label());
                }else {
                    savingsHolder.savingsTitle.setText(String.format(Locale.getDefault(), activity.getResources().getString(R.string.saved_amount_home), UserPreferences.getCurrency(activity)));
                }
                savingsHolder.smilesEarned.setText(formater.format(section.getTiles().get(position).getSavings().getSmiles_earned()));
                savingsHolder.totalOffers.setText(formater.format(section.getTiles().get(position).getSavings().getOffers_used()));
            }
        } else if (section.getTiles().get(position).getIdentifier().equals(EnumHomeScreenConstants.FREEMIUM.toString())) {
            FreemiumHolder freemiumHolder = (FreemiumHolder) holder;
            // Both texts are made visible first, because a reused holder may have hidden them
            // during an earlier bind.
            freemiumHolder.foregroundText.setVisibility(View.VISIBLE);
            freemiumHolder.foregroundTextAdditional.setVisibility(View.VISIBLE);
            if (section.getTiles().get(position) != null) {
                ModelHomeSectionTileItem item = section.getTiles().get(position);
                if(item.getWelcomeTitle() != null) {
                    freemiumHolder.welcomeText.setText(item.getWelcomeTitle());
                }

                if (item.getForegroundText() != null && item.getForegroundText().length() > 0) {
                    freemiumHolder.foregroundText.setText(item.getForegroundText());
                } else {
                    freemiumHolder.foregroundText.setVisibility(View.GONE);
                }
                if (item.getForegroundTextAdditional() != null && item.getForegroundTextAdditional().length() > 0) {
                    freemiumHolder.foregroundTextAdditional.setText(item.getForegroundTextAdditional());
                } else  freemiumHolder.foregroundTextAdditional.setVisibility(View.GONE);

                // The image is cleared before loading so a reused holder does not show the
                // previous tile's image when this tile has none.
                freemiumHolder.headerImage.setImageDrawable(null);
                if (item.getImage() != null && item.getImage().length() > 0) {
                    MiscHelper.displayRgbImage(freemiumHolder.headerImage, item.getImage());
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EnumHomeScreenConstants.MESSAGING.toInteger()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_header_promotion, parent, false);
            return new PromotionHolder(view);
        }else  if (viewType == EnumHomeScreenConstants.FREEMIUM.toInteger()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_header_freemium, parent, false);
            return new FreemiumHolder(view);
        }else if (viewType == EnumHomeScreenConstants.SAVINGS.toInteger()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_header_savings, parent, false);
            return new SavingsHolder(view);
        }
        // Any view type other than the three constants gets a bare View wrapped in
        // EmptyViewHolder, so unknown tiles show nothing.
        return new EmptyViewHolder(this, new View(activity));
    }

    /**
     * Holds the messaging row's views and attaches its click listeners once, when the holder is
     * created; each listener receives both this holder and the enclosing adapter.
     */
    public class PromotionHolder extends RecyclerView.ViewHolder {

        private ImageView promotionImage;
        private TextView promotionText;
        private RelativeLayout promotionContainer;
        private Button upgradeButton;

        PromotionHolder(View itemView) {
            super(itemView);

                promotionImage = (ImageView) itemView.findViewById(R.id.iv_home_header_promotion);
                promotionText = (TextView) itemView.findViewById(R.id.tv_promotion_text);
                promotionContainer = (RelativeLayout) itemView.findViewById(R.id.rl_promotion);
                upgradeButton=(Button)itemView.findViewById(R.id.btn_upgrade);



            itemView.findViewById(R.id.iv_remove_promotion_home).setOnClickListener(new RemovePromotionListener(this, HomeAdapter.this));

            // The flags here only make views visible, so when a flag is off, the view keeps the
            // visibility set in the layout.
            if (FeatureFlags.showWhiteLabelLogo) {
                itemView.findViewById(R.id.iv_wl_logo).setVisibility(View.VISIBLE);
            }
            if (FeatureFlags.showHeaderNextArrow) {
                itemView.findViewById(R.id.iv_next_arrow_header_home).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.iv_next_arrow_header_home).setOnClickListener(new NextArrowListener(this, HomeAdapter.this));
            }
           upgradeButton.setOnClickListener(new UpgradeClickListener(this,HomeAdapter.this));

        }

        /**
         * Opens a MessageDialog on the given URL with a PromotionDialogListener attached;
         * UpgradeClickListener calls this.
         */
        final void showDialog(String url){
            MessageDialog dialog = new MessageDialog(HomeAdapter.this.activity);
            dialog.setUrl(url);
            dialog.setDismissListener(new PromotionDialogListener(this));
            dialog.show();
        }
    }

    public class SavingsHolder extends RecyclerView.ViewHolder {

        private TextView savingsThisYear;
        private TextView totalOffers;
        private TextView savingsTitle;
        private TextView smilesEarned;

        SavingsHolder(View itemView) {
            super(itemView);
            savingsThisYear = (TextView) itemView.findViewById(R.id.tv_saving_this_year);
            savingsTitle = (TextView) itemView.findViewById(R.id.tv_saving_this_year_title);
            totalOffers = (TextView) itemView.findViewById(R.id.tv_total_offers);
            smilesEarned = (TextView) itemView.findViewById(R.id.tv_smiles_earned);
            // ll_smile_container is hidden on every savings holder when it is created, and this
            // adapter never shows it again.
            itemView.findViewById(R.id.ll_smile_container).setVisibility(View.GONE);
        }
    }

    public class FreemiumHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView foregroundText;
        private TextView foregroundTextAdditional;
        private TextView welcomeText;

        FreemiumHolder(View itemView) {
            super(itemView);
            welcomeText = (TextView) itemView.findViewById(R.id.tv_welcome_message);
            foregroundText = (TextView) itemView.findViewById(R.id.tv_foreground_text);
            foregroundTextAdditional = (TextView) itemView.findViewById(R.id.tv_foreground_text_addional);
            headerImage = (ImageView) itemView.findViewById(R.id.iv_home_header_freemium);
        }
    }

}
