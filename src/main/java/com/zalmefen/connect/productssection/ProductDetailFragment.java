/*
 * Shows one product's details in a vertical list and reports its payment info to the hosting
 * activity. newInstance stores the product and id as arguments. onViewCreated reads them, binds
 * the views and starts the detail request. ProductDetailRequestListener then passes the response
 * to showProductDetails or reveals the no-product view. The host receives the callback only if it
 * implements PaymentInfoListener, which onAttach checks.
 */
package com.zalmefen.connect.productssection;

import app.api.ApiRequests;
import app.callbacks.PaymentInfoListener;
import app.home.adapter.ProductDetailAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalmefen.connect.models.ModelProductDetail;
import com.zalmefen.connect.models.ModelProductDetailResponce;
import com.zalmefen.connect.models.ModelProductsApiResult;
import com.zalmefen.scbentertainer.R;

public class ProductDetailFragment extends Fragment {
    /**
     * Package-private so ProductDetailRequestListener can hide it when the request finishes.
     */
    ProgressBar progressBar;
    /**
     * Package-private so ProductDetailRequestListener can show it on an error response.
     * loadProductDetails hides it again before each request.
     */
    View noProductView;
    private RecyclerView recyclerView;
    private ModelProductsApiResult.Product product;
    private String productId;
    /**
     * Null when the host activity does not implement PaymentInfoListener. In that case the details
     * are still shown but no payment info is reported.
     */
    private PaymentInfoListener detailListener;

    /**
     * Either argument may be null. The request receives both, and readArguments restores them
     * after recreation.
     */
    public static Fragment newInstance(ModelProductsApiResult.Product product, String productId) {
        Fragment fragment = new ProductDetailFragment();
        Bundle extras = new Bundle();
        extras.putSerializable("selected_product", product);
        extras.putString("product_id", productId);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * A null data object leaves the list unchanged. Otherwise a new adapter replaces any earlier
     * one, and the host hears about at most one detail. If no detail has an info section, no
     * callback is made.
     */
    void showProductDetails(ModelProductDetailResponce.Data data) {
        if (data != null) {
            ProductDetailAdapter adapter = new ProductDetailAdapter(getActivity(), data);
            recyclerView.setAdapter(adapter);
            // Only the first product detail that has a product info section is reported
            if (detailListener != null && data.getProductDetails() != null) {
                for (ModelProductDetail productDetail : data.getProductDetails()) {
                    if (productDetail.getProductInfoSection() != null && data != null) {
                        detailListener.onPaymentInfo(productDetail, data.getPayment_info());
                        break;
                    }
                }
            }
        }
    }

    public void bindViews(View parent) {
        progressBar = (ProgressBar) parent.findViewById(R.id.progressbar_product_Detail);
        recyclerView = (RecyclerView) parent.findViewById(R.id.rv_product_Detail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setNestedScrollingEnabled(true);
        noProductView = parent.findViewById(R.id.includer_no_product_Detail);
    }

    /**
     * Expects the arguments bundle set by newInstance. A missing key leaves the field null.
     */
    public void readArguments() {
        if (getArguments().containsKey("selected_product")) {
            product = (ModelProductsApiResult.Product) getArguments().getSerializable("selected_product");
        }
        if (getArguments().containsKey("product_id")) {
            productId = getArguments().getString("product_id");
        }
    }

    /**
     * The no-product view is hidden first so that a retry does not keep an earlier error visible
     * while the request runs.
     */
    public void loadProductDetails() {
        if (noProductView != null) noProductView.setVisibility(View.GONE);
        ApiRequests.fetchProductDetail(product, productId, new ProductDetailRequestListener(this));
    }

    /**
     * The context is the host activity. Storing it as the listener lets showProductDetails report
     * payment info without holding a separate reference to the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PaymentInfoListener) {
            detailListener = (PaymentInfoListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail_v6, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments and views must be ready before the request starts, because the callback uses
        // recyclerView and progressBar.
        this.readArguments();
        this.bindViews(view);
        loadProductDetails();
    }
}
