/*
 * Shows a product or cart web page in a WebView. onViewCreated turns on JavaScript, geolocation,
 * DOM storage and cookies, sets up pull-to-refresh, shows the progress bar and loads the url
 * argument, or the cart link if there is none. ProductWebViewClient calls back into
 * handleMerchantsUrl, handleRefreshUrl and trackAnalyticsUrl, which turn flagged links into deep
 * links, a refresh with a profile sync, or analytics events. The client also toggles progressBar
 * and failureView. Pull-to-refresh and a tap on the failure view reload the current address,
 * falling back to the cart link.
 */
package com.zalmefen.connect.productssection;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.api.ApiRequests;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.Locale;

public class ProductsWebFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * These three fields are package-private so ProductWebViewClient can read and change them;
     * they stay null until initViews runs.
     */
    WebView webView;
    View progressBar;
    View failureView;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * A null address leaves the "url" key out, so loadInitialUrl falls back to the cart link.
     */
    public static ProductsWebFragment newInstance(final String initialUrl) {
        ProductsWebFragment fragment = new ProductsWebFragment();
        Bundle _data = new Bundle();
        if(initialUrl != null) {
            _data.putString("url", initialUrl);
        }
        fragment.setArguments(_data);

        return fragment;
    }

    public void initViews(final View view) {
        progressBar = view.findViewById(R.id.progressbar_loading);
        webView = view.findViewById(R.id.webview_products);
        failureView = view.findViewById(R.id.ll_failure_list_load);
        failureView.setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_web_cart);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setSoundEffectsEnabled(true);
        swipeRefresh.setColorSchemeResources(R.color.color_orange, R.color.color_green, R.color.color_blue, R.color.color_red);
        // Before Lollipop, CookieSyncManager has to be created before cookies are used. A failure
        // here is only printed, and the page still loads.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(AppClass.getAppContext());
            }
            cookieManager.setAcceptCookie(true);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public void loadDefaultUrl() {
        loadUrl(ApiRequests.buildCartLink());
    }

    /**
     * Every load goes through this method, and each call replaces the client with a new
     * ProductWebViewClient bound to this fragment.
     */
    public void loadUrl(final String url) {
        webView.loadUrl(url);
        webView.setWebViewClient(new ProductWebViewClient(this));
    }

    private void loadInitialUrl() {
        if(getArguments() != null && getArguments().containsKey("url")) {
            loadUrl(getArguments().getString("url"));
        } else {
            loadUrl(ApiRequests.buildCartLink());
        }
    }

    /**
     * Returns false when the activity is gone or finishing. Example: a link with
     * open_all_merchants=TRUE and product_sku=123 starts a view intent for the app-scheme
     * all-merchants deep link, with product_sku=123 as its query. Without a sku, String.format
     * writes the text "null". The link counts as consumed even when no activity opens the deep
     * link.
     */
    final boolean handleMerchantsUrl(final String urlString) {
        boolean consume = false;
        if (urlString != null && (getActivity() != null && !getActivity().isFinishing())) {
            Uri url = Uri.parse(urlString);
            String openProducts = url.getQueryParameter("open_all_merchants");
            if (openProducts != null && openProducts.equalsIgnoreCase("true")) {
                String sku = url.getQueryParameter("product_sku");
                try {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format(Locale.ENGLISH, "%s://%s?product_sku=%s",
                                    getActivity().getResources().getString(R.string.app_scheme), getActivity().getResources().getString(R.string.all_merchants_deeplink), sku))));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                consume = true;
            }
        }
        return consume;
    }

    /**
     * A link with is_refresh=true opens the all-offers deep link, broadcasts a home refresh,
     * starts a profile sync and reloads the cart link in the web view.
     */
    final boolean handleRefreshUrl(final String urlString) {
        boolean consume = false;
        if (urlString != null && (getActivity() != null && !getActivity().isFinishing())) {
            Uri url = Uri.parse(urlString);
            String isRefresh = url.getQueryParameter("is_refresh");
            if (isRefresh != null && isRefresh.equalsIgnoreCase("true")) {
                try {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH, "%s://%s",
                            getActivity().getResources().getString(R.string.app_scheme), getActivity().getResources().getString(R.string.alloffers_deeplink)))));
                    // Inside the same try block, so the broadcast is skipped if the deep link
                    // cannot be opened.
                    MiscHelper.sendRefreshHomeBroadcast(AppClass.getAppContext());
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Runs whether or not the deep link opened.
                new ProfileSyncThread(AppClass.getAppContext(), new ProductsTaskCallback(this)).start();
                consume = true;
                loadUrl(ApiRequests.buildCartLink());
            }
        }
        return consume;
    }

    /**
     * Logs an event only when is_analytics is true and a value parameter is present; that value is
     * passed as the event data.
     */
    final void trackAnalyticsUrl(final String urlString) {
        if (urlString != null) {
            Uri url = Uri.parse(urlString);
            String isAnalytics = url.getQueryParameter("is_analytics");
            if (isAnalytics != null && isAnalytics.equalsIgnoreCase("true")) {
                String data = url.getQueryParameter("value");
                if (data != null) {
                    AnalyticsEventJsonHandler.logEvent(getActivity(), data, true);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Shown before the first load; the client hides it when the page finishes or fails.
        progressBar.setVisibility(View.VISIBLE);
        loadInitialUrl();
        AnalyticsEventJsonHandler.logEvent(getActivity(), "Product", "product_listing", false);
    }

    @Override
    public void onRefresh() {
        // The pull indicator is cleared at once instead of waiting for the reload to finish.
        swipeRefresh.setRefreshing(false);
        loadUrl(webView.getUrl() != null ? webView.getUrl(): ApiRequests.buildCartLink());
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_failure_list_load) {
            // Clears the old content before the retry, then shows the web view again in place of
            // the failure view.
            webView.clearView();
            progressBar.setVisibility(View.VISIBLE);
            loadUrl(webView.getUrl() != null ? webView.getUrl() : ApiRequests.buildCartLink());
            failureView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products_web, container, false);
    }

    @Override
    public void onPause() {
        // Pauses and resumes the WebView together with the fragment; the null checks cover calls
        // before the views exist.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
