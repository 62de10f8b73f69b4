/*
 * A chrome client that swallows web page console messages by returning true, which marks each one
 * as handled.
 */
package app.dialog;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class SilentWebChromeClient extends WebChromeClient{
    final WebViewDialog holder;

    SilentWebChromeClient(WebViewDialog h){
        this.holder = h;
    }
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }
}
