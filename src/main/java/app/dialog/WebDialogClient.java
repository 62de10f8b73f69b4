/*
 * Web client for WebViewDialog that keeps the dialog's back button and progress bar in step with
 * navigation and reports page events to the dialog's listener. A page start clears the script-set
 * redirect URL, hides the back button and reports loading. A page finish hides the progress bar,
 * reports the page as loaded and shows the back button only when the WebView has history. Errors
 * recheck the back button, and URLs other than http: or https: go to an external app.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

class WebDialogClient extends WebViewClient {

	WebDialogClient(WebViewDialog context) {
		dialog = context;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (dialog.progressBar != null) {
			dialog.progressBar.setVisibility(View.GONE);
		}
		if (dialog.listener != null) {
			dialog.listener.onPageLoaded(dialog);
		}
		// The button is hidden first, so a null URL or a page without history leaves it hidden.
		dialog.backButton.setVisibility(View.GONE);

		if (url != null) {

			Uri uri = Uri.parse(url);
			// pages can suppress the back button with the "_back_sp" query parameter
			boolean hideBackButton =
					(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? !uri.getBooleanQueryParameter(
							"_back_sp", false) && dialog.webView != null && dialog.webView.canGoBack()
							: dialog.webView != null && dialog.webView.canGoBack());

			// Below Honeycomb the query flag is not checked, so the WebView history alone decides.
			if (hideBackButton) {
				dialog.backButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// A redirect URL set by the previous page must not apply to the new one, so it is cleared
		// on every page start.
		dialog.redirectUrl = null;
		dialog.backButton.setVisibility(View.GONE);
		if (dialog.listener != null) {
			dialog.listener.onPageLoading(dialog);
		}
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		ImageView backButton = dialog.backButton;
		backButton.setVisibility(dialog.webView != null && dialog.webView.canGoBack() ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Opens links that are not http(s) in an external app.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isSuperOverride = true;
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				dialog.getContext().startActivity(intent);
			}
			catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			// Non-http URLs are consumed even when no app can open them.
			isSuperOverride = true;
		}
		else {
			return super.shouldOverrideUrlLoading(view, url);
		}
		return isSuperOverride;
	}

	final WebViewDialog dialog;
}
