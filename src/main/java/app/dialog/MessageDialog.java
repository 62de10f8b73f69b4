/*
 * Shows a dialog with an OK button whose body is either plain text or a web page. setMessage and
 * setUrl each show one view and hide the other, so the later call decides what is shown. For a
 * page, a spinner shows until the page finishes, and links that are not http(s) go to the activity
 * as view intents. A listener set with setDismissListener hears every dismissal, including the one
 * from OK.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmefen.scbentertainer.R;

/**
 * Dialog with an OK button that shows either a text message or a web page.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private TextView messageView;
    private WebView webView;
    ProgressBar progressBar;
    private Button okButton;

    /**
     * Parameterised constructor
     */
    public MessageDialog(Activity activity) {
        super(activity, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_message);
        this.activity = activity;
        messageView = (TextView) findViewById(R.id.tv_message);
        webView = (WebView) findViewById(R.id.webview_message);
        progressBar = (ProgressBar) findViewById(R.id.pb_message);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    public void setMessage(String message) {
        webView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    /**
     * Shows the page in place of the text. Links that are not http(s) open in their own app.
     */
    public void setUrl(String url) {
        messageView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // JavaScript and DOM storage are switched on before loadUrl, so the first load already
        // runs with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A new client on each call replaces the previous one, so only the latest page drives the
        // spinner.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http:") || link.startsWith("https:")) {
                    // Returning false lets the web view load http(s) links itself.
                    return false;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // True is returned even when no app takes the link, so the web view never tries to
                // load it itself.
                return true;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Runs however the dialog closes.
     */
    public void setDismissListener(final DismissListener listener) {
        // Null removes any earlier listener. Otherwise a wrapper turns the framework's dismiss
        // callback into the no-argument one.
        setOnDismissListener(listener == null ? null : new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == okButton) {
            dismiss();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
