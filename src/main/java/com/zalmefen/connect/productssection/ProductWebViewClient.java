/*
 * Handles navigation and load errors for the WebView in ProductsWebFragment. Both
 * shouldOverrideUrlLoading overloads go through handleUrl. Links without an http or https scheme
 * are sent to another app as a view intent. For http links, the fragment's handlers can claim any
 * link that carries one of their query flags; other http links are passed to trackAnalyticsUrl and
 * left for the WebView to load. Page finish and errors hide the fragment's progress bar, and an
 * error on the current page's host replaces the web view with the failure view. The client reads
 * and changes the fragment's package-private views directly.
 */
package com.zalmefen.connect.productssection;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProductWebViewClient extends WebViewClient {

    final ProductsWebFragment productsFragment;

    ProductWebViewClient(final ProductsWebFragment productsWebFragment) {
        productsFragment = productsWebFragment;
    }

    // Non-http links are handed to other apps; http links are checked for app actions before loading
    private boolean handleUrl(final String urlString) {
        // true tells the WebView not to load the link. Links without an http or https scheme are
        // always consumed, even when there is no context or no app can open them.
        boolean consume = true;
        if (!urlString.startsWith("http:") &&
                !urlString.startsWith("https:")) {
            if (productsFragment.getContext() != null) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                    urlIntent.setData(Uri.parse(urlString));
                    productsFragment.getContext().startActivity(urlIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The merchants check runs first, so a link with both open_all_merchants and
            // is_refresh set to true only opens merchants.
            if (productsFragment.handleMerchantsUrl(urlString)) {
                return consume;
            }

            // A refresh link is consumed, because handleRefreshUrl has already called loadUrl
            // for the cart link.
            if (productsFragment.handleRefreshUrl(urlString)) {
                return consume;
            }

            // Only links that the WebView will load itself reach the analytics check.
            productsFragment.trackAnalyticsUrl(urlString);
            consume = false;
        }
        return consume;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        productsFragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        productsFragment.progressBar.setVisibility(View.GONE);
        // Compares hosts case-insensitively, so a failed request to another host (an image from a
        // different server, for example) leaves the page visible. Only a failure on the current
        // page's host shows the failure view.
        if (failingUrl != null && productsFragment.webView != null && productsFragment.webView.getUrl() != null) {
            Uri currentUrl = Uri.parse(productsFragment.webView.getUrl());
            Uri failedUrl = Uri.parse(failingUrl);
            if (currentUrl.getHost() != null && currentUrl.getHost().equalsIgnoreCase(failedUrl.getHost())) {
                productsFragment.failureView.setVisibility(View.VISIBLE);
                productsFragment.webView.setVisibility(View.GONE);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        productsFragment.progressBar.setVisibility(View.GONE);
        if (request != null && request.getUrl() != null && productsFragment.webView != null && productsFragment.webView.getUrl() != null) {
            Uri currentUrl = Uri.parse(productsFragment.webView.getUrl());
            Uri failedUrl = request.getUrl();
            if (currentUrl.getHost() != null && currentUrl.getHost().equalsIgnoreCase(failedUrl.getHost())) {
                productsFragment.failureView.setVisibility(View.VISIBLE);
                productsFragment.webView.setVisibility(View.GONE);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request gives a Uri, which is turned into a string so both overloads share
        // handleUrl.
        String url = request.getUrl().toString();
        return handleUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }
}
