/*
 * Shows a paged, pull-to-refresh list of outlets for one offers tab and category, and when the
 * list is empty shows one placeholder. That placeholder is picked from the tab's section type, the
 * active filters and rules stored in the local database. onViewCreated builds the shared item
 * list, adapter, listeners and broadcast receiver. reload clears the paging state and calls
 * fetchOffers, which sends pageSize and offset to ApiRequests. handleResult merges each page into
 * items, advances offset, marks endReached on a short page, refreshes the adapter and empty state,
 * and starts a SyncTaskThread. Helper objects built with this (scroll, click, receiver, request
 * and task classes) get the fragment itself, so onViewCreated must run before any of them.
 */
package com.zalmefen.connect.offerstabs;

import app.home.adapter.OutletsAdapter;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.callbacks.ActionCallback;
import app.api.ApiRequests;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelCheersRule;
import com.zalmefen.connect.models.ModelDeliveryRule;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelNoOutletsMessage;
import com.zalmefen.connect.models.ModelOffersTab;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelOutletsApiResult;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.connect.utils.RecyclerItemClickListener;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.connect.wlutils.FeatureFlags;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllOffersFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView outletsList;
    /**
     * Mixed list: featured ModelMerchant entries are inserted at index 0 and ModelOutletItem
     * entries are appended. The same instance is handed to the adapter, and onViewCreated creates
     * it anew.
     */
    List<Object> items;
    boolean isBusy;
    /**
     * Defaults to All, but onCreate replaces it with the category argument, which sets it to null
     * when arguments exist without that key.
     */
    String category = "All";
    /**
     * Set in loadOutlets from UserPreferences.getUserId; when it is null no item-state thread
     * starts.
     */
    String locationKey;
    /**
     * Decoded from category in onCreate; stays empty when no category argument is given.
     */
    String categoryKey = "";
    String billingCountry;
    ModelOffersTab offersTab;
    private RadioGroup cheersRadioGroup;
    private View noOutletView;
    private ModelNoOutletsMessage noOutletsMessage = null;
    private OutletsAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Sent to the API and used as the endReached threshold: a page of 20 outlets means more may
     * follow, while 19 or fewer ends paging.
     */
    private int pageSize = 20;
    /**
     * Number of outlet items received since the last reload, used as the paging offset. Featured
     * merchants are not counted, so after two full pages it is 40.
     */
    private int offset = 0;
    /**
     * Set once a short page arrives; only reload clears it.
     */
    boolean endReached = false;
    /**
     * A non-empty list suppresses the cheers, delivery and promotion placeholders in
     * updateEmptyState; onViewCreated resets it to an empty list.
     */
    private List<ModelFilterOptionsItem> filterOptions;
    private View noMoreOffersView, cheersView, deliveryView;
    private View lockedOffersView;
    private TextView cheersErrorView;
    /**
     * Bound in updateEmptyState from the local database. cheersRule is set in the same step as
     * cheersRadioGroup and cheersErrorView, and onClick relies on that.
     */
    private ModelCheersRule cheersRule;
    private ModelDeliveryRule deliveryRule;
    /**
     * onCreate reads the arguments back under the same keys; the location parameter is stored as
     * billing_country.
     */
    public static AllOffersFragment newInstance(String category, ModelOffersTab offersTab, String location) {
        AllOffersFragment f = new AllOffersFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putSerializable("offers_tab", offersTab);
        args.putString("billing_country", location);
        f.setArguments(args);
        return f;
    }


    /**
     * Without arguments the defaults stay: category All, an empty categoryKey, and null offersTab
     * and billingCountry.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("category");
            if (category != null) {
                categoryKey = AppHelper.decodeValue(category);
            }
            if (getArguments().containsKey("offers_tab")) {
                offersTab = (ModelOffersTab) getArguments().getSerializable("offers_tab");
            }
            billingCountry = getArguments().getString("billing_country");
        }

    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_all_offers, container, false);
    }


    /**
     * Each call starts a new thread running OffersItemStateTask. start is the item count before
     * the latest page, e.g. 20 when the second page arrives. Nothing runs when there is no user
     * id.
     */
    private void loadOutlets(final int start) {
        locationKey = UserPreferences.getUserId(getActivity());
        if (locationKey != null) {
            Thread thread = new SyncTaskThread(getActivity(), start, new OffersItemStateTask(this));
            thread.start();
        }
    }






    /**
     * Registered in onViewCreated and unregistered in onDestroy. It listens for the
     * "com.zalmefen.scb.outlets" broadcast that onClick sends when cheers are accepted.
     */
    BroadcastReceiver outletsReceiver = new RefreshReceiver2(this);

    /**
     * Guarded because adapter stays null until initViews runs.
     */
    final void notifyItemsChanged(int startIndex, int itemCount) {
        if (adapter != null) {
            adapter.notifyItemRangeChanged(startIndex, itemCount);
        }
    }


    /**
     * Must run before addScrollListener, which casts the layout manager set here. It must also run
     * before any refresh call, because refreshLayout is only assigned here. The four colours cycle
     * in the refresh spinner.
     */
    private void initViews(View view) {
        outletsList = view.findViewById(R.id.recycler_outlets);
        noMoreOffersView = view.findViewById(R.id.includer_no_more_offers);
        noOutletView = view.findViewById(R.id.includer_buy_product_no_outlet);
        lockedOffersView = view.findViewById(R.id.includer_no_locked_offers);
        cheersView = view.findViewById(R.id.includer_cheers_outlets);
        deliveryView = view.findViewById(R.id.includer_delivery_outlets);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        outletsList.setLayoutManager(layoutManager);
        adapter = new OutletsAdapter(getActivity());
        outletsList.setAdapter(adapter);
        addTouchListener();
        refreshLayout = view.findViewById(R.id.swipe_container_outlets);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setSoundEffectsEnabled(true);
        refreshLayout.setColorSchemeResources(R.color.color_orange, R.color.color_green, R.color.color_blue, R.color.color_red);
    }


    /**
     * Any result, even null, stops the spinner first; only a result with data changes the list.
     * Example: 20 items present, and the page brings 2 featured merchants and 20 outlets. Featured
     * go to index 0 and outlets to the end, giving 42 items. this.offset grows by 20, then
     * notifyOutletsAdded(20) and loadOutlets(20) follow.
     */
    void handleResult(ModelOutletsApiResult easyTableResult) {
        stopRefreshing();

        if (easyTableResult != null && easyTableResult.getData() != null) {
            noOutletsMessage = easyTableResult.getData().getPromoteUserToBuyProduct();
            // This local offset shadows the field. It holds the item count before this page and is
            // what loadOutlets receives; the field is updated through this.offset.
            int offset = items.size();

            List<ModelMerchant> featuredItemsList = easyTableResult.getData().getFeatured_merchants();
            if (featuredItemsList != null)
                items.addAll(0, featuredItemsList);

            List<ModelOutletItem> outletItemsList = easyTableResult.getData().getOutlets();

            if (outletItemsList != null) {
                // Only outlets advance the paging offset.
                this.offset += outletItemsList.size();
                items.addAll(outletItemsList);

                // fewer than a full page means there are no more pages
                if (outletItemsList.size() < pageSize) {
                    endReached = true;
                }

                // Only reached when outlets are present, so a page with just featured merchants
                // neither refreshes the adapter nor updates the empty state here.
                notifyOutletsAdded(outletItemsList.size());
            }
            // Runs whenever data was present, even if no outlets came back.
            loadOutlets(offset);
        }
    }


    /**
     * Branches are tried in order, and only the first match shows a placeholder: section type 3
     * shows cheers, then with FeatureFlags.extraSectionsEnabled type 2 shows delivery and type 7
     * shows locked offers. After that comes the server promotion message, else no-more-offers.
     * Active filters skip every branch except locked offers.
     */
    final void updateEmptyState() {
        if (items.size() == 0) {

            boolean shouldApplyFilter = filterOptions != null && filterOptions.size() != 0;
            if (offersTab != null && offersTab.getSection_type() == 3 && !shouldApplyFilter) {
                // The cheers view appears only when online, yet the click listener and rule
                // content below are bound either way.
                if (NetworkUtils.isNetworkAvailable(getContext()))
                    cheersView.setVisibility(View.VISIBLE);

                cheersView.findViewById(R.id.tv_cheers_views).setOnClickListener(this);
                // The location id must be non-empty and numeric, since Long.valueOf throws
                // NumberFormatException on other text.
                if (UserPreferences.getLocationId(getActivity()) != null && !UserPreferences.getLocationId(getActivity()).equals("")) {
                    EntertainerDatabaseHandler.init(getActivity());
                    // Looks up the rule for this location and localized category; only the first
                    // row is used.
                    List<Object> dataObject = EntertainerDatabaseHandler.queryByLongAndStringFields(ModelCheersRule.class,
                            ModelCheersRule.getLocationColumnName(), Long.valueOf(UserPreferences.getLocationId(getActivity())), ModelCheersRule.getCategoryAPIName(), AppHelper.localizeKey(category));
                    if (dataObject != null && dataObject.size() > 0) {
                        cheersRule = (ModelCheersRule) dataObject.get(0);
                        if (!TextUtils.isEmpty(cheersRule.getProduct_information()))
                            ((TextView) (cheersView.findViewById(R.id.tv_cheers_msg))).setText(cheersRule.getProduct_information());
                        AppHelper.displayImage((ImageView) cheersView.findViewById(R.id.iv_cheers_icons), cheersRule.getCheers_logo_url());
                        // The stored answer is kept per user id: 1 checks enable, 0 checks
                        // disable, and anything else clears both so the user must choose.
                        String cheerValue = UserPreferences.getCheerAccepted(UserPreferences.getUserId(getActivity()));
                        AppCompatRadioButton enableCheer = cheersView.findViewById(R.id.enableCheer);
                        enableCheer.setText(cheersRule.getDrinkingAgeConfirmationMessage());
                        AppCompatRadioButton disableCheer = cheersView.findViewById(R.id.disableCheer);
                        disableCheer.setText(cheersRule.getNotInterestedInCheersOffersMessage());
                        if (cheerValue != null && cheerValue.equals("1")) {
                            enableCheer.setChecked(true);
                        } else if (cheerValue != null && cheerValue.equals("0")) {
                            disableCheer.setChecked(true);
                        } else {
                            enableCheer.setChecked(false);
                            disableCheer.setChecked(false);
                        }
                        // The error text is prepared here, but onClick decides when it becomes
                        // visible.
                        cheersErrorView = cheersView.findViewById(R.id.tv_error_msg);
                        cheersErrorView.setText(cheersRule.getErrorMessageToSelectAnOption());
                        cheersRadioGroup = cheersView.findViewById(R.id.radio_group);
                    } else {
                        // No stored rule, so this falls back to no-more-offers and hides cheers
                        // even if it was shown above.
                        noMoreOffersView.setVisibility(View.VISIBLE);
                        cheersView.setVisibility(View.GONE);
                    }
                } else {
                    noMoreOffersView.setVisibility(View.VISIBLE);
                    cheersView.setVisibility(View.GONE);
                }


            } else if (FeatureFlags.extraSectionsEnabled && offersTab != null && offersTab.getSection_type() == 2 && !shouldApplyFilter) {
                if (NetworkUtils.isNetworkAvailable(getContext()))
                    deliveryView.setVisibility(View.VISIBLE);

                deliveryView.findViewById(R.id.tv_delivery_views).setOnClickListener(this);
                if (UserPreferences.getLocationId(getActivity()) != null && !UserPreferences.getLocationId(getActivity()).equals("")) {
                    EntertainerDatabaseHandler.init(getActivity());
                    List<Object> dataObject = EntertainerDatabaseHandler.queryByLongAndStringFields(ModelDeliveryRule.class,
                            ModelDeliveryRule.getLocationColumnName(), Long.valueOf(UserPreferences.getLocationId(getActivity())), ModelDeliveryRule.getCategoryAPIName(), AppHelper.localizeKey(category));
                    if (dataObject != null && dataObject.size() > 0) {
                        deliveryRule = (ModelDeliveryRule) dataObject.get(0);
                        if (deliveryRule.getDelivery_title() != null)
                            ((TextView) (deliveryView.findViewById(R.id.tv_delivery_title))).setText(deliveryRule.getDelivery_title());
                        if (deliveryRule.getDelivery_desc() != null)
                            ((TextView) (deliveryView.findViewById(R.id.tv_delivery_msg))).setText(deliveryRule.getDelivery_desc());
                        // A product id of zero or less hides the action link; its title may still
                        // be set below.
                        if(deliveryRule.getProduct_id()<=0)
                            deliveryView.findViewById(R.id.tv_delivery_views).setVisibility(View.GONE);
                        if (deliveryRule.getDelivery_product_title() != null)
                            ((TextView) (deliveryView.findViewById(R.id.tv_delivery_views))).setText(deliveryRule.getDelivery_product_title());
                        AppHelper.displayImage((ImageView) deliveryView.findViewById(R.id.iv_delivery_icon), deliveryRule.getDelivery_image());

                    } else {
                        // With no rule or no location id this returns without showing another
                        // placeholder, so only the delivery view (if online) is visible, with its
                        // layout text.
                        return;
                    }
                } else {
                    return;
                }
            } else if (FeatureFlags.extraSectionsEnabled && offersTab != null && offersTab.getSection_type() == 7) {
                // Shown even when filters are active.
                lockedOffersView.setVisibility(View.VISIBLE);
            } else if (noOutletsMessage != null && !shouldApplyFilter) {

                // Each promotion field is optional; missing ones keep the layout defaults.
                if (noOutletsMessage.getDescription() != null) {
                    final TextView descTextView = noOutletView.findViewById(R.id.tv_description);
                    descTextView.setText(noOutletsMessage.getDescription());
                }
                if (noOutletsMessage.getImage() != null) {
                    final ImageView imageView = noOutletView.findViewById(R.id.iv_logo);
                    MiscHelper.displayRgbImage(imageView, noOutletsMessage.getImage());
                }

                TextView jumpToProducts = noOutletView.findViewById(R.id.tv_jump_to_products_no_outlets);

                if (noOutletsMessage.getBottomButtonTitle() != null) {
                    jumpToProducts.setText(noOutletsMessage.getBottomButtonTitle());
                }
                jumpToProducts.setOnClickListener(this);
                noOutletView.setVisibility(View.VISIBLE);
            } else {
                noMoreOffersView.setVisibility(View.VISIBLE);
            }
        } else {
            // Any item present hides every placeholder.
            hideAllViews();
        }
    }


    /**
     * Hands the whole list to the adapter, then notifies only the trailing range: with 42 items
     * and size 20, positions 22 to 41 are refreshed.
     */
    private void notifyOutletsAdded(int size) {


        adapter.setItems(items);
        notifyItemsChanged(items.size() - size, size);

        updateEmptyState();
    }

    /**
     * Uses the current offset, so after reload it asks for the first page. Placeholders are hidden
     * as soon as the request is issued.
     */
    final void fetchOffers() {
        ApiRequests.fetchOutletOffers(getActivity(), offersTab, category, billingCountry, filterOptions, pageSize, offset, new OffersRequestCallback(this));
        noMoreOffersView.setVisibility(View.GONE);
        cheersView.setVisibility(View.GONE);
        deliveryView.setVisibility(View.GONE);
        lockedOffersView.setVisibility(View.GONE);
        noOutletView.setVisibility(View.GONE);
    }

    private void hideAllViews() {
        noMoreOffersView.setVisibility(View.GONE);
        cheersView.setVisibility(View.GONE);
        deliveryView.setVisibility(View.GONE);
        lockedOffersView.setVisibility(View.GONE);
        noOutletView.setVisibility(View.GONE);
    }

    final void stopLoadingFooter() {
        if (adapter != null) {
            adapter.setLoadingFooter(false);
        }
    }

    /**
     * refreshLayout must exist, so this is only valid after initViews.
     */
    final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Paired with unregisterOutletsReceiver in onDestroy. Failures, including a missing activity,
     * are printed and ignored.
     */
    private void registerOutletsReceiver() {
        try {
            getActivity().registerReceiver(outletsReceiver, new IntentFilter("com.zalmefen.scb.outlets"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets paging and empties the shared list in place so the adapter shows nothing. It then
     * requests offset 0 and shows the spinner until stopRefreshing runs.
     */
    final void reload() {
        endReached = false;
        offset = 0;
        if (items != null) {
            items.clear();
            adapter.setItems(items);
            refreshAdapter();
        }
        fetchOffers();

        startRefreshing();
    }

    /**
     * The cast relies on the LinearLayoutManager set in initViews.
     */
    private void addScrollListener() {
        outletsList.addOnScrollListener(new OffersLoadMoreListener(this, (LinearLayoutManager) outletsList.getLayoutManager()));
    }


    private void addTouchListener() {
        outletsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new OfferItemClickListener(this)));
    }


    /**
     * Footer toggles do nothing before initViews creates the adapter.
     */
    final void showLoadingFooter() {
        if (adapter != null) {
            adapter.setLoadingFooter(true);
        }
    }


    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }


    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException; that and
     * other failures are printed and ignored.
     */
    private void unregisterOutletsReceiver() {
        try {
            getActivity().unregisterReceiver(outletsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        unregisterOutletsReceiver();
        super.onDestroy();
    }


    @Override
    public void onRefresh() {
        // An offline pull only stops the spinner and keeps the current list.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            reload();
        } else {
            stopRefreshing();
        }
    }

    /**
     * Stores the new filters and posts SectionLoggingRunnable to the UI thread. This needs the
     * view to exist, because refreshLayout is used.
     */
    public void setFilterOptions(List<ModelFilterOptionsItem> strings) {
        filterOptions = strings;
        refreshLayout.post(new SectionLoggingRunnable(this));
    }

    @Override
    public void onClick(View v) {
        // Handles three buttons: the promotion jump, the delivery link and the cheers
        // confirmation.
        if (v.getId() == R.id.tv_jump_to_products_no_outlets) {
            Fragment parentFragment = getParentFragment();
            // Only an added parent that implements ActionCallback is notified; otherwise the click
            // does nothing.
            if (parentFragment != null
                    && parentFragment instanceof ActionCallback && parentFragment.isAdded()) {
                ((ActionCallback) parentFragment).onComplete();
            }

        } else if (v.getId() == R.id.tv_delivery_views) {
            try{
            if (deliveryRule != null){
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH,"%s://%s?product_id=%s", getActivity().getResources().getString(R.string.app_scheme), getActivity().getResources().getString(R.string.productdetail_deeplink),""+deliveryRule.getProduct_id()))));
            }else{
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH,"%s://%s", getActivity().getResources().getString(R.string.app_scheme), getActivity().getResources().getString(R.string.productslist_deeplink)))));
            }
        } catch(ActivityNotFoundException e){
            e.printStackTrace();
        }
        } else if (v.getId() == R.id.tv_cheers_views) {
            // The radio group is only set when a cheers rule was bound, so without one the click
            // does nothing.
            if (cheersRadioGroup != null) {
                if (cheersRadioGroup.getCheckedRadioButtonId() == R.id.enableCheer) {
                    if (cheersErrorView != null)
                        cheersErrorView.setVisibility(View.GONE);
                    // Accepting stores 1 for the user and broadcasts the outlets action, which
                    // reaches outletsReceiver in every instance registered for it.
                    UserPreferences.setCheerAccepted(UserPreferences.getUserId(getActivity()), "1");
                    Intent intent = new Intent("com.zalmefen.scb.outlets");
                    getActivity().sendBroadcast(intent);
                } else if (cheersRadioGroup.getCheckedRadioButtonId() == R.id.disableCheer) {
                    if (cheersErrorView != null)
                        cheersErrorView.setVisibility(View.GONE);
                    // Declining stores 0 and, when the parent is OffersTabFragment, switches to
                    // tab 0.
                    UserPreferences.setCheerAccepted(UserPreferences.getUserId(getActivity()), "0");
                    if (getParentFragment() != null && getParentFragment() instanceof OffersTabFragment) {
                        OffersTabFragment f = (OffersTabFragment) getParentFragment();
                        if (f != null)
                            f.selectTab(0);
                    }
                } else {
                    // No option chosen, so the error is shown. cheersRule is non-null here because
                    // the radio group is only bound together with it.
                    if (cheersErrorView != null) {
                        cheersErrorView.setVisibility(View.VISIBLE);
                        cheersErrorView.setText(cheersRule.getErrorMessageToSelectAnOption());
                    }
                }
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Order matters: the lists exist before initViews hands items to listeners, the scroll
        // listener needs the layout manager, and the receiver registers last. items and
        // filterOptions are recreated each time the view is created.
        super.onViewCreated(view, savedInstanceState);
        items = new ArrayList<>();
        filterOptions = new ArrayList<>();
        initViews(view);
        addScrollListener();
        registerOutletsReceiver();
    }
}
