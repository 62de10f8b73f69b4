/*
 * Dialog hosting a WebView with JavaScript, geolocation and DOM storage enabled, closed by its
 * close button or by a touch outside. loadUrl shows the progress bar, and DialogWebClient hides it
 * again when the page finishes or fails. pause and resume forward the host's lifecycle to the
 * WebView. dismiss blanks the page before the dialog closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmefen.scbentertainer.R;

public class WebPopupDialog extends Dialog implements View.OnClickListener {

	public WebPopupDialog(Context context) {
		super(context, R.style.dialog_style_animation);
		setContentView(R.layout.webview_poup_common);
		setCanceledOnTouchOutside(true);
		initViews();
		if (getWindow() != null) {
			// Resize mode lets the window shrink above the soft keyboard, so web form fields stay
			// visible.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);

		title = (TextView) findViewById(R.id.textview_header_title);
		// The title is registered for clicks, but onClick reacts only to the close button.
		title.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressbar_buy_loading);
		webView = (WebView) findViewById(R.id.webview_fragmnet);
		WebSettings settings = webView.getSettings();
		webView.setWebChromeClient(new DialogChromeClient(this));
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true);
		initWebClient();
	}

	private void initWebClient() {
		webView.setWebViewClient(new DialogWebClient(this));
	}

	public void pause() {
		if (webView != null) {
			webView.onPause();
		}
	}

	public void loadUrl(String url) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		webView.loadUrl(url);
	}

	public void resume() {
		if (webView != null) {
			webView.onResume();
		}
	}

	public void showTitle(String titleText) {
		title.setText(titleText);
	}

	@Override
	public void dismiss() {
		// clearView is used below API 18, and newer versions load about:blank instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webView.clearView();
		}
		else {
			webView.loadUrl("about:blank");
		}
		super.dismiss();
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			cancel();
		}
	}

	private TextView title;
	private WebView webView;
	ProgressBar progressBar;
	private ImageView closeButton;
}
