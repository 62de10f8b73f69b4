/*
 * Dialog hosting a WebView whose pages can call back through a JavaScript bridge named
 * JSInterface, with navigation reported to an optional WebViewDialogListener. Both constructors
 * inflate the same layout and then run setUp. loadUrl shows the progress bar and installs
 * WebDialogClient, which drives the back button, the progress bar and the listener callbacks from
 * page events. The back button loads the URL that a page script stored through the bridge, or
 * steps back in history when none is set. dismiss destroys the WebView and then notifies the
 * listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmefen.connect.utils.Logger;
import com.zalmefen.scbentertainer.R;

public class WebViewDialog extends Dialog implements View.OnClickListener {

	public WebViewDialog(Context context) {
		super(context, R.style.dialog_style_animation);

		setContentView(R.layout.layout_dialog_webview_cookies);
		setUp();
	}

	public WebViewDialog(Context context, WebViewDialogListener listener) {
		super(context, R.style.dialog_style_animation);
		setContentView(R.layout.layout_dialog_webview_cookies);
		this.listener = listener;
		setUp();
	}

	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.textview_header_title);
		titleView.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_buy_loading);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebChromeClient(new SilentWebChromeClient(this));
		WebSettings settings = webView.getSettings();
		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true);

		// Script, bridge and cookie setup sit in a try block, so a failure there is printed and
		// the dialog still opens.
		try {
			settings.setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new RedirectJsBridge(), "JSInterface");
			CookieSyncManager.createInstance(webView.getContext());
			CookieSyncManager.getInstance().sync();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setUp() {
		setCanceledOnTouchOutside(true);
		initViews();
		if (getWindow() != null) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	public void refreshTitle() {
		if (webView != null) {
			titleView.setText(webView.getTitle());
		}
	}

	public void loadUrl(String url) {
		Logger.error("url:" + url);
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (webView != null) {
			webView.loadUrl(url);
			// Each call installs a fresh WebDialogClient bound to this dialog.
			webView.setWebViewClient(new WebDialogClient(this));
		}
	}

	public void showTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void dismiss() {
		if (webView != null) {
			webView.destroy();
		}
		if (listener != null) {
			listener.onDismissed();
		}
		super.dismiss();
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			if (webView != null) {
				webView.destroy();
			}
			cancel();
		}
		else if (view == backButton) {
			// The field is read once into a local because the bridge may replace it between the
			// null check and the load.
			String target = redirectUrl;
			if (target != null) {
				webView.loadUrl(target);
			}
			else {
				webView.goBack();
			}
		}
	}

	WebView webView;
	ProgressBar progressBar;
	ImageView backButton;
	/**
	 * Written by RedirectJsBridge on the WebView's script thread and cleared by WebDialogClient on
	 * each page start, so the field is volatile.
	 */
	volatile String redirectUrl = null;
	WebViewDialogListener listener;
	private TextView titleView;

	private ImageView closeButton;

	/**
	 * Lets page scripts set the URL that the back button loads.
	 */
	private class RedirectJsBridge {

		@JavascriptInterface
		public void redirectUrl(String url) {
			// Passing null clears the target, so the back button steps back in history again.
			WebViewDialog.this.redirectUrl = url;
		}
	}

	public interface WebViewDialogListener {

		void onDismissed();

		void onPageLoaded(WebViewDialog dialog);

		void onPageLoading(WebViewDialog dialog);
	}
}
