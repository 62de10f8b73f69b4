package com.quavalio.UIViews;

import app.sdk.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quavalio.utils.ViewUtils;

/**
 * Bottom Dialog view that handles the creation of bottom within the dialog itself
 */
public class BottomDialog extends Dialog {

    /**
     * Read by BottomWebViewClient to decide whether following a link also dismisses the dialog.
     */
    boolean dismissOnClick = true;
    private WebView webView;
    private Context context;

    public BottomDialog(Activity activity, String url, String displayConfig, boolean dismissOnClick) {
        super(activity, R.style.engagement_dialog_style_animation_bottom);
        // Must precede setContentView; Android rejects window features requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCancelable(false);
        this.dismissOnClick = dismissOnClick;
        setCanceledOnTouchOutside(false);
        // Full width with wrapped height; configureWindow later adds bottom gravity and the slide
        // animation.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.engagement_layout_banner_bottom);

        CardView cardView = (CardView) findViewById(R.id.card_view_bottom_view);

        ViewGroup.LayoutParams params = cardView.getLayoutParams();

        int screenHeight = ViewUtils.getScreenHeight(activity);
        // The card is a third of the screen high, written into its current layout params. Example:
        // a 1920 px screen gives 640 px.
        int cardViewHeight = screenHeight / 3;

        params.height = cardViewHeight;

        this.context = activity;

        // Any exception while setting flags, gravity or animation is printed and ignored, so the
        // dialog keeps whatever was applied before it.
        configureWindow(displayConfig);

        // Views must exist before the client is attached, and the client before loading, so the
        // finished page can show the dialog.
        initViews();
        setupWebClient();
        loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        //sets up the WebView View used to load the URL
        webView = (WebView) findViewById(R.id.webView_banner_top);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Overscroll and both scroll bars are off, so the fixed-height card shows no scroll
        // effects.
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        // Enable javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Enable geolocation
        webSettings.setGeolocationEnabled(true);
        // Enable dom storage
        webSettings.setDomStorageEnabled(true);
        // Set close button
        ImageView closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new BottomCloseListener(this));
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
        BottomWebViewClient client = new BottomWebViewClient(this);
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

    /**
     * Configures the bottom window.
     */
    private void configureWindow(String displayConfig) {
        try {
            // Get window and set flags and params
            Window window = getWindow();
            //Let the activity below the dialog remain accessible
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // If you want the keyboard to remain accessible just remove the following line.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Touches outside go to the activity below, the keyboard stays with it, and outside
            // touches are still reported here.
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

            // Set window params
            WindowManager.LayoutParams WMLP = window.getAttributes();

            WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
            WMLP.gravity = Gravity.BOTTOM;
            //Here we set animation transition to make it slide from bottom.
            getWindow().setWindowAnimations(R.style.engagement_translateDialogAnimation_slow_bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
