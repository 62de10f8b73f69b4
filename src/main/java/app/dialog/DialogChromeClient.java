/*
 * Chrome client for WebPopupDialog whose only behavior is to consume the page's console messages.
 */
package app.dialog;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class DialogChromeClient extends WebChromeClient {

	DialogChromeClient(WebPopupDialog context) {
		popup = context;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Returning true marks each console message as handled.
		return true;
	}

	final WebPopupDialog popup;
}
