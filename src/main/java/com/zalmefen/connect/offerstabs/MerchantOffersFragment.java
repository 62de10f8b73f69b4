/*
 * Shows one merchant's offers in a pull-zoom RecyclerView and switches one OffersAdapter between
 * two flat lists: dine-in rows in offerItems and delivery rows in deliveryItems. newInstance puts
 * the selected outlet in the arguments, and onCreate reads it back. onViewCreated then builds the
 * adapter and seeds each list with a header placeholder at index 0. setMerchant stores the
 * merchant and syncs the outlet and analytics ids, then starts OffersRefreshTask on a new thread.
 * A message on the Handler created in setMerchant runs refreshOfferList, which picks the list to
 * show and clears the loading state. Click positions from the adapter are always resolved against
 * the list being shown, as chosen by showingDelivery.
 */
package com.zalmefen.connect.offerstabs;

import app.home.adapter.OffersAdapter;
import app.callbacks.ButtonController;
import app.dialog.BookingFormDialog;
import app.dialog.DataHelper;
import app.ui.sticky.StickyHeaderDecoration;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.CategoryStore;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.customlibs.recyclerviewpager.PullZoomRecyclerView;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.maps.ActivityOutletMap;
import com.zalmefen.connect.models.CareemPriceResponse;
import com.zalmefen.connect.models.CareemTimeResponse;
import com.zalmefen.connect.models.DeliverySectionModel;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelMerchantAdditionalInfo;
import com.zalmefen.connect.models.ModelMerchantAttributesSeperator;
import com.zalmefen.connect.models.ModelMerchantDetailItem;
import com.zalmefen.connect.models.ModelOfferTypeItem;
import com.zalmefen.connect.models.ModelOfferTypeSperator;
import com.zalmefen.connect.models.ModelOffersSectionItem;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelSectionAttributeItem;
import com.zalmefen.connect.models.ModelSectionedOfferItem;
import com.zalmefen.connect.models.ModelViewMoreAttrivutes;
import com.zalmefen.connect.offerstabs.filter.OfferActionsHelper;
import com.zalmefen.connect.utils.RecyclerItemClickListener;
import com.zalmefen.connect.utils.SettingsPreferences;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MerchantOffersFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the outlet and onCreate reads it back.
     */
    private static final String currentSelectedOutlet = "currentSelectedOutlet";
    OffersAdapter adapter;
    String analyticsCategory;
    /**
     * When set, it receives every result passed to onActivityResult before the superclass handles
     * it.
     */
    RedemptionSuccessDialog activityResultHandler;
    ArrayList<Object> attributeItems;
    String categoriesAnalytics;
    private String category;
    DataHelper dataHelper;
    BookingFormDialog dataStore;
    /**
     * Raw list of mixed row types: the DeliverySectionModel placeholder, section separators,
     * offers, and menu sections each followed by their menus.
     */
    List deliveryItems;
    private boolean featuredPromptShown;
    Handler handler;
    ButtonController host;
    /**
     * Created in initMaps and emptied in resetShareSelection.
     */
    HashMap<Long, Integer> outletPositions;
    private PullZoomRecyclerView recyclerView;
    OfferActionsHelper offersController;
    ModelOutletItem outlet;
    ModelMerchant merchant;
    List offerItems;
    /**
     * Maps a section's product SKU to its offers. Shared sections carry a "-shared" suffix, so
     * they get their own key even if the plain SKU also appears.
     */
    HashMap<String, List> sectionMap;
    /**
     * Chooses which list the adapter shows and which list click positions index into.
     */
    boolean showingDelivery;
    Dialog outletDialog;
    /**
     * Zero means the merchant is not known yet, and onHiddenChanged skips its analytics event in
     * that case.
     */
    long merchantId;

    /**
     * Installed as the callback of the Handler made in setMerchant. Any message, whatever its
     * contents, refreshes the list on the thread that called setMerchant. Returning true marks the
     * message as handled.
     */
    private class RefreshCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            MerchantOffersFragment.this.refreshOfferList();
            return true;
        }
    }

    public MerchantOffersFragment() {
        this.showingDelivery = false;
        this.merchantId = 0L;
        this.analyticsCategory = "";
        this.featuredPromptShown = false;
    }

    /**
     * The outlet is passed as a Parcelable in the arguments so that onCreate can restore it.
     */
    public static MerchantOffersFragment newInstance(ModelOutletItem outlet) {
        MerchantOffersFragment fragment = new MerchantOffersFragment();
        Bundle args = new Bundle();
        args.putParcelable(currentSelectedOutlet, outlet);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is created before the listener setup calls because each of them registers on it.
     * setupShareButton reads host, which is set only in onAttach.
     */
    private void initViews(View view) {
        this.recyclerView = (PullZoomRecyclerView) view.findViewById(R.id.recycler_merchent_offers);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(manager);
        this.adapter = new OffersAdapter((AppCompatActivity) getActivity(), this.outlet, this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        setupAdapterListeners();
        setupShareListener();
        setupItemTouchListener();
        setupShareButton();
    }

    final void showOtherLocations() {
        // The event is logged before the null check, so a tap is recorded even while the merchant
        // is still loading.
        AnalyticsEventJsonHandler.logEvent(getActivity(), "Merchant Detail", "select_location", "{\"merchant_id\":\"" + this.merchantId + "\"}", false, this.analyticsCategory, this.categoriesAnalytics);
        if (this.merchant == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.loading), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            new OtherLocationsDialog(getActivity(), this.merchant.getCategory(), this.merchant.getOutlets(), this.merchant.getName(), new OutletSelectionHandler(this)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Opens the product detail page when the section has a product to buy, otherwise the product list. */
    void openProductPage(ModelSectionedOfferItem item) {
        // One variable holds the exception from whichever branch ran. The stack trace at the end
        // is reached only when startActivity threw, because each successful branch returns. For
        // purchase id 42, the detail branch builds "<scheme>://<detail deeplink>?product_id=42".
        ActivityNotFoundException e;
        if (item == null || item.getSectionDetail() == null || item.getSectionDetail().getPurchase_product_id() <= 0) {
            try {
                getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.format(Locale.ENGLISH, "%s://%s", getActivity().getResources().getString(R.string.app_scheme), getActivity().getResources().getString(R.string.productslist_deeplink)))));
                return;
            } catch (ActivityNotFoundException e2) {
                e = e2;
            }
        } else {
            try {
                getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.format(Locale.ENGLISH, "%s://%s?product_id=%s", getActivity().getResources().getString(R.string.app_scheme), getActivity().getResources().getString(R.string.productdetail_deeplink), item.getSectionDetail().getPurchase_product_id() + ""))));
                return;
            } catch (ActivityNotFoundException e3) {
                e = e3;
            }
        }
        e.printStackTrace();
    }

    /**
     * A null title adds no header row, but that section's offers are still added by
     * addSectionOffers. Item type 1 marks the separator, and its SKU ties it to the section.
     */
    private void addSectionHeader(String section_id, String headerTitle, boolean is_delivery) {
        if (headerTitle != null) {
            try {
                ModelOfferTypeSperator headerSeperator = new ModelOfferTypeSperator();
                headerSeperator.setItemType(1);
                headerSeperator.setProductTitle(headerTitle);
                headerSeperator.setProductSku(section_id);
                if (is_delivery) {
                    this.deliveryItems.add(headerSeperator);
                } else {
                    this.offerItems.add(headerSeperator);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The map entry and the list rows are added only for a non-null offer list. A repeated SKU
     * overwrites the map entry while its offers are appended to the list a second time.
     */
    private void addSectionOffers(String section_id, List<ModelSectionedOfferItem> offers, boolean is_delivery) {
        if (offers != null) {
            this.sectionMap.put(section_id, offers);
            if (is_delivery) {
                this.deliveryItems.addAll(offers);
            } else {
                this.offerItems.addAll(offers);
            }
        }
    }

    /**
     * When the customer is below the share limit, each flag is set to true if its list contains at
     * least one pingable offer. A flag is never cleared on that path. For example, 2 of 5 shares
     * used with a pingable dine-in offer sets the dine-in flag. With 3 of 3 used, both flags
     * become false. getCustomer must return non-null here.
     */
    final void updateShareableFlags() {
        if (this.merchant != null) {
            int shareCount = this.merchant.getCustomer().getTotal_shares();
            int maxShareCount = this.merchant.getCustomer().getMax_number_allowed_shares();
            if (shareCount < maxShareCount) {
                if (this.offerItems != null) {
                    for (int i = 0; i < this.offerItems.size(); i++) {
                        Object item = this.offerItems.get(i);
                        if ((item instanceof ModelSectionedOfferItem) && ((ModelSectionedOfferItem) item).getIs_pingable()) {
                            this.merchant.setHasSharedAbleDineInOffers(true);
                            break;
                        }
                    }
                }
                if (this.deliveryItems != null) {
                    for (int i2 = 0; i2 < this.deliveryItems.size(); i2++) {
                        Object item2 = this.deliveryItems.get(i2);
                        if ((item2 instanceof ModelSectionedOfferItem) && ((ModelSectionedOfferItem) item2).getIs_pingable()) {
                            this.merchant.setHasSharedDeliverableOffers(true);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            this.merchant.setHasSharedAbleDineInOffers(false);
            this.merchant.setHasSharedDeliverableOffers(false);
        }
    }

    final void showRedemptionDialog(int i) {
        try {
            // i is the adapter position in the list being shown. If it points at a header or any
            // other non-offer row, the cast throws and is caught below.
            ModelSectionedOfferItem offer = (ModelSectionedOfferItem) (this.showingDelivery ? this.deliveryItems.get(i) : this.offerItems.get(i));
            RedemptionDialog dialog = new RedemptionDialog(getActivity());
            dialog.showOffer(this.merchant, this.outlet, offer);
            dialog.setPosition(i);
            dialog.setCallback(new OfferActionHandler(this));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each attribute contributes a separator titled with its section name followed by the
     * attribute itself, and one additional-info row closes the list. With one attribute,
     * attributeItems holds 3 rows. offerItems then receives the separator, the attribute and a
     * collapsed view-more row, while attributeItems keeps every row.
     */
    final void addMerchantAttributes() {
        if (this.merchant != null && this.merchant.getMerchant_attributes() != null && this.merchant.getMerchant_attributes().size() > 0) {
            this.attributeItems = new ArrayList<>();
            for (int i = 0; i < this.merchant.getMerchant_attributes().size(); i++) {
                ModelMerchantAttributesSeperator seperator = new ModelMerchantAttributesSeperator();
                seperator.setTitle(((ModelSectionAttributeItem) this.merchant.getMerchant_attributes().get(i)).getSection_name());
                this.attributeItems.add(seperator);
                this.attributeItems.add(this.merchant.getMerchant_attributes().get(i));
            }
            ModelMerchantAdditionalInfo additionalInfo = new ModelMerchantAdditionalInfo();
            additionalInfo.setEmail(this.merchant.getEmail());
            additionalInfo.setWebsite(this.merchant.getWebsite());
            // The menu link and its title are set only for a non-empty PDF URL.
            if (this.merchant.getPdf_url() != null && !this.merchant.getPdf_url().equals("")) {
                additionalInfo.setMenuUrl(this.merchant.getPdf_url());
                additionalInfo.setMenuTitle(getActivity().getResources().getString(R.string.download_menu));
            }
            this.attributeItems.add(additionalInfo);
            // Only the first two attribute rows are shown, followed by a "view more" item
            if (this.attributeItems.size() >= 2) {
                this.offerItems.addAll(this.attributeItems.subList(0, 2));
                ModelViewMoreAttrivutes moreAttrivutes = new ModelViewMoreAttrivutes();
                moreAttrivutes.setExpended(false);
                this.offerItems.add(moreAttrivutes);
                return;
            }
            this.offerItems.addAll(this.attributeItems);
        }
    }

    /**
     * Flattens the delivery menu sections into deliveryItems, each section followed by its menus.
     * Sections with 3 and 1 menus append 6 rows. merchant and its delivery section must be
     * non-null.
     */
    final void addDeliveryMenus() {
        for (int j = 0; j < this.merchant.getDelivery_section().getMenu_section().size(); j++) {
            this.deliveryItems.add(this.merchant.getDelivery_section().getMenu_section().get(j));
            for (int i = 0; i < ((DeliverySectionModel.MenuSection) this.merchant.getDelivery_section().getMenu_section().get(j)).getMenus().size(); i++) {
                this.deliveryItems.add(((DeliverySectionModel.MenuSection) this.merchant.getDelivery_section().getMenu_section().get(j)).getMenus().get(i));
            }
        }
    }

    /**
     * Rebuilds both lists only when the merchant has offer sections, resetting each to its index-0
     * placeholder first. Without sections the existing rows stay. The merchant-detail row of item
     * type 15 is appended to offerItems in every case, after all section rows.
     */
    final void buildOfferSections() {
        List<ModelOffersSectionItem> sections_item = this.merchant.getOffersSections();
        if (sections_item != null && sections_item.size() > 0) {
            this.offerItems.clear();
            this.deliveryItems.clear();
            ModelMerchant offerInfo = new ModelMerchant();
            offerInfo.setItemType(0);
            this.offerItems.add(offerInfo);
            this.deliveryItems.add(new DeliverySectionModel());
            for (ModelOffersSectionItem section : sections_item) {
                // The suffix gives a shared copy of a section a SKU distinct from the unshared one
                // for sectionMap and the header.
                if (section.is_pinged_section()) {
                    section.setProduct_sku(section.getProduct_sku() + "-shared");
                }
                addSectionHeader(section.getProduct_sku(), section.getSection_name(), section.is_delivery_section());
                ModelOffersSectionItem sectionDetail = null;
                try {
                    // Each offer gets a copy of its section with the offer list removed, so an
                    // offer points to the section's metadata but not back to the full list. If
                    // cloning fails, the offers get a null section detail. openProductPage then
                    // falls back to the product list.
                    sectionDetail = (ModelOffersSectionItem) section.clone();
                    sectionDetail.setOffers_to_display(null);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                if (section.getOffers_to_display() != null) {
                    for (ModelSectionedOfferItem offerItem : section.getOffers_to_display()) {
                        offerItem.setSectionDetail(sectionDetail);
                    }
                }
                addSectionOffers(section.getProduct_sku(), section.getOffers_to_display(), section.is_delivery_section());
            }
        }
        ModelMerchantDetailItem merchantDetails = new ModelMerchantDetailItem();
        merchantDetails.setItemType(15);
        this.offerItems.add(merchantDetails);
    }

    private void setupAdapterListeners() {
        this.adapter.setMerchantDetailClickListener(new MerchantDetailClickListener(this));
        this.adapter.setSectionToggleListener(new OfferSectionToggleListener(this));
    }

    private void setupShareListener() {
        this.adapter.setShareCheckedListener(new ShareCheckedListener(this));
    }

    /**
     * Called at the end of onViewCreated, so both maps are null before the view exists.
     */
    private void initMaps() {
        this.outletPositions = new HashMap<>();
        this.sectionMap = new HashMap<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host stays null when the activity does not implement ButtonController. Later calls that
        // use host guard against null in some places and not in others.
        if (context instanceof ButtonController) {
            this.host = (ButtonController) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.host = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.activityResultHandler != null) {
            this.activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupItemTouchListener() {
        this.recyclerView.getRecyclerView().addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new OfferItemClickHandler(this)));
    }

    /**
     * The adapter can be null before onViewCreated, in which case nothing happens.
     */
    private void refreshOfferList() {
        if (this.adapter != null) {
            // Delivery offers are shown when requested, or when the merchant has no dine-in offers but has delivery
            if (this.showingDelivery && this.merchant != null && this.merchant.getHas_delivery_offers() != null && this.merchant.getHas_delivery_offers().equals("true")) {
                this.showingDelivery = true;
                this.adapter.setItems(this.deliveryItems);
            } else if (this.offerItems != null && this.offerItems.size() == 1 && this.merchant != null && this.merchant.getHas_delivery_offers() != null && this.merchant.getHas_delivery_offers().equals("true")) {
                this.showingDelivery = true;
                this.adapter.setItems(this.deliveryItems);
            } else {
                this.showingDelivery = false;
                this.adapter.setItems(this.offerItems);
            }
            this.adapter.setLoading(false);
            this.adapter.notifyDataSetChanged();
            // The other-locations dialog opens automatically at most once per fragment instance.
            // This happens only for a merchant whose featured value is "1" and that has more than
            // one outlet.
            if (!this.featuredPromptShown && this.merchant != null && this.merchant.isFeatured() != null && this.merchant.isFeatured().equals("1") && this.merchant.getOutlets() != null && this.merchant.getOutlets().size() > 1) {
                this.featuredPromptShown = true;
                showOtherLocations();
            }
        }
    }

    /**
     * The map opens whenever the outlet is known, but the click is logged only once the merchant
     * is loaded.
     */
    final void openOutletMap() {
        if (this.outlet != null) {
            ActivityOutletMap.start(getActivity(), this.outlet, this.merchant, null);
        }
        if (this.merchant != null) {
            AnalyticsEventJsonHandler.logEvent(getActivity(), "Merchant Detail", "click_location_icon", "{\"merchant_id\":\"" + this.merchant.getId() + "\"}", true);
        }
    }

    /**
     * Steps run in order: save the customer, swap the outlet for the merchant's own copy, push it
     * to the adapter, refresh the remaining shares, then set merchantId. If there is no merchant,
     * merchantId comes from the outlet's merchant. If both are missing it is left unchanged.
     * Careem data is loaded last.
     */
    private void onMerchantUpdated() {
        if (this.merchant != null && this.merchant.getCustomer() != null) {
            UserPreferences.saveCustomerInfo(this.merchant.getCustomer(), getActivity());
        }
        selectCurrentOutlet();
        if (this.adapter != null) {
            this.adapter.setOutlet(this.outlet);
        }
        if (this.offersController != null && this.host != null) {
            this.offersController.updateRemainingShares(this.host.getButton(), this.merchant);
        }
        ModelMerchant tempMerchant = this.merchant;
        if (tempMerchant == null) {
            if (this.outlet != null && this.outlet.getMerchant() != null) {
                tempMerchant = this.outlet.getMerchant();
                this.merchantId = tempMerchant.getId();
            }
        } else {
            this.merchantId = tempMerchant.getId();
        }
        loadCareemPrices();
    }

    /**
     * A missing user id sends the user to the landing screen, and the method returns false so the
     * caller stops.
     */
    final boolean checkLoggedIn() {
        if (UserPreferences.getUserId(getActivity()) == null) {
            AppHelper.openLandingActivity(getActivity());
            return false;
        }
        return true;
    }

    /**
     * Replaces the outlet from the arguments with the merchant's outlet of the same id, so later
     * code uses the merchant's data. With no match the old outlet is kept. A null outlet or
     * merchant throws, and the exception is caught.
     */
    private void selectCurrentOutlet() {
        try {
            long selectedId = this.outlet.getId();
            for (int i = 0; i < this.merchant.getOutlets().size(); i++) {
                if (((ModelOutletItem) this.merchant.getOutlets().get(i)).getId() == selectedId) {
                    this.outlet = (ModelOutletItem) this.merchant.getOutlets().get(i);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Share mode is left in the adapter, the share state is reset in both lists, and the outlet
     * positions are cleared. adapter, offersController and host must all be non-null.
     */
    final void resetShareSelection() {
        this.adapter.setShareMode(false);
        this.offersController.resetShareButton(this.host.getButton(), this.offerItems);
        this.offersController.resetShareButton(this.host.getButton(), this.deliveryItems);
        if (this.outletPositions != null) {
            this.outletPositions.clear();
        }
    }

    final void loadCareemPrices() {
        // The setting defaults to 1, so Careem data loads unless the setting is explicitly turned
        // off.
        if (SettingsPreferences.getInt("is_careen_enabled_for_location", 1) == 1) {
            try {
                // The merchant's category is checked first. If it is null or "Travel", the
                // outlet's own merchant category decides instead, and loading is skipped when that
                // one is missing or "Travel".
                if (this.outlet != null && this.merchant != null && this.merchant.getCategory() != null && !this.merchant.getCategory().equals("Travel")) {
                    this.offersController.loadCareemData();
                } else {
                    if (this.outlet == null || this.outlet.getMerchant() == null || this.outlet.getMerchant().getCategory() == null || this.outlet.getMerchant().getCategory().equals("Travel")) {
                        return;
                    }
                    this.offersController.loadCareemData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupShareButton() {
        if (this.host.getButton() != null) {
            this.host.getButton().setOnClickListener(new ShareClickListener(this));
        }
    }

    /**
     * The position is stored as the continue button's tag so that DismissAndSelectClickListener
     * can read back which offer was tapped.
     */
    protected void showOutletSelectionDialog(final int position) {
        try {
            this.outletDialog = new Dialog(getActivity(), R.style.dialog_style_simple);
            // Feature 1 is Window.FEATURE_NO_TITLE, so the popup has no title bar.
            this.outletDialog.requestWindowFeature(1);
            this.outletDialog.setContentView(R.layout.layout_outlet_selection_popup);
            ((TextView) this.outletDialog.findViewById(R.id.textview_popup_outlet_name)).setText(this.outlet.getName());
            this.outletDialog.findViewById(R.id.textview_popup_not).setOnClickListener(new DismissClickListener(this));
            TextView tvcontinue = (TextView) this.outletDialog.findViewById(R.id.textview_popup_contniue);
            tvcontinue.setTag(Integer.valueOf(position));
            tvcontinue.setOnClickListener(new DismissAndSelectClickListener(this));
            this.outletDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a call placed from the outlet call dialog (the tap on the call icon is logged as
     * click_call by MerchantDetailClickListener).
     */
    public void callAnalytics() {
        AnalyticsEventJsonHandler.logEvent(getActivity(), "Merchant Detail", "call_placed", "{\"merchant_id\":\"" + this.merchantId + "\"}", false, this.analyticsCategory, this.categoriesAnalytics);
    }

    /**
     * Runs after offers were pinged. It re-enables the host button and leaves share mode, then
     * hides the button and clears the share checks in both lists. Rows are refreshed from position
     * 1 onward in the list being shown, leaving the header at 0 alone, and a tag-manager event
     * named after the user's location is pushed.
     */
    public void onOffersPinged() {
        if (this.host != null) {
            this.host.enableButton();
        }
        this.adapter.setShareMode(false);
        if (this.host != null && this.host.getButton() != null) {
            this.host.getButton().setVisibility(View.GONE);
        }
        if (this.offersController != null) {
            this.offersController.resetShareChecks(this.offerItems);
            this.offersController.resetShareChecks(this.deliveryItems);
        }
        if (this.deliveryItems != null && this.showingDelivery) {
            this.adapter.notifyItemRangeChanged(1, this.deliveryItems.size());
        } else if (this.offerItems != null) {
            this.adapter.notifyItemRangeChanged(1, this.offerItems.size());
        }
        TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - ping offers", "ping_complete");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // offersController exists before initViews, and the lists are created after it. The
        // adapter first shows only the header placeholder, marked as loading, until
        // refreshOfferList runs.
        this.offersController = new OfferActionsHelper(getActivity(), this);
        initViews(view);
        this.offerItems = new ArrayList<>();
        this.deliveryItems = new ArrayList<>();
        // A ModelMerchant with item type 0 acts as the header row of the dine-in list. The
        // delivery list's header is a DeliverySectionModel.
        ModelOfferTypeItem offerInfo = new ModelMerchant();
        offerInfo.setItemType(0);
        this.offerItems.add(offerInfo);
        this.deliveryItems.add(new DeliverySectionModel());
        this.adapter.setItems(this.offerItems);
        this.recyclerView.getRecyclerView().addItemDecoration(new StickyHeaderDecoration());
        this.adapter.notifyDataSetChanged();
        this.adapter.setLoading(true);
        initMaps();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without the outlet's merchant, category and analyticsCategory keep
        // their constructor defaults and no Open event is logged.
        if (getArguments() != null) {
            this.outlet = (ModelOutletItem) getArguments().getParcelable(currentSelectedOutlet);
            if (this.outlet != null && this.outlet.getMerchant() != null) {
                this.category = this.outlet.getMerchant().getCategory();
                this.analyticsCategory = CategoryStore.getAnalyticsCategoryName(this.category);
                AnalyticsEventJsonHandler.logEvent(getActivity(), "Merchant Detail", "Open", "{\"merchant_id\":\"" + this.outlet.getMerchant().getId() + "\"}", true, this.analyticsCategory, this.categoriesAnalytics);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_merchent_offers, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Logs Open again each time the fragment becomes visible, but only once merchantId has
        // been set from a merchant.
        if (!hidden && this.merchantId != 0L) {
            AnalyticsEventJsonHandler.logEvent(getActivity(), "Merchant Detail", "Open", "{\"merchant_id\":\"" + this.merchantId + "\"}", true, this.analyticsCategory, this.categoriesAnalytics);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        if (this.offersController != null) {
            // Stops the call-state listening started through offersController, which only exists
            // after onViewCreated.
            this.offersController.stopCallStateListening();
        }
        super.onDestroy();
    }

    public void onCareemPriceLoaded(CareemPriceResponse careemPrices) {
        this.adapter.setCareemPrices(careemPrices);
    }

    /**
     * Non-CareemTimeResponse values, including null, are ignored. The times are sorted before they
     * reach the adapter. If at least one time exists, times for the first product after sorting
     * are requested at the outlet's coordinates, skipping "Travel" merchants by the same category
     * fallback as loadCareemPrices.
     */
    public void onCareemTimeLoaded(Object response) {
        if (response != null && (response instanceof CareemTimeResponse)) {
            CareemTimeResponse timeResponse = (CareemTimeResponse) response;
            this.offersController.sortTimes(timeResponse);
            this.adapter.setCareemTimes(timeResponse);
            if (timeResponse.getTimes().size() > 0) {
                if (this.outlet != null && this.merchant != null && this.merchant.getCategory() != null && !this.merchant.getCategory().equals("Travel")) {
                    this.offersController.loadCareemTimes(this.outlet.getLat(), this.outlet.getLng(), ((CareemTimeResponse.CareemTime) timeResponse.getTimes().get(0)).getProduct_id() + "");
                } else if (this.outlet != null && this.outlet.getMerchant() != null && this.outlet.getMerchant().getCategory() != null && !this.outlet.getMerchant().getCategory().equals("Travel")) {
                    this.offersController.loadCareemTimes(this.outlet.getLat(), this.outlet.getLng(), ((CareemTimeResponse.CareemTime) timeResponse.getTimes().get(0)).getProduct_id() + "");
                }
            }
        }
    }

    /**
     * With more than one outlet, the user first confirms the outlet before redemption. Otherwise
     * the redemption dialog opens directly. The analytics event is read from whichever list is
     * shown, and the cast failure on a non-offer row is caught.
     */
    public void onOfferClicked(int offerPosition) {
        if (this.merchant != null && this.merchant.getOutlets() != null && this.merchant.getOutlets().size() > 1) {
            showOutletSelectionDialog(offerPosition);
        } else {
            showRedemptionDialog(offerPosition);
        }
        try {
            if (this.showingDelivery) {
                long offerId = ((ModelSectionedOfferItem) this.deliveryItems.get(offerPosition)).getOffer_id();
                AnalyticsEventJsonHandler.logEvent(getActivity(), "Merchant Detail", "click_delivery_offer", "{\"merchant_id\":\"" + this.merchantId + "\",\"offer_id\":\"" + offerId + "\"}", false, this.analyticsCategory, this.categoriesAnalytics);
                return;
            }
            long offerId2 = ((ModelSectionedOfferItem) this.offerItems.get(offerPosition)).getOffer_id();
            AnalyticsEventJsonHandler.logEvent(getActivity(), "Merchant Detail", "select_offer", "{\"merchant_id\":\"" + this.merchantId + "\",\"offer_id\":\"" + offerId2 + "\"}", false, this.analyticsCategory, this.categoriesAnalytics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type "1" or "true" switches to the delivery list, and no other value switches it back here.
     * A null merchant keeps the previous one but still re-syncs the adapter and outlet.
     */
    public void setMerchant(ModelMerchant merchant, String type) {
        if (type != null && (type.equals("1") || type.equals("true"))) {
            this.showingDelivery = true;
        }
        if (merchant != null) {
            this.merchant = merchant;
            this.category = this.merchant.getCategory();
            if (this.merchant.getCategoriesAnalytics() != null) {
                this.categoriesAnalytics = this.merchant.getCategoriesAnalytics();
            }
        }
        if (this.adapter != null) {
            this.adapter.setMerchant(this.merchant);
        }
        onMerchantUpdated();
        // The Handler is created before the thread starts, so the refresh task can post back to
        // the thread that called setMerchant.
        this.handler = new Handler(new RefreshCallback());
        try {
            new Thread(new OffersRefreshTask(this)).start();
        } catch (Exception e) {
            // Build the lists on this thread if the background task could not be started
            buildOfferSections();
            addMerchantAttributes();
            addDeliveryMenus();
            updateShareableFlags();
        }
    }

    /**
     * position indexes the merchant's outlet list. An index out of range or a missing merchant is
     * caught, and the current outlet is kept.
     */
    public void selectOutlet(int position) {
        try {
            this.outlet = (ModelOutletItem) this.merchant.getOutlets().get(position);
            this.adapter.setOutlet(this.outlet);
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingState() {
        // Only marks an adapter that already has rows, such as the header placeholder, as loading.
        if (this.adapter != null && this.adapter.getItemCount() > 0) {
            this.adapter.setLoading(true);
            this.adapter.notifyDataSetChanged();
        }
    }
}
