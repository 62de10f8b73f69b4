/*
 * Web client for WebPopupDialog that hides the dialog's progress bar when a page finishes or a
 * load error arrives. It hands any URL that starts with neither http: nor https: to an ACTION_VIEW
 * intent instead of the WebView.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DialogWebClient extends WebViewClient {

	DialogWebClient(WebPopupDialog context) {
		popup = context;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Null-checked because the bar comes from a view lookup that may return null.
		if (popup.progressBar != null) {
			popup.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		if (popup.progressBar != null) {
			popup.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens links that are not http(s) in an external app.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isSuperOverride = true;
		// For example, a tel: or mailto: link is sent to an external app, while an https: link
		// falls through to the default handling.
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				popup.getContext().startActivity(intent);
			}
			catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			// True is returned even when no app took the intent, so the WebView never loads a
			// non-http URL itself.
			isSuperOverride = true;
		}
		else {
			return super.shouldOverrideUrlLoading(view, url);
		}
		return isSuperOverride;
	}

	final WebPopupDialog popup;
}
