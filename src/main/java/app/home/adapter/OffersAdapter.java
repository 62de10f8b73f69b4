/*
 * Turns the merchant screen's mixed item list into recycler rows. getItemViewType maps each item's
 * class to a type constant, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * dispatches by holder class to a bind method. The adapter and its inner holders share the menus
 * list, the expanded flag and the listener fields. Taps on header, detail and contact views go
 * through one merchant detail listener. Section and attribute toggles go through the section
 * toggle listener, and offer check boxes report to the share listener.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.customlibs.recyclerviewpager.PullZoomRecyclerView;
import com.zalmefen.connect.models.CareemPriceResponse;
import com.zalmefen.connect.models.CareemTimeResponse;
import com.zalmefen.connect.models.DeliverySectionModel;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelMerchantAdditionalInfo;
import com.zalmefen.connect.models.ModelMerchantAttributesSeperator;
import com.zalmefen.connect.models.ModelMerchantDetailItem;
import com.zalmefen.connect.models.ModelOfferTypeSperator;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelSectionAttributeItem;
import com.zalmefen.connect.models.ModelSectionedOfferItem;
import com.zalmefen.connect.models.ModelViewMoreAttrivutes;
import com.zalmefen.connect.utils.RecyclerItemClickListener;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.callbacks.ToggleCallback;
import app.ui.sticky.StickyHeaderDecoration;

/**
 * Rows of the merchant screen, from one of the fragment's two lists (dine-in or delivery). The
 * row type follows the item's class: the merchant or delivery header at index 0, section headers
 * (sticky), offers (type 3), merchant attributes with their "view more" row, the contact row,
 * delivery menus and the merchant detail row. While loading, a spinner row follows the items.
 */
public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderDecoration.StickyAdapter {

    /**
     * The numbers are only compared with each other here. Numbers the list skips, such as 2 or 12
     * to 14, belong to no type in this adapter.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_SECTION = 1;
    static final int TYPE_OFFER = 3;
    static final int TYPE_DELIVERY_HEADER = 4;
    static final int TYPE_ATTRIBUTE_TITLE = 5;
    static final int TYPE_ATTRIBUTE = 6;
    static final int TYPE_ADDITIONAL_INFO = 7;
    static final int TYPE_VIEW_MORE = 8;
    static final int TYPE_MENU_SECTION = 9;
    static final int TYPE_MENU = 10;
    /**
     * Also returned for an item of an unrecognised class, which then gets the spinner layout
     * through the default branch of onCreateViewHolder.
     */
    static final int TYPE_LOADING = 11;
    static final int TYPE_MERCHANT_DETAIL = 15;

    /**
     * Told when the merchant attributes are expanded or collapsed, with the position where the
     * hidden attributes go.
     */
    interface ExpandListener {
        void onExpandToggled(boolean expanded, int position);
    }

    final Context context;
    private AppCompatActivity activity;
    private PullZoomRecyclerView pullZoomRecycler;
    /**
     * Never null, because setItems replaces null with an empty list, so the count and type lookups
     * need no null check.
     */
    private List<?> items = new ArrayList<Object>();
    /**
     * Every delivery menu of the shown list, in list order; a menu row's tag is its index here.
     */
    List<DeliverySectionModel.Menu> menus = new ArrayList<>();
    /**
     * Whether the merchant attributes are expanded. One flag for the whole list.
     */
    boolean expanded = false;
    /**
     * Set to a forwarder in the constructor, so view-more taps reach whatever section toggle
     * listener is set later.
     */
    ExpandListener listener;
    private ModelOutletItem outlet;
    private ModelMerchant merchant;
    private boolean loading = false;
    /**
     * Read on each bind of an offer, so changing it shows only after the offer rows are notified.
     */
    private boolean selectionMode = false;
    /**
     * Both Careem fields may be null; bindCareem then hides the ride row.
     */
    private CareemTimeResponse careemTimes;
    private CareemPriceResponse careemPrices;
    private View.OnClickListener merchantDetailClickListener;
    private ToggleCallback sectionToggleListener;
    private CompoundButton.OnCheckedChangeListener shareCheckedListener;

    public OffersAdapter(AppCompatActivity activity, ModelOutletItem outlet, PullZoomRecyclerView pullZoomRecycler) {
        this.activity = activity;
        this.context = activity;
        this.outlet = outlet;
        this.pullZoomRecycler = pullZoomRecycler;
        this.listener = new AttributeToggleForwarder();
    }

    /**
     * Shows the given list itself, so the fragment's in-place edits appear after a notify call.
     */
    public void setItems(List<?> items) {
        this.items = items != null ? items : new ArrayList<Object>();
        // menus is rebuilt on every setItems, so the row tags set in bindMenu index the current
        // list. Later in-place edits to the list do not change menus.
        menus = new ArrayList<>();
        for (Object item : this.items) {
            if (item instanceof DeliverySectionModel.Menu) {
                menus.add((DeliverySectionModel.Menu) item);
            }
        }
    }

    public void setMerchant(ModelMerchant merchant) {
        this.merchant = merchant;
    }

    public void setOutlet(ModelOutletItem outlet) {
        this.outlet = outlet;
    }

    /**
     * Adds or removes the spinner row after the items. The caller notifies the change.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * In selection mode pingable offers show a check box, and a tap on an offer toggles it.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setShareMode(boolean shareMode) {
        // Share mode is selection mode under another name; both setters write the same flag.
        setSelectionMode(shareMode);
    }

    public void setCareemTimes(CareemTimeResponse careemTimes) {
        // Times and prices are drawn together by bindCareem, so either change redraws the header
        // at row 0.
        this.careemTimes = careemTimes;
        notifyHeaderChanged();
    }

    public void setCareemPrices(CareemPriceResponse careemPrices) {
        this.careemPrices = careemPrices;
        notifyHeaderChanged();
    }

    /**
     * Read at tap time through DetailClickForwarder, so rows bound earlier pick up a later
     * listener.
     */
    public void setMerchantDetailClickListener(View.OnClickListener listener) {
        this.merchantDetailClickListener = listener;
    }

    /**
     * Used both by section header taps and, through AttributeToggleForwarder, by view-more taps.
     */
    public void setSectionToggleListener(ToggleCallback listener) {
        this.sectionToggleListener = listener;
    }

    public void setShareCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.shareCheckedListener = listener;
    }

    private void notifyHeaderChanged() {
        // Skipped on an empty list, where row 0 would be the spinner or nothing at all.
        if (items.size() > 0) {
            notifyItemChanged(0);
        }
    }

    @Override
    public boolean isStickyType(int type) {
        // Only section headers are pinned by the sticky decoration.
        return type == TYPE_SECTION;
    }

    @Override
    public int getItemCount() {
        // The spinner row sits at index items.size(). With 5 items and loading on there are 6
        // rows, and row 5 is TYPE_LOADING.
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) {
            return TYPE_LOADING;
        }
        Object item = items.get(position);
        // The checks run top to bottom and the first match wins, so the order decides the type of
        // an item that matches more than one class.
        if (item instanceof ModelSectionedOfferItem) {
            return TYPE_OFFER;
        } else if (item instanceof ModelOfferTypeSperator) {
            return TYPE_SECTION;
        } else if (item instanceof ModelMerchantDetailItem) {
            return TYPE_MERCHANT_DETAIL;
        } else if (item instanceof ModelMerchant) {
            return TYPE_HEADER;
        } else if (item instanceof DeliverySectionModel) {
            return TYPE_DELIVERY_HEADER;
        } else if (item instanceof ModelMerchantAttributesSeperator) {
            return TYPE_ATTRIBUTE_TITLE;
        } else if (item instanceof ModelSectionAttributeItem) {
            return TYPE_ATTRIBUTE;
        } else if (item instanceof ModelMerchantAdditionalInfo) {
            return TYPE_ADDITIONAL_INFO;
        } else if (item instanceof ModelViewMoreAttrivutes) {
            return TYPE_VIEW_MORE;
        } else if (item instanceof DeliverySectionModel.MenuSection) {
            return TYPE_MENU_SECTION;
        } else if (item instanceof DeliverySectionModel.Menu) {
            return TYPE_MENU;
        }
        return TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new MerchantHolder(inflater.inflate(R.layout.item_merchant_offers_header, parent, false));
            case TYPE_DELIVERY_HEADER:
                return new DeliveryHolder(inflater.inflate(R.layout.item_delivery_offers_header, parent, false));
            case TYPE_SECTION:
                return new SectionHolder(inflater.inflate(R.layout.item_offer_section_header, parent, false));
            case TYPE_OFFER:
                return new OfferHolder(inflater.inflate(R.layout.item_offer_row, parent, false));
            case TYPE_ATTRIBUTE_TITLE:
                return new TextHolder(inflater.inflate(R.layout.item_merchant_attribute_title, parent, false), R.id.tv_attribute_title);
            case TYPE_ATTRIBUTE:
                return new ItemHolder(inflater.inflate(R.layout.item_merchant_attribute, parent, false));
            case TYPE_ADDITIONAL_INFO:
                return new ContactHolder(inflater.inflate(R.layout.item_merchant_additional_info, parent, false));
            case TYPE_VIEW_MORE:
                return new ViewMoreHolder(inflater.inflate(R.layout.item_attributes_view_more, parent, false));
            case TYPE_MENU_SECTION:
                return new TextHolder(inflater.inflate(R.layout.item_delivery_menu_section, parent, false), R.id.tv_menu_section);
            case TYPE_MENU:
                return new CategoryHolder(inflater.inflate(R.layout.item_delivery_menu, parent, false));
            case TYPE_MERCHANT_DETAIL:
                return new DetailHolder(inflater.inflate(R.layout.item_merchant_detail, parent, false));
            default:
                // This holder only stores the adapter; onBindViewHolder has no branch for it, so
                // its layout shows unchanged.
                return new EmptyViewHolder(this, inflater.inflate(R.layout.item_offers_loading, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // One try covers every bind, so a cast or null failure in any row is logged instead of
        // ending the app. That row keeps whatever the failed bind had not yet set.
        try {
            if (holder instanceof MerchantHolder) {
                bindMerchantHeader((MerchantHolder) holder);
            } else if (holder instanceof DeliveryHolder) {
                bindDeliveryHeader((DeliveryHolder) holder);
            } else if (holder instanceof SectionHolder) {
                bindSection((SectionHolder) holder, position);
            } else if (holder instanceof OfferHolder) {
                bindOffer((OfferHolder) holder, position);
            } else if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).valuesAdapter.setValues(((ModelSectionAttributeItem) items.get(position)).getSection_attributes());
            } else if (holder instanceof ContactHolder) {
                bindContact((ContactHolder) holder, (ModelMerchantAdditionalInfo) items.get(position));
            } else if (holder instanceof ViewMoreHolder) {
                ((ModelViewMoreAttrivutes) items.get(position)).setExpended(expanded);
                ((ViewMoreHolder) holder).arrow.setRotation(expanded ? 180f : 0f);
            } else if (holder instanceof CategoryHolder) {
                bindMenu((CategoryHolder) holder, (DeliverySectionModel.Menu) items.get(position));
            } else if (holder instanceof DetailHolder) {
                bindDetail((DetailHolder) holder);
            } else if (holder instanceof TextHolder) {
                Object item = items.get(position);
                String text = item instanceof ModelMerchantAttributesSeperator ? ((ModelMerchantAttributesSeperator) item).getTitle()
                        : ((DeliverySectionModel.MenuSection) item).getName();
                ((TextHolder) holder).text.setText(text != null ? text : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the header's hero pager to the pull-zoom list once the header is laid out, so the
     * zoom starts from its measured height.
     */
    void setZoomHeader(RecyclerView.ViewHolder holder) {
        // Only the merchant header carries a hero pager; other holders, or a missing pull-zoom
        // list, are ignored.
        if (holder instanceof MerchantHolder && pullZoomRecycler != null) {
            MerchantHolder merchantHolder = (MerchantHolder) holder;
            pullZoomRecycler.setZoomView(merchantHolder.heroPager);
            pullZoomRecycler.setHeaderContainer(merchantHolder.heroContainer);
            // The height is read when this runs, so calling it before layout would hand over zero.
            pullZoomRecycler.setHeaderHeight(merchantHolder.heroContainer.getHeight());
        }
    }

    /**
     * The merchant photo first, then every other picture that has a 360 view.
     */
    private ArrayList<String> heroImages() {
        ArrayList<String> images = new ArrayList<>();
        // Without a merchant the pager gets an empty list.
        if (merchant == null) {
            return images;
        }
        if (!TextUtils.isEmpty(merchant.getPhoto_url())) {
            images.add(merchant.getPhoto_url());
        }
        if (merchant.getHero_images_360() != null) {
            // Only the keys of the 360 map are used, and contains stops the photo from showing
            // twice. Photo A with keys A and B gives [A, B].
            for (String url : merchant.getHero_images_360().keySet()) {
                if (!images.contains(url)) {
                    images.add(url);
                }
            }
        }
        return images;
    }

    private ModelMerchant shownMerchant() {
        // The merchant passed to setMerchant wins, and the outlet's own merchant fills in until
        // then, so the name and logo can show early.
        if (merchant != null) {
            return merchant;
        }
        return outlet != null ? outlet.getMerchant() : null;
    }

    private void bindMerchantHeader(MerchantHolder holder) {
        ModelMerchant shown = shownMerchant();
        holder.merchantName.setText(shown != null && shown.getName() != null ? shown.getName() : "");
        // The logo is cleared first, so a recycled header never keeps an old logo when the new
        // merchant has no logo url.
        holder.logo.setImageDrawable(null);
        if (shown != null) {
            // The small logo is preferred, with the full-size logo as the fallback.
            String logo = !TextUtils.isEmpty(shown.getLogo_small_url()) ? shown.getLogo_small_url() : shown.getLogo_url();
            if (!TextUtils.isEmpty(logo)) {
                AppHelper.displayImage(holder.logo, logo);
            }
        }

        // The pager reads the merchant field, not shownMerchant, so it stays empty until
        // setMerchant is called.
        holder.heroAdapter.setMerchant(merchant);
        holder.heroAdapter.setImages(heroImages());
        holder.heroAdapter.notifyDataSetChanged();

        holder.outletName.setText(outlet != null && outlet.getName() != null ? outlet.getName() : "");
        holder.distance.setText(formatDistance());
        // The outlet picker link shows only when there is another outlet to pick.
        int outletCount = merchant != null && merchant.getOutlets() != null ? merchant.getOutlets().size() : 0;
        if (outletCount > 1) {
            // Three outlets show "3", a space, then the outlets label.
            holder.outletSelection.setText(String.format(Locale.getDefault(), "%d %s", outletCount, context.getString(R.string.outlets)));
            holder.outletSelection.setVisibility(View.VISIBLE);
        } else {
            holder.outletSelection.setVisibility(View.GONE);
        }

        // Each action icon shows only when its data exists. The email icon also shows for the
        // Travel category when the outlet has no email.
        showIf(holder.call, outlet != null && !TextUtils.isEmpty(outlet.getTelephone()));
        showIf(holder.email, (outlet != null && !TextUtils.isEmpty(outlet.getEmail())) || (merchant != null && "Travel".equals(merchant.getCategory())));
        showIf(holder.website, merchant != null && !TextUtils.isEmpty(merchant.getWebsite()));
        // booking_request must be the text "1" and has_delivery_offers the text "true"; any other
        // value hides the icon.
        showIf(holder.booking, merchant != null && "1".equals(merchant.getBooking_request()));
        showIf(holder.bookingLink, merchant != null && merchant.getBooking_link() != null);
        showIf(holder.share, merchant != null && merchant.isHasSharedAbleDineInOffers());
        showIf(holder.deliveryOffers, merchant != null && "true".equals(merchant.getHas_delivery_offers()));
        bindCareem(holder);

        // Posted so the header is measured before the pull-zoom list reads its height.
        if (holder.getAdapterPosition() == 0) {
            holder.itemView.post(new DelayedSetTask(this, holder));
        }
    }

    /**
     * The ride row shows the quickest Careem ETA in minutes and, when known, a price estimate.
     */
    private void bindCareem(MerchantHolder holder) {
        // The row hides when no times are known; prices alone never make it show.
        if (careemTimes == null || careemTimes.getTimes() == null || careemTimes.getTimes().isEmpty()) {
            holder.careem.setVisibility(View.GONE);
            return;
        }
        CareemTimeResponse.CareemTime time = careemTimes.getTimes().get(0);
        // The eta is divided by 60 in whole numbers, so 450 gives "7 Min" and 59 gives "0 Min".
        holder.careemEta.setText(String.format(Locale.getDefault(), "%s %d Min", time.getDisplay_name() != null ? time.getDisplay_name() : "", time.getEta() / 60L));
        if (careemPrices != null && careemPrices.getPrices() != null && !careemPrices.getPrices().isEmpty()) {
            // Only the first price entry is shown, with its estimate text as given.
            holder.careemPrice.setText(careemPrices.getPrices().get(0).getEstimate());
            holder.careemPrice.setVisibility(View.VISIBLE);
        } else {
            holder.careemPrice.setVisibility(View.GONE);
        }
        holder.careem.setVisibility(View.VISIBLE);
    }

    /**
     * Up to 1000 the distance is shown in metres, above that in whole kilometres; 0 gives "".
     */
    private String formatDistance() {
        if (outlet == null || outlet.getDistance() == null || outlet.getDistance() == 0) {
            return "";
        }
        long distance = outlet.getDistance();
        // 1000 itself stays in metres. 1500 gives 1 and the km label with no space, since the
        // division drops the rest, and 2999 gives 2.
        if (distance <= 1000) {
            return String.format(Locale.getDefault(), "%d %s", distance, context.getString(R.string.m));
        }
        return String.format(Locale.getDefault(), "%d%s", distance / 1000, context.getString(R.string.km));
    }

    private void bindDeliveryHeader(DeliveryHolder holder) {
        holder.outletName.setText(outlet != null && outlet.getName() != null ? outlet.getName() : "");
        // The delivery phone counts only when it is not blank after trimming.
        showIf(holder.call, outlet != null && outlet.getDelivery_telephone() != null && !outlet.getDelivery_telephone().trim().equals(""));
        // The ping icon depends on the merchant, so it stays hidden until setMerchant is called.
        showIf(holder.ping, merchant != null && merchant.isHasSharedDeliverableOffers());
    }

    /**
     * A section shows as expanded while its first offer follows its header. A tap asks the
     * fragment to insert or remove the section's offers.
     */
    private void bindSection(SectionHolder holder, int position) {
        ModelOfferTypeSperator section = (ModelOfferTypeSperator) items.get(position);
        holder.title.setText(section.getProductTitle() != null ? section.getProductTitle() : "");
        // The arrow is turned 180 degrees while the section is open.
        holder.arrow.setRotation(isSectionShown(position) ? 180f : 0f);
    }

    private boolean isSectionShown(int position) {
        // Open means the next item is an offer. A section whose offers were removed, or a header
        // in the last row, reads as closed.
        return position + 1 < items.size() && items.get(position + 1) instanceof ModelSectionedOfferItem;
    }

    private void bindOffer(OfferHolder holder, int position) {
        ModelSectionedOfferItem offer = (ModelSectionedOfferItem) items.get(position);
        holder.name.setText(offer.getName() != null ? offer.getName() : "");
        holder.categoryStrip.setBackgroundColor(MiscHelper.parseColorOrDefault(offer.getCategoryColor(), Color.LTGRAY));

        // An offer limited to other outlets (redeemability 2) says so and is dimmed.
        boolean validHere = !(offer.getRedeemability() == 2 && outlet != null && offer.getOutlet_ids() != null && !offer.getOutlet_ids().contains(outlet.getId() + ""));
        // The detail text is chosen in this order: the not-valid-here text, a label with APP_DATE
        // filled in, the plain label, the valid-until label with the date, and finally an empty
        // string.
        String detail;
        if (!validHere) {
            detail = context.getString(R.string.no_valid_at_this_location);
        } else if (offer.getSub_detail_label() != null && offer.getSub_detail_label().contains("APP_DATE")) {
            // The date placeholder gets the date part of the validity, e.g. "2019-12-31".
            String date = offer.getValidity_date() != null && offer.getValidity_date().length() >= 10 ? offer.getValidity_date().substring(0, 10) : "";
            // A validity date shorter than 10 characters puts an empty string in place of
            // APP_DATE.
            detail = offer.getSub_detail_label().replace("APP_DATE", date);
        } else if (!TextUtils.isEmpty(offer.getSub_detail_label())) {
            detail = offer.getSub_detail_label();
        } else if (!TextUtils.isEmpty(offer.getValidity_date())) {
            detail = String.format(Locale.getDefault(), "%s %s", context.getString(R.string.valid_until), offer.getValidity_date());
        } else {
            detail = "";
        }
        holder.detail.setText(detail);
        // The row is drawn at half opacity when the offer is not valid here or its redeemability
        // is 0.
        holder.itemView.setAlpha(validHere && offer.getRedeemability() != 0 ? 1f : 0.5f);

        if (!TextUtils.isEmpty(offer.getSavings_estimate())) {
            // The currency name comes first, in the English locale, so currency "ABC" and estimate
            // "50" show "ABC 50".
            holder.savings.setText(String.format(Locale.ENGLISH, "%s %s", UserPreferences.getCurrencyName(context), offer.getSavings_estimate()));
            holder.savings.setVisibility(View.VISIBLE);
        } else {
            holder.savings.setText("");
            holder.savings.setVisibility(View.GONE);
        }

        // The listener is cleared before the state is restored, so a rebind reports no change.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The shared checked state is stored as the int 1; any other value shows unchecked.
        holder.checkBox.setChecked(offer.getIsShareChecked() == 1);
        holder.checkBox.setVisibility(selectionMode && offer.getIs_pingable() ? View.VISIBLE : View.GONE);
        // The position tag tells the share listener which item changed. The check box tag on the
        // row lets code that holds only the row view reach its box.
        holder.checkBox.setTag(R.id.tag_second_value, position);
        holder.itemView.setTag(R.id.offer_check_box_tag, holder.checkBox);
        // Reattached last, so only user taps after binding reach the share listener.
        holder.checkBox.setOnCheckedChangeListener(shareCheckedListener);
    }

    private void bindContact(ContactHolder holder, ModelMerchantAdditionalInfo info) {
        bindText(holder.email, info.getEmail());
        bindText(holder.website, info.getWebsite());
        // The menu line shows its title, and only when a menu url exists; a url with an empty
        // title hides the line.
        bindText(holder.menu, info.getMenuUrl() != null ? info.getMenuTitle() : null);
    }

    /**
     * A selected menu is highlighted in blue with a white icon, as CategoryClickListener sets it.
     */
    private void bindMenu(CategoryHolder holder, DeliverySectionModel.Menu menu) {
        // The tag is the menu's index in menus, found with equals. It is -1 when the menu is not
        // in menus, which can happen after in-place list edits.
        holder.itemView.setTag(menus.indexOf(menu));
        holder.name.setText(menu.getName() != null ? menu.getName() : "");
        // Cleared first, as with the merchant logo, so a recycled row drops the old icon when the
        // menu has no image.
        holder.icon.setImageDrawable(null);
        if (!TextUtils.isEmpty(menu.getImage())) {
            AppHelper.displayImage(holder.icon, menu.getImage());
        }
        // Selection, background and tint are set on both branches, so a recycled row carries no
        // stale highlight.
        holder.itemView.setSelected(menu.isIs_selected());
        if (menu.isIs_selected()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_blue));
            holder.icon.setColorFilter(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            holder.icon.clearColorFilter();
        }
    }

    private void bindDetail(DetailHolder holder) {
        ModelMerchant shown = shownMerchant();
        bindText(holder.cuisine, shown != null ? shown.getCuisine() : null);
        bindText(holder.address, outlet != null ? outlet.getHuman_location() : null);
        // The rating row needs a non-empty id, and the hotel rules row a non-empty hotel value.
        showIf(holder.tripAdvisor, outlet != null && !TextUtils.isEmpty(outlet.getTripadvisor_id()));
        showIf(holder.hotelRules, outlet != null && !TextUtils.isEmpty(outlet.getHotel()));
    }

    private static void bindText(TextView view, String text) {
        // Empty text hides the view and also clears it, so a hidden view keeps no old text.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }

    private static void showIf(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the merchant detail listener on each of the given views of a row.
     */
    private void listen(View itemView, int... ids) {
        for (int id : ids) {
            // Ids missing from a row's layout return null and are skipped, so one id list can
            // serve layouts that lack some of the views.
            View view = itemView.findViewById(id);
            if (view != null) {
                // Each view gets its own forwarder, and all of them read the same listener field
                // at tap time.
                view.setOnClickListener(new DetailClickForwarder());
            }
        }
    }

    /**
     * Reads the listener when clicked, so rows created before setMerchantDetailClickListener still
     * reach it.
     */
    private class DetailClickForwarder implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (merchantDetailClickListener != null) {
                merchantDetailClickListener.onClick(view);
            }
        }
    }

    /**
     * Passes attribute expansion to the fragment's section toggle listener.
     */
    private class AttributeToggleForwarder implements ExpandListener {
        @Override
        public void onExpandToggled(boolean expanded, int position) {
            // Drops the toggle when no section toggle listener is set; the expanded flag has still
            // flipped.
            if (sectionToggleListener != null) {
                sectionToggleListener.onToggle(expanded, position);
            }
        }
    }

    class MerchantHolder extends RecyclerView.ViewHolder {
        final View heroContainer;
        final ViewPager heroPager;
        final ImageView logo, call, email, website, booking, bookingLink, share;
        final TextView merchantName, outletName, outletSelection, distance, deliveryOffers, careemEta, careemPrice;
        final View careem;
        final HeroImagesPagerAdapter heroAdapter;

        MerchantHolder(View itemView) {
            super(itemView);
            heroContainer = itemView.findViewById(R.id.fl_hero_container);
            heroPager = (ViewPager) itemView.findViewById(R.id.pager_hero_images);
            logo = (ImageView) itemView.findViewById(R.id.iv_merchant_logo);
            merchantName = (TextView) itemView.findViewById(R.id.tv_merchant_title);
            outletName = (TextView) itemView.findViewById(R.id.tv_outlet_name);
            outletSelection = (TextView) itemView.findViewById(R.id.tv_outlet_selection);
            distance = (TextView) itemView.findViewById(R.id.tv_outlet_distance);
            call = (ImageView) itemView.findViewById(R.id.iv_call_merchant);
            email = (ImageView) itemView.findViewById(R.id.iv_email_merchant);
            website = (ImageView) itemView.findViewById(R.id.iv_website_merchant);
            booking = (ImageView) itemView.findViewById(R.id.iv_booking_merchant);
            bookingLink = (ImageView) itemView.findViewById(R.id.iv_booking_link_merchant);
            share = (ImageView) itemView.findViewById(R.id.iv_shareing_merchant);
            deliveryOffers = (TextView) itemView.findViewById(R.id.tv_delivery_offers);
            careem = itemView.findViewById(R.id.ll_uber_booking);
            careemEta = (TextView) itemView.findViewById(R.id.tv_careem_eta);
            careemPrice = (TextView) itemView.findViewById(R.id.tv_careem_price);

            // Each header holder owns its pager adapter, which every bind refills.
            heroAdapter = new HeroImagesPagerAdapter(activity, new ArrayList<String>());
            heroPager.setAdapter(heroAdapter);
            // The merchant detail listener gets the tapped view itself, so it can tell the actions
            // apart by view id.
            listen(itemView, R.id.tv_outlet_name, R.id.tv_outlet_selection, R.id.iv_map, R.id.iv_call_merchant,
                    R.id.iv_email_merchant, R.id.iv_invite_merchant, R.id.iv_website_merchant, R.id.iv_booking_merchant,
                    R.id.iv_booking_link_merchant, R.id.iv_shareing_merchant, R.id.tv_delivery_offers, R.id.ll_uber_booking);
        }
    }

    class DeliveryHolder extends RecyclerView.ViewHolder {
        final TextView outletName;
        final View call, ping;

        DeliveryHolder(View itemView) {
            super(itemView);
            outletName = (TextView) itemView.findViewById(R.id.tv_outlet_name_delivery);
            call = itemView.findViewById(R.id.iv_call_merchant_delivery);
            ping = itemView.findViewById(R.id.iv_ping_merchant_delivery);
            listen(itemView, R.id.tv_outlet_name_delivery, R.id.iv_map_delivery_view, R.id.iv_call_merchant_delivery,
                    R.id.iv_ping_merchant_delivery, R.id.tv_dine_in_offers);
        }
    }

    class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final ImageView arrow;

        SectionHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_section_name);
            arrow = (ImageView) itemView.findViewById(R.id.iv_section_arrow);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The pinned copy drawn by StickyHeaderDecoration has no position and is ignored.
            if (position == RecyclerView.NO_POSITION || sectionToggleListener == null) {
                return;
            }
            // onSelect gets the wanted state: true opens a closed section. Only the header row is
            // refreshed here, so its arrow follows once the offers below it change.
            sectionToggleListener.onSelect(!isSectionShown(position), position);
            notifyItemChanged(position);
        }
    }

    class OfferHolder extends RecyclerView.ViewHolder {
        final View categoryStrip;
        final TextView name, detail, savings;
        final AppCompatCheckBox checkBox;

        OfferHolder(View itemView) {
            super(itemView);
            categoryStrip = itemView.findViewById(R.id.view_offer_category);
            name = (TextView) itemView.findViewById(R.id.tv_offer_row_name);
            detail = (TextView) itemView.findViewById(R.id.tv_offer_row_detail);
            savings = (TextView) itemView.findViewById(R.id.tv_offer_row_savings);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_offer_share);
        }
    }

    /**
     * A merchant attribute: its values in a small horizontal list. A tap on the list expands or
     * collapses the hidden attributes.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        final OffersAdapter owner;
        final AttributeValuesAdapter valuesAdapter = new AttributeValuesAdapter();

        ItemHolder(View itemView) {
            super(itemView);
            // The enclosing adapter is kept in a field so code handed this holder can reach the
            // adapter's state.
            owner = OffersAdapter.this;
            RecyclerView values = (RecyclerView) itemView.findViewById(R.id.recycler_attribute_values);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            values.setLayoutManager(layoutManager);
            values.setAdapter(valuesAdapter);
            // The touch listener is built with this holder and the adapter, which give it the row
            // position and the shared expanded state.
            values.addOnItemTouchListener(new RecyclerItemClickListener(context, new ItemClickListener(this, OffersAdapter.this)));
        }
    }

    class ViewMoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView arrow;

        ViewMoreHolder(View itemView) {
            super(itemView);
            arrow = (ImageView) itemView.findViewById(R.id.iv_view_more_arrow);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The hidden attributes go in just above this row.
            expanded = !expanded;
            // The flag flips before the listener runs, so the listener receives the new state. The
            // arrow turns only when this row is bound again, and that bind also copies the flag
            // into the item.
            listener.onExpandToggled(expanded, position);
        }
    }

    class ContactHolder extends RecyclerView.ViewHolder {
        final TextView email, website, menu;

        ContactHolder(View itemView) {
            super(itemView);
            email = (TextView) itemView.findViewById(R.id.tv_email);
            website = (TextView) itemView.findViewById(R.id.tv_website);
            menu = (TextView) itemView.findViewById(R.id.tv_menu);
            listen(itemView, R.id.tv_email, R.id.tv_website, R.id.tv_menu);
        }
    }

    /**
     * One delivery menu category; a tap selects or clears it.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        final OffersAdapter owner;
        final ImageView icon;
        final TextView name;

        CategoryHolder(View itemView) {
            super(itemView);
            // Kept like ItemHolder's owner, so code handed this holder can reach menus and notify
            // rows.
            owner = OffersAdapter.this;
            icon = (ImageView) itemView.findViewById(R.id.iv_category);
            name = (TextView) itemView.findViewById(R.id.tv_category_name);
            // The row tag set in bindMenu holds this row's index in menus.
            itemView.setOnClickListener(new CategoryClickListener(this, OffersAdapter.this));
        }
    }

    class DetailHolder extends RecyclerView.ViewHolder {
        final TextView cuisine, address;
        final View tripAdvisor, hotelRules;

        DetailHolder(View itemView) {
            super(itemView);
            cuisine = (TextView) itemView.findViewById(R.id.tv_merchant_cuisine);
            address = (TextView) itemView.findViewById(R.id.tv_merchant_address);
            tripAdvisor = itemView.findViewById(R.id.rl_container_trip_adv);
            hotelRules = itemView.findViewById(R.id.tv_hotal_rules);
            // The rating and hotel rules rows both report taps to the merchant detail listener.
            listen(itemView, R.id.rl_container_trip_adv, R.id.tv_hotal_rules);
        }
    }

    /**
     * Static because it uses no adapter state, which lets the static AttributeValuesAdapter use it
     * too.
     */
    private static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View itemView, int textId) {
            super(itemView);
            text = (TextView) itemView.findViewById(textId);
        }
    }

    /**
     * The values of one merchant attribute, one text each.
     */
    private static class AttributeValuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> values = new ArrayList<>();

        void setValues(List<String> values) {
            // Null becomes an empty list, and the values list is redrawn on each call, once per
            // bind of its attribute row.
            this.values = values != null ? values : new ArrayList<String>();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_attribute_value, parent, false);
            return new TextHolder(view, R.id.tv_attribute_value);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextHolder) holder).text.setText(values.get(position));
        }
    }
}
