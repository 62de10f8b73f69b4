/*
 * Shows a paged, vertical list of the merchants that sell one product. newInstance packs the
 * product, its id and its sku into the fragment arguments. onViewCreated creates an empty merchant
 * list, reads those arguments back, builds the views and requests the first page. Each request
 * asks for pageSize merchants starting at merchantsOffset. onMerchantsLoaded appends each returned
 * page to the shared merchants list, moves the offset on after a full page and marks the end after
 * a short one; a 403 status logs the user out instead of adding rows.
 */
package com.zalmefen.connect.productssection;

import app.home.adapter.MerchantListAdapter;
import app.api.ApiRequests;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelProductMerchantItem;
import com.zalmefen.connect.models.ModelProductMerchantsApiResponce;
import com.zalmefen.connect.models.ModelProductsApiResult;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

public class ProductMerchantsFragment extends Fragment {

    private MerchantListAdapter merchantsAdapter;
    private RecyclerView merchantsList;
    private List<ModelProductMerchantItem> merchants;
    private ModelProductsApiResult.Product selectedProduct;
    private String productId;
    private String productSku;
    private ProgressBar imageLoadingProgress;
    private ProgressBar dataLoadingProgress;
    private View noMerchantsView;
    /**
     * Also the threshold for the last page: a response with fewer than 60 merchants is taken to
     * mean no more pages exist.
     */
    private int pageSize = 60;
    /**
     * Starts at 0 and grows by pageSize after each full page; toggleLoader uses 0 to tell the
     * first load from later ones.
     */
    private int merchantsOffset = 0;
    /**
     * Set true once a page shorter than pageSize arrives; nothing in this class resets it.
     */
    boolean allMerchantsLoaded = false;
    boolean isLoading;

    /**
     * The product is stored with putSerializable, so its type must be Serializable. readArguments
     * reads these same three keys, so a key renamed here must be renamed there too.
     */
    public static Fragment newInstance(ModelProductsApiResult.Product product, final String productId, final String productSku) {
        Fragment fragment = new ProductMerchantsFragment();
        Bundle _data = new Bundle();
        _data.putSerializable("selected_product", product);
        _data.putString("product_id", productId);
        _data.putString("product_sku", productSku);
        fragment.setArguments(_data);

        return fragment;
    }

    private void initViews(final View view) {
        merchantsList = view.findViewById(R.id.lv_products_merchants);
        noMerchantsView = view.findViewById(R.id.includer_no_merchants);
        imageLoadingProgress = view.findViewById(R.id.progressbar_image_loading_detail);
        dataLoadingProgress = view.findViewById(R.id.progressbar_loading_data);
        // With nested scrolling off, the list does not pass nested scroll events to a scrolling
        // parent.
        merchantsList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        merchantsList.setLayoutManager(linearLayoutManager);
        merchantsAdapter = new MerchantListAdapter(getActivity());
        merchantsList.setAdapter(merchantsAdapter);
        // Loads the next page of merchants when the list is scrolled
        merchantsList.addOnScrollListener(new MerchantsScrollListener(this, (LinearLayoutManager) merchantsList.getLayoutManager()));
    }

    /**
     * Calls getArguments() without a null check, so the fragment must be created through
     * newInstance, which always sets arguments. A missing key leaves its field null, and that null
     * is passed on to the merchants request.
     */
    public void readArguments() {
        if (getArguments().containsKey("selected_product")) {
            selectedProduct = (ModelProductsApiResult.Product) getArguments().getSerializable("selected_product");
        }
        if (getArguments().containsKey("product_id")) {
            productId = getArguments().getString("product_id");
        }
        if (getArguments().containsKey("product_sku")) {
            productSku = getArguments().getString("product_sku");
        }
    }

    /**
     * Hides at most one bar per call: the data bar if it is shown, otherwise the image bar.
     * isShown is also false when an ancestor view is hidden.
     */
    final void hideLoaders() {
        if (dataLoadingProgress != null && dataLoadingProgress.isShown()) {
            dataLoadingProgress.setVisibility(View.GONE);
        } else if (imageLoadingProgress != null && imageLoadingProgress.isShown()) {
            imageLoadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * A response of another type fails the cast; the exception is caught and printed, and
     * updateEmptyState still runs. A null response only hides the loaders. Example: at offset 0 a
     * page of 60 moves the offset to 60; a next page of 25 sets allMerchantsLoaded, leaves the
     * offset at 60 and brings the list to 85 merchants.
     */
    public void onMerchantsLoaded(final Object merchantApiResponse) {
        hideLoaders();
        if (merchantApiResponse != null) {
            try {
                ModelProductMerchantsApiResponce merchantsApiResponce = (ModelProductMerchantsApiResponce) merchantApiResponse;
                if (merchantsApiResponce.getHttp_response() == 403) {
                    AppHelper.logout(getActivity());
                } else {
                    if (merchantsApiResponce.getData().getMerchants().size() < pageSize) {
                        allMerchantsLoaded = true;
                    } else {
                        merchantsOffset += pageSize;
                    }
                    // Pages are appended, so earlier rows stay. The adapter gets the same list
                    // each time and is told to redraw all of it.
                    merchants.addAll(merchantsApiResponce.getData().getMerchants());
                    merchantsAdapter.setMerchants(merchants);
                    merchantsAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateEmptyState();
        }
    }

    /**
     * Only switches to the empty view and never back; this is enough because merchants only grows.
     */
    final void updateEmptyState() {
        if (merchants == null || merchants.size() == 0) {
            noMerchantsView.setVisibility(View.VISIBLE);
            merchantsList.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the current offset, so it must run after readArguments has set the product identifiers.
     */
    final void loadMerchants() {
        ApiRequests.fetchProductMerchants(selectedProduct, productId, productSku, pageSize, merchantsOffset, new MerchantsRequestListener(this));
    }

    /**
     * The image loader is for the first page (offset 0); the smaller data loader is for later
     * pages.
     */
    final void toggleLoader() {
        if (merchantsOffset == 0) {
            imageLoadingProgress.setVisibility(View.VISIBLE);
            dataLoadingProgress.setVisibility(View.GONE);
        } else {
            imageLoadingProgress.setVisibility(View.GONE);
            dataLoadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_merchents_new, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must exist before loadMerchants, because onMerchantsLoaded appends to it. The
        // order of the next three calls matters: arguments first, then views, then the request.
        merchants = new ArrayList<>();
        readArguments();
        initViews(view);
        loadMerchants();
    }
}
