package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the booking site's progress bar when a page finishes or fails, and sends non-web links
 * outside the web view.
 */
class KaligoWebViewClient extends WebViewClient {

	KaligoWebViewClient(KaligoWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (dialog.progressBar != null) {
			dialog.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		if (dialog.progressBar != null) {
			dialog.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Links such as tel: or mailto: open in their own app; http(s) pages stay in the web view.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http:") || url.startsWith("https:")) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			dialog.getContext().startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return true;
	}

	final KaligoWebDialog dialog;
}
