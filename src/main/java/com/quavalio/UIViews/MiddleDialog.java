package com.quavalio.UIViews;

import app.sdk.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quavalio.utils.ViewUtils;

/**
 * Dialog view that handles the creation of middle message within the dialog itself.
 */
public class MiddleDialog extends Dialog {
    /**
     * Read by MiddleWebViewClient to decide whether following a link also dismisses the dialog.
     */
    boolean dismissOnClick = true;
    private WebView webView;
    private Context context;

    public MiddleDialog(Activity activity, String url, String displayConfig, boolean dismissOnClick) {
        super(activity, R.style.engagement_dialog_style_animation_middle);
        // Must precede setContentView; Android rejects window features requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Here we set animation transition to make it slide from top.
        getWindow().setWindowAnimations(R.style.engagement_translateDialogAnimation_slow_top);
        setCancelable(false);
        this.dismissOnClick = dismissOnClick;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.engagement_layout_message_center);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CardView cardView = (CardView) findViewById(R.id.card_view_middle_container);
        ViewGroup.LayoutParams params = cardView.getLayoutParams();

        int screenHeight = ViewUtils.getScreenHeight(activity);
        // The card is a third of the screen high, written into its current layout params. Example:
        // a 1920 px screen gives 640 px.
        int cardViewheight = screenHeight / 3;

        params.height = cardViewheight;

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
        closeButton.setOnClickListener(new MiddleCloseListener(this));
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

    private void setupWebClient() {
        MiddleWebViewClient client = new MiddleWebViewClient(this);
        webView.setWebViewClient(client);
    }
}
