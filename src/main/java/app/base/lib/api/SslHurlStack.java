package app.base.lib.api;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLSocketFactory;

/**
 * Volley's HttpURLConnection stack with the given socket factory for HTTPS connections (the
 * default one when null).
 */
public class SslHurlStack extends HurlStack {

    public SslHurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }
}
