package com.quavalio.UIViews;

import app.push.CampaignTracker;

import android.content.ActivityNotFoundException;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * FullScreen web view client always overrides URL loading and opens links outside the web view. It also sends a clicked event.
 */
class FullScreenWebViewClient extends WebViewClient {

    final FullScreenDialog dialog;

    FullScreenWebViewClient(FullScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The dialog is shown here, after a page finishes loading; each later finished load calls
        // show again.
        super.onPageFinished(view, url);
        dialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Always override URL loading
        if (url.startsWith("http://closeme.messages.example") || url.startsWith("https://closeme.messages.example")) {
            // Handle closing webview here
            dialog.dismiss();
        } else {
            try {
                // Dismiss only if configured as such.
                if (dialog.dismissOnClick) {
                    dialog.dismiss();
                    dialog.openUrl(url);
                } else {
                    dialog.openUrl(url);
                }
            } catch (ActivityNotFoundException e) {
                // No application can handle this request. Please install a web browser or check your URL.
                e.printStackTrace();
            }

            // As long as it is a link then send track link clicked message.
            CampaignTracker.getInstance().trackAction("clicked", url, new FullScreenWebCallback(this));

        }
        // Returning true keeps every link out of the web view. The close prefix dismisses without
        // tracking; any other link is opened outside and tracked even when no app can open it.
        return true;
    }
}
