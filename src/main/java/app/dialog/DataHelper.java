/*
 * Shows a merchant invite dialog with the message text and two pictures, and wires four buttons to
 * one click handler. Each share button builds an intent that carries the message, plus the share
 * link when there is one. It starts that intent through the attached fragment, or else through the
 * activity. The callback set with setListener hears of a channel only when the start returns
 * without an exception. The share buttons leave the dialog open; only Close dismisses it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.scbentertainer.R;

/**
 * Invite dialog for a merchant: shows the merchant's photo, logo and the invite message, and
 * sends the message with the merchant's share link by WhatsApp, SMS or Messenger. The callback
 * hears of each channel once its app has been started.
 */
public class DataHelper extends Dialog implements View.OnClickListener {

    /**
     * Always needed: it starts intents when the fragment is null or detached, and it supplies the
     * package manager and the toast strings.
     */
    private final Activity activity;
    /**
     * May be null; start then falls back to the activity.
     */
    private final Fragment fragment;
    private final String message;
    private final String shareUrl;
    /**
     * May stay null; every use is guarded, so the dialog works without a callback.
     */
    private InviteCallback listener;
    private View closeButton, whatsAppButton, smsButton, messengerButton;

    /**
     * Parameterised constructor
     */
    public DataHelper(Activity activity, Fragment fragment, String message, String photoUrl, String logoUrl, String shareUrl) {
        super(activity, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_invite_merchant);
        this.activity = activity;
        this.fragment = fragment;
        this.message = message;
        this.shareUrl = shareUrl;
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        // Empty urls leave the placeholders, as AppHelper.displayImage skips only null.
        if (!TextUtils.isEmpty(photoUrl)) {
            AppHelper.displayImage((ImageView) findViewById(R.id.iv_photo), photoUrl);
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            AppHelper.displayImage((ImageView) findViewById(R.id.iv_logo), logoUrl);
        }
        closeButton = findViewById(R.id.tv_close);
        whatsAppButton = findViewById(R.id.btn_whatsapp);
        smsButton = findViewById(R.id.btn_sms);
        messengerButton = findViewById(R.id.btn_messenger);
        closeButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        messengerButton.setOnClickListener(this);
    }

    public void setListener(InviteCallback listener) {
        this.listener = listener;
    }

    /**
     * The link follows one space, so message "Join me" and link "x" send "Join me x"; a null or
     * empty link sends the message alone.
     */
    private String getShareText() {
        return TextUtils.isEmpty(shareUrl) ? message : message + " " + shareUrl;
    }

    /**
     * Starts the intent from the fragment while it is attached, otherwise from the activity.
     */
    private void start(Intent intent) {
        // isAdded is checked first because a fragment that is not attached throws when asked to
        // start an activity.
        if (fragment != null && fragment.isAdded()) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Sends the text to one app. Returns false, after a toast, when that app is not installed.
     */
    private boolean shareWithApp(String packageName, int notInstalledMessage) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which sends
            // a missing app to the toast before any intent is built.
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // setPackage sends the text straight to that one app instead of letting the system
            // offer a chooser.
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_TEXT, getShareText());
            start(intent);
            return true;
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(notInstalledMessage), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private boolean shareBySms() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The sms: scheme with no number leaves the recipient empty, and the text travels in
            // the sms_body extra.
            intent.setData(Uri.parse("sms:"));
            intent.putExtra("sms_body", getShareText());
            start(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Unlike shareWithApp, a missing SMS handler shows no toast; it is only logged, and
            // the callback is skipped.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == whatsAppButton) {
            // The && short-circuits, so the callback runs only after a successful start, and a
            // null listener is never called.
            if (shareWithApp("com.whatsapp", R.string.whatsAppNotInstalled) && listener != null) {
                listener.onWhatsappInvite();
            }
        } else if (v == smsButton) {
            if (shareBySms() && listener != null) {
                listener.onSmsInvite();
            }
        } else if (v == messengerButton) {
            if (shareWithApp("com.facebook.orca", R.string.facebook_messenger_app_not_installed_msg) && listener != null) {
                listener.onMessengerInvite();
            }
        }
    }

    public interface InviteCallback {
        void onWhatsappInvite();

        void onSmsInvite();

        void onMessengerInvite();
    }
}
