/*
 * Shows invite sharing options and sends the title and link through email, SMS, Facebook, Twitter,
 * WhatsApp or Messenger. Each option view goes through onClick to one share method. The
 * intent-based methods target one app or URI scheme and show a toast when no app can take the
 * intent. Facebook shares use ShareApi or a ShareDialog. Twitter, WhatsApp and Facebook dialog
 * results arrive only when the host forwards its activity results to onActivityResult.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.scbentertainer.R;

public class InviteShareDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout twitterLayout;

    private ImageView backImageView;
    private TextView messageTextView;
    private RelativeLayout emailLayout;
    private RelativeLayout smsLayout;
    /**
     * Package-private, unlike the other option views, so classes in this package can reach it.
     */
    RelativeLayout facebookLayout;

    private RelativeLayout whatsAppLayout;
    private RelativeLayout messengerLayout;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    private Fragment fragment;
    private Context context;

    private String message;
    private String link;
    private String title;
    /**
     * Null until setListener is called; each notification in this class checks for null first.
     */
    InviteShareListener listener;
    /**
     * Field initializers run before the constructor body, so this callback already exists when
     * initShareDialog registers it.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new InviteShareCallback(this);

    /**
     * Order matters: the layout must be set before bindViews looks views up, and message and
     * fragment must be stored before bindViews and initShareDialog read them.
     */
    public InviteShareDialog(Context context, Fragment fragment, String message, String title, String link) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_invite_refer_share);
        this.context = context;
        this.fragment = fragment;
        this.message = message;
        this.title = title;
        this.link = link;
        bindViews();
        initShareDialog();
    }

    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Direct posting needs a current token that was granted publish_actions; with no token,
        // the check is false.
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }
    private void shareViaMessenger() {
        String shareText = title + " " + link;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,shareText);
        shareIntent.setType("text/plain");
        // Pinning the Messenger package makes startActivity throw ActivityNotFoundException when
        // Messenger is missing, and the catch turns that into a toast.
        shareIntent.setPackage("com.facebook.orca");
        try {
            fragment.getActivity().startActivity(shareIntent);
            // The listener fires once the Messenger screen opens, not when a message is actually
            // sent.
            if (listener!=null){
                listener.onMessengerShared();
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.facebook_messenger_app_not_installed_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareViaSms(){
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        // An sms: URI with no number lets the user pick recipients, and the text travels in the
        // sms_body extra.
        smsIntent.setData(Uri.parse("sms:"));
        smsIntent.putExtra("sms_body", title+" "+link);
        try {
            fragment.getActivity().startActivity(smsIntent);
            if (listener != null){
                listener.onSmsShared();
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "No messaging app found", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareViaEmail(){
        Intent send = new Intent(Intent.ACTION_SENDTO);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT,title+" "+link);
        // setData clears the type set two lines above, so apps are matched on the mailto: scheme
        // alone.
        send.setData(Uri.parse("mailto:"));

        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            fragment.startActivity(send);
            if (listener != null){
                listener.onEmailShared();
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "No email app found", Toast.LENGTH_SHORT).show();
        }

    }

    private void shareViaFacebook() {
        Profile profile = Profile.getCurrentProfile();
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder.setContentTitle(title);
        builder.setContentDescription(message);
        builder.setContentUrl(Uri.parse(link));

        ShareLinkContent shareLinkContent = builder.build();

        // A signed-in profile with publish permission posts at once through ShareApi. Otherwise
        // the share dialog opens if it can show link content, and if neither holds the tap does
        // nothing. Both paths report to shareCallback.
        if (profile != null && hasPublishPermission()) {
            ShareApi.share(shareLinkContent, shareCallback);
        } else if(ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(shareLinkContent);
        }
    }

    private void shareViaTwitter(){
        try {
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, title+" "+link);
            tweetIntent.setType("text/plain");
            tweetIntent.setPackage("com.twitter.android");
            // Request code 1 is what onActivityResult treats as Twitter, and only together with
            // RESULT_OK.
            this.fragment.startActivityForResult(tweetIntent, 1);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), context.getString(R.string.twitterNotInstalled), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareViaWhatsApp(){
        PackageManager pm = context.getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            String text = title+" "+link;
            // Throws NameNotFoundException when WhatsApp is absent, so the intent is never
            // started; that case and a failed start show the same toast.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            this.fragment.startActivityForResult(waIntent, 0);

        } catch (ActivityNotFoundException | PackageManager.NameNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.whatsAppNotInstalled), Toast.LENGTH_SHORT).show();
        }
    }

    private void bindViews() {
        backImageView = (ImageView) findViewById(R.id.backImageView);
        messageTextView = (TextView) findViewById(R.id.messageTextView);
        emailLayout = (RelativeLayout) findViewById(R.id.emailRelativeLayout);
        smsLayout = (RelativeLayout) findViewById(R.id.smsRelativeLayout);
        facebookLayout = (RelativeLayout) findViewById(R.id.facebookRelativeLayout);
        twitterLayout = (RelativeLayout) findViewById(R.id.twitterRelativeLayout);
        whatsAppLayout = (RelativeLayout) findViewById(R.id.whatsAppRelativeLayout);
        messengerLayout = (RelativeLayout) findViewById(R.id.messengerRelativeLayout);

        messageTextView.setText(message);

        // Every option shares this dialog as its listener, and onClick tells the views apart by
        // reference.
        backImageView.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        whatsAppLayout.setOnClickListener(this);
        messengerLayout.setOnClickListener(this);
    }

    private void initShareDialog(){
        callbackManager = CallbackManager.Factory.create();
        // Built on the fragment, so the Facebook dialog's result comes back to that fragment,
        // which must forward it to onActivityResult here.
        shareDialog = new ShareDialog(fragment);
        shareDialog.registerCallback(
                callbackManager,
                shareCallback);
    }

    /**
     * Not a Dialog callback; it runs only when the host forwards its activity results. Facebook
     * results go to callbackManager first, then the request codes from the Twitter and WhatsApp
     * methods are checked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Logger.debug("requestCode " + requestCode + " resultCode " + resultCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // With RESULT_OK only code 1 counts; any other result code is checked against 0. For
        // example, code 0 with RESULT_OK marks nothing, while code 0 with RESULT_CANCELED marks
        // WhatsApp.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                this.twitterLayout.setSelected(true);
                if (this.listener != null) {
                    this.listener.onTwitterShared();
                }
            }
        } else if (requestCode == 0) {
            // WhatsApp reports its share as a non-OK result
            this.whatsAppLayout.setSelected(true);
            if (this.listener != null) {
                this.listener.onWhatsAppShared();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setListener(InviteShareListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Compares by reference with the views bound in bindViews; clicks from any other view are
        // ignored.
        if(v == backImageView){
            dismiss();
        }else if(v==emailLayout){
            // Reported as shared as soon as the email app opens. The user may still discard
            // the message.
            shareViaEmail();
        }else if(v==smsLayout){
            shareViaSms();
        }
        else if(v==facebookLayout){
            shareViaFacebook();
        }
        else if(v==twitterLayout){
            shareViaTwitter();
        }
        else if(v==whatsAppLayout){
            shareViaWhatsApp();
        }else if(v==messengerLayout){
            shareViaMessenger();
        }
    }

    /**
     * No method in this class calls onFacebookShared; the Facebook outcome goes to shareCallback
     * instead.
     */
    public interface InviteShareListener{
        void onEmailShared();
        void onSmsShared();
        void onFacebookShared();
        void onTwitterShared();
        void onWhatsAppShared();
        void onMessengerShared();
    }
}
