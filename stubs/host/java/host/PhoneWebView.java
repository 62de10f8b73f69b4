// Stand-in for the phone's WebView: a page that the app loads finishes loading, as on a device.
package host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView never reports a page as loaded; this one tells the app's clients that the
 * page started and finished (on the main looper, after the load call), as a device's WebView does.
 * Registered in robolectric.properties.
 */
@Implements(WebView.class)
public class PhoneWebView extends ShadowWebView {

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        new Handler(Looper.getMainLooper()).post(this::performSuccessfulPageLoadClientCallbacks);
    }
}
