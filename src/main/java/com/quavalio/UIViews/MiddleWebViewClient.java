package com.quavalio.UIViews;

import app.push.CampaignTracker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Middle web view client always overrides URL loading and opens links outside the web view. It also sends a clicked event.
 */
class MiddleWebViewClient extends WebViewClient {

    final MiddleDialog dialog;

    MiddleWebViewClient(MiddleDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Uses the dialog's context, as MiddleDialog defines no openUrl; ActivityNotFoundException
     * passes to the caller.
     */
    private void openUrl(String url) {
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.setData(Uri.parse(url));
        dialog.getContext().startActivity(intent1);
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
                }
                // Opened whether or not the dialog was dismissed just before.
                openUrl(url);
            } catch (ActivityNotFoundException e) {
                // No application can handle this request. Please install a web browser or check your URL.
                e.printStackTrace();
            }

            // As long as it is a link then send track link clicked message.
            CampaignTracker.getInstance().trackAction("clicked", url, new MiddleWebCallback(this));

        }
        // Returning true keeps every link out of the web view. The close prefix dismisses without
        // tracking; any other link is tracked even when no app can open it.
        return true;
    }
}
