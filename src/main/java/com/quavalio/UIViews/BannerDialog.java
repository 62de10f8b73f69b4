package com.quavalio.UIViews;

import app.sdk.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Banner Dialog view that handles the creation of banner within the dialog itself
 */
public class BannerDialog extends Dialog {

    /**
     * Read by BannerWebViewClient to decide whether following a link also dismisses the dialog.
     */
    boolean dismissOnClick = true;
    private WebView webView;
    private Context context;

    /***
     * Constructor of the banner dialog
     */
    public BannerDialog(Activity activity, String url, String displayConfig, boolean dismissOnClick) {
        super(activity, R.style.engagement_dialog_style_animation_banner);
        // Must precede setContentView; Android rejects window features requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Here we set animation transition to make it slide from top.
        getWindow().setWindowAnimations(R.style.engagement_translateDialogAnimation_slow_top);
        setCancelable(false);
        this.dismissOnClick = dismissOnClick;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.engagement_layout_message_full_screen);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //Let the activity below the dialog remain accessible
        Window window = getWindow();
        // Touches outside the window go to the activity below, key input and the keyboard stay
        // with it, and outside touches are still reported to this window.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // If you want the keyboard to remain accessible just remove the following line.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);


        this.context = activity;

        // Views must exist before the client is attached, and the client before loading, so the
        // finished page can show the dialog.
        initViews();
        setupWebClient();
        loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        //sets up the WebView View used to load the URL
        webView = (WebView) findViewById(R.id.webView_msg_center);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = webView.getSettings();
        // Enable javascript
        webSettings.setJavaScriptEnabled(true);
        // Enable geolocation
        webSettings.setGeolocationEnabled(true);
        // Enable dom storage
        webSettings.setDomStorageEnabled(true);
        // Set close button
        ImageView closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new BannerCloseListener(this));
    }

    /**
     * Opens the link in whichever app handles ACTION_VIEW; throws ActivityNotFoundException when
     * none does.
     */
    final void openUrl(String url) {
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.setData(Uri.parse(url));
        getContext().startActivity(intent1);
    }

    private void setupWebClient() {
        BannerWebViewClient client = new BannerWebViewClient(this);
        webView.setWebViewClient(client);
    }

    /**
     * Loads the given URL
     */
    private void loadUrl(String url) {
        // With a null URL nothing loads, so the web view client never shows the dialog.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
