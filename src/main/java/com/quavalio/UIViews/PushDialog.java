package com.quavalio.UIViews;

import app.sdk.R;
import app.sdk.SdkManager;
import app.listener.ErrorCallback;
import app.sdk.model.user.SdkUser;
import app.push.CampaignTracker;

import com.quavalio.utils.ViewUtils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Push view is a custom dialog that can be closed after the configured hide time.  The user can also close it by clicking the X.
 */
public class PushDialog extends Dialog implements View.OnClickListener {

    // Member variables
    private Activity activity;
    /**
     * Display values from the constructor; for imageUrl and backgroundColor an empty string counts
     * as unset.
     */
    private String title, message, imageUrl, backgroundColor, actionUrl;
    private ImageView closeButton;
    private TextView messageView, titleView;
    private ErrorCallback listener;

    /**
     * Constructor of the init message of the push view
     */
    public PushDialog(Activity activity, String title, String message, String imageUrl, String backgroundColor, String actionUrl, ErrorCallback listener) {
        // Builds and styles the views but does not show them; showTimed displays the dialog and
        // may start the auto-hide timer.
        super(activity, R.style.engagement_dialog_style_animation_push);

        this.activity = activity;
        this.imageUrl = imageUrl;
        this.backgroundColor = backgroundColor;
        this.actionUrl = actionUrl;
        this.listener = listener;
        this.title = title;
        this.message = message;

        // Content must be set before bindViews, which finds its views in this layout.
        setContentView(R.layout.engagement_top_generic_msg_view_push_view_dialog);

        // Outside touches reach the activity below, the keyboard stays with it, and outside
        // touches are still reported here.
        Window window = getWindow();
        //Let the activity below the dialog remain accessible
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // If you want the keyboard to remain accessible just remove the following line.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // Full-width strip pinned to the top, sliding in from the top.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
        getWindow().setWindowAnimations(R.style.engagement_translateDialogAnimation_slow_top);

        // Back and outside touches never close it; in this class closing comes from the X, a
        // handled action click, or the timer.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();

        if (getWindow() != null) {
            //implements the AdjustResize option
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }


    /**
     * Binds the items in the view
     */
    private void bindViews() {
        // Set defaults
        CardView cardView = (CardView) findViewById(R.id.card_view_Notification_bar);
        ImageView iconView = (ImageView) findViewById(R.id.iv_push);

        // Bind views
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.tv_msg);
        messageView.setMovementMethod(new ScrollingMovementMethod());
        messageView.setOnClickListener(this);
        // All styling comes from the current SdkUser and is skipped without one; title and message
        // are set either way.
        if (SdkManager.getInstance() != null && SdkManager.getInstance().getUser() != null) {

            SdkUser user = SdkManager.getInstance().getUser();

            // Set background color
            if (backgroundColor != null && !backgroundColor.equalsIgnoreCase("")) {
                // The color passed in wins over the user's header color. Color.parseColor throws
                // IllegalArgumentException for formats it does not know, such as a missing '#'.
                cardView.setCardBackgroundColor(Color.parseColor(backgroundColor));
            } else if (user.getPushNotificationHeaderBackgroundColor() != null && !user.getPushNotificationHeaderBackgroundColor().equalsIgnoreCase("")) {
                cardView.setCardBackgroundColor(Color.parseColor(user.getPushNotificationHeaderBackgroundColor()));
            }

            //set the logo
            if (user.isPushBannerIconHidden() == true) {
                // A hidden icon skips image loading altogether.
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);

                // A remote image URL wins; otherwise the user's header image is looked up as a
                // resource name in the user's images directory, "drawable" when none is set.
                if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                    // Load image url
                    ViewUtils.loadImage(activity, imageUrl, iconView);
                } else if (user.getPushNotificationHeaderImage() != null && !user.getPushNotificationHeaderImage().equalsIgnoreCase("")) {
                    String directory = "drawable";
                    if (user.getImagesDirectoryName() != null && !user.getImagesDirectoryName().equalsIgnoreCase("")) {
                        directory = user.getImagesDirectoryName();
                    }
                    iconView.setImageResource(activity.getResources().getIdentifier(user.getPushNotificationHeaderImage(),
                            directory,
                            activity.getPackageName()));
                }
            }

            // Here we set the color of the text
            if (user.getPushNotificationHeaderTitleTextColor() != null && !user.getPushNotificationHeaderTitleTextColor().equalsIgnoreCase("")) {
                titleView.setTextColor(Color.parseColor(user.getPushNotificationHeaderTitleTextColor()));
            }
            if (user.getPushNotificationHeaderBodyTextColor() != null && !user.getPushNotificationHeaderBodyTextColor().equalsIgnoreCase("")) {
                messageView.setTextColor(Color.parseColor(user.getPushNotificationHeaderBodyTextColor()));
            }

            // Here we set the size of the text
            if (user.getPushNotificationHeaderTitleTextSize() != null && !user.getPushNotificationHeaderTitleTextSize().equalsIgnoreCase("")) {
                // Sizes are strings read as sp, so "14" gives 14 sp; Float.parseFloat throws
                // NumberFormatException on non-numeric text.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(user.getPushNotificationHeaderTitleTextSize()));
            }

            if (user.getPushNotificationHeaderBodyTextSize() != null && !user.getPushNotificationHeaderBodyTextSize().equalsIgnoreCase("")) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(user.getPushNotificationHeaderBodyTextSize()));
            }


        }

        titleView.setText(title);
        messageView.setText(message);
    }

    /**
     * Shows the dialog and, if a hide time is configured, closes it after that time.
     */
    public void showTimed() {
        // Shown first, then the hide is scheduled. Example: "5000" hides after five seconds; null,
        // empty or "0" leave it open until closed. Long.parseLong throws on non-numeric text.
        show();

        // If there is no hide time set or if it is set to 0 then don't hide the view. Else hide after the set time.
        if (SdkManager.getInstance() != null
                && SdkManager.getInstance().getUser() != null
                && SdkManager.getInstance().getUser().getPushNotificationBarHideTimeInMilliseconds() != null
                && !SdkManager.getInstance().getUser().getPushNotificationBarHideTimeInMilliseconds().equalsIgnoreCase("")
                && Long.parseLong(SdkManager.getInstance().getUser().getPushNotificationBarHideTimeInMilliseconds()) != 0
                ) {
            // Start a timer to hide the view after the configured time
            final Timer timer = new Timer();
            final TimerTask hideTask = new PushTimerTask(this);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        hideTask.run();
                    } finally {
                        timer.cancel();
                    }
                }
            }, Long.parseLong(SdkManager.getInstance().getUser().getPushNotificationBarHideTimeInMilliseconds()));
        }
    }

    /**
     * Closes the dialog when the close button is pressed.
     * If the title or message is clicked, passes the action URL to the listener, tracks the click and closes the dialog.
     */
    @Override
    public void onClick(View v) {
        // Only the X, the title and the message register this listener, so no other view arrives
        // here.
        if (v == closeButton) {
            // Close the dialog
            this.dismiss();
        } else if (v == messageView || v == titleView) {
            if (this.actionUrl != null && !this.actionUrl.equalsIgnoreCase("")) {
                // Without a listener the click does nothing: no tracking and no dismiss.
                if (listener == null) {
                    return;
                }

                // The trimmed action URL is passed to the listener through onError; tracking gets
                // the untrimmed value.
                listener.onError(this.actionUrl.trim());

                // Send user engaged message
                CampaignTracker.getInstance().trackAction("clicked", actionUrl, new PushClickCallback(this));
                // Dismiss dialog
                this.dismiss();
            } else {
                // With no action URL the click is ignored and the dialog stays open.
                return;
            }

        }
    }


}
