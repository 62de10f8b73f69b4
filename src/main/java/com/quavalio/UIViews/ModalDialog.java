/*
 * Builds a web-message dialog pinned to the top of the host activity. The constructor sets the
 * theme, sizes the card, configures the window, then finds the WebView and starts loading the URL.
 * ModalWebViewClient and ModalCloseListener both get this dialog, and openUrl hands a link to
 * another app. Touches outside the dialog still reach the activity underneath.
 */
package com.quavalio.UIViews;

import app.sdk.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
 * Top dialog: the web message slides in at the top of the screen. It shows once the page has
 * loaded (ModalWebViewClient).
 */
public class ModalDialog extends Dialog {

    /**
     * Read by ModalWebViewClient to decide whether following a link also dismisses the dialog.
     */
    boolean dismissOnClick = true;
    private WebView webView;

    public ModalDialog(Activity activity, String url, String displayConfig, boolean dismissOnClick) {
        super(activity, R.style.engagement_dialog_style_animation_push);
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back presses and outside touches leave the dialog open, so the close button has to end
        // it.
        setCancelable(false);
        this.dismissOnClick = dismissOnClick;
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.engagement_layout_banner_bottom);

        // Integer division of the screen height: a 1920-pixel-high screen gives the card 640
        // pixels.
        CardView cardView = (CardView) findViewById(R.id.card_view_bottom_view);
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        // A third of the screen high, like the bottom and middle dialogs.
        params.height = ViewUtils.getScreenHeight(activity) / 3;

        configureWindow();

        initViews();
        // The client is set before loadUrl so the first page load already reaches
        // ModalWebViewClient.
        webView.setWebViewClient(new ModalWebViewClient(this));
        // With a null URL no page loads.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        webView = (WebView) findViewById(R.id.webView_banner_top);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        ImageView closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new ModalCloseListener(this));
    }

    /**
     * Opens the link in whatever app handles ACTION_VIEW for its scheme, started from the dialog's
     * context.
     */
    final void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        getContext().startActivity(intent);
    }

    private void configureWindow() {
        // Any failure while setting up the window is only printed, so the dialog is still built
        // with the theme's window settings.
        try {
            Window window = getWindow();
            // The activity below stays usable, as with the other in-app dialogs.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // The dialog never takes input focus, so key events go to the window below.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Touches outside the dialog arrive as ACTION_OUTSIDE events.
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.TOP;
            // This replaces the animation style given by the constructor's theme with the slow
            // slide from the top.
            window.setWindowAnimations(R.style.engagement_translateDialogAnimation_slow_top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
