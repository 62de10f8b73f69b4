// Stand-in for the phone's WebView: a page that the app loads finishes loading, as on a device.
package host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView reports no page as loaded unless asked; this one tells the app's clients that
 * each page started and finished (on the main looper, after the load call), as a device's WebView does.
 * Registered in robolectric.properties.
 */
@Implements(WebView.class)
public class PhoneWebView extends ShadowWebView {

    @Implementation
    @Override
    protected void loadUrl(String url) {
        performSuccessfulPageLoadClientCallbacks();  // the mode in which Robolectric's WebView reports its loads
        super.loadUrl(url);
    }
}
