/*
 * Shows a web page in a dialog that back and outside touches cannot dismiss. The back key and the
 * close view instead open a ConfirmDialog4, whose yes answer dismisses this dialog through
 * DismissOnCloseListener. Construction inflates the layout and configures the WebView with
 * JavaScript, DOM storage, geolocation and a JavaScript bridge. It then loads the given URL
 * extended with a stored query string. KaligoWebViewClient receives this dialog as it handles the
 * page.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.scbentertainer.R;

import java.util.Locale;

public class KaligoWebDialog extends Dialog implements View.OnClickListener {

    ProgressBar progressBar;
    private final Context context;
    private final String url;
    private WebView webView;
    public KaligoWebDialog(Context context, String kaligoUrl) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_webview_kaligo_site);
        this.context=context;
        this.url=kaligoUrl;
        initWindow();
        // loadPage depends on initWindow having found webView and progressBar; if called earlier,
        // it would do nothing.
        loadPage();


    }



    private void showCloseConfirm() {
        new ConfirmDialog4(context, context.getResources().getString(R.string.close_get_away_message),new DismissOnCloseListener(this)).showDialog();

    }



    private  String buildUrl() {
        Uri.Builder parses = Uri.parse(url).buildUpon();
        // The dummy parameter guarantees a query string, so the "&" joined below always starts a
        // new parameter. A URL ending in /deals becomes /deals?__dummy=__dummy& followed by the
        // stored value.
        parses.appendQueryParameter("__dummy","__dummy");

        return String.format(Locale.ENGLISH,"%s&%s",parses.toString(), UserPreferences.getKaligoEncryptedString());
    }


    private void setupWebView() {


        View closeDialogBtt = findViewById(R.id.tv_close);
        closeDialogBtt.setOnClickListener(this);
        progressBar = (ProgressBar)findViewById(R.id.progressbar_loading_page);
        webView = (WebView)findViewById(R.id.webview_kaligo);
        WebSettings s = webView.getSettings();
        s.setGeolocationEnabled(true);
        s.setDomStorageEnabled(true);

        try {
            s.setJavaScriptEnabled(true);
            JsBridge bridge = new JsBridge();
            // Pages can call the bridge's methods through the JSInterface name.
            webView.addJavascriptInterface(bridge, "JSInterface");
            /**Enabling cookies for web view*/
            CookieSyncManager.createInstance(webView.getContext());
            // CookieSyncManager must be created before getInstance, which throws otherwise.
            CookieSyncManager.getInstance().sync();



        }catch (Exception e){
            e.printStackTrace();
        }
    }



    private void initWindow() {

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupWebView();
    }



    public void loadPage() {


        if(webView != null) {
            if(progressBar!=null)
                progressBar.setVisibility(View.VISIBLE);
            String newUrl = buildUrl();
            Logger.debug(newUrl);
            webView.loadUrl(newUrl);
            webView.setWebViewClient(new KaligoWebViewClient(this));
        }

    }




    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        showCloseConfirm();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            showCloseConfirm();
        }


    }
    private class JsBridge {
        @JavascriptInterface
        public void redirectUrl(String url) {


        }


    }

}
