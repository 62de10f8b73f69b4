/*
 * Shows a shareable image with its message and shares it to Facebook, Twitter or WhatsApp.
 * Facebook gets the link with a language query parameter, through ShareApi or the Facebook
 * ShareDialog. Twitter needs the image as a file, so a background ShareImageTask downloads it into
 * app storage and then hands it to Twitter through a FileProvider URI. WhatsApp gets text only.
 * Twitter, WhatsApp and Facebook dialog results arrive only when the host forwards them to
 * onActivityResult, which tells Twitter and WhatsApp apart by request codes 11 and 22.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareImageDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout twitterLayout;

    private ImageView closeImageView;
    /**
     * Holds the running or last download; shareViaTwitter checks its status so only one download
     * runs at a time.
     */
    private ShareImageTask imageTask;
    private ImageView shareImageView;

    RelativeLayout facebookLayout;

    private RelativeLayout whatsAppLayout;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    private Fragment fragment;
    private Activity activity;

    private String message;
    private String link;
    private String imageUrl;
    private String title;
    /**
     * Read by applyScaleType; values other than 1 to 4 keep the layout's own scale type.
     */
    private int imageType;
    ShareImageListener listener;
    /**
     * Created by a field initializer, so it exists before initShareDialog registers it. Both the
     * ShareApi path and the ShareDialog path report to it.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new ShareResultCallback(this);

    /**
     * The layout must be set before bindViews, and imageUrl, message and imageType must be stored
     * before bindViews reads them.
     */
    public ShareImageDialog(Activity activity, Fragment fragment, String message, String title, String imageUrl, String link,int imageType) {
        super(activity, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_share);

        this.activity = activity;
        this.fragment = fragment;
        this.message = message;
        this.title = title;
        this.imageUrl=imageUrl;
        this.link = link;
        this.imageType=imageType;
        bindViews();
        initShareDialog();
    }
    private File createShareImageFile() {
        // getExternalFilesDir returns null when storage is unavailable; extPath then stays null
        // and File treats Share as a relative path.
        File extFiles = activity.getExternalFilesDir(null);
        String extPath = null;
        if (extFiles != null) {
            extPath = extFiles.toString();
        }

        File shareFile = new File(extPath, "Share");
        try {
            // mkdir returns false when the folder already exists; that result is ignored, so the
            // folder is reused.
            shareFile.mkdir();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Every share writes the same tweet.jpg; createNewFile does nothing when it exists, and
        // the download then overwrites it.
        File file = new File(shareFile, "tweet.jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the File even if the folder or file could not be created; the problem only shows
        // when the download writes to it.
        return file;
    }
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Runs on the ShareImageTask worker thread. Streams imageUrl into the share file in 1024-byte
     * chunks until read returns -1, so a 3000-byte image takes three data reads. I/O failures are
     * logged and the file is returned anyway, either partial or, if the output stream never
     * opened, with whatever it held before.
     */
    private File downloadImage() {
        File file = createShareImageFile();
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            urlConnection = (HttpURLConnection) new URL(imageUrl).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            while ((bufferLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bufferLength);
            }
            outputStream.close();
        } catch (IOException | NullPointerException | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success and failure paths, so streams and the connection are
            // released after a failed download too.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return file;
    }

    /**
     * Skips null, which is the case when a failure came before that stream was opened, and logs a
     * close failure instead of throwing.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Direct posting needs a current token that was granted publish_actions.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    private void shareViaFacebook() {
        Profile profile = Profile.getCurrentProfile();
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        // Adds a language parameter when a system language is stored; for example, a link ending
        // in ?id=5 with language en becomes ?id=5&language=en.
        Uri.Builder builder1=Uri.parse(link).buildUpon();

        String language = AppPreferences.getSystemLanguage(activity);
        if (language != null) {
            builder1.appendQueryParameter("language", language);
        }
        builder.setContentUrl(Uri.parse(builder1.toString()));

        ShareLinkContent shareLinkContent = builder.build();

        // Posts directly when signed in with publish permission, otherwise shows the share dialog
        // if it supports link content; if neither holds, nothing happens.
        if (profile != null && hasPublishPermission()) {
            ShareApi.share(shareLinkContent, shareCallback);
        } else if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(shareLinkContent);
        }
    }
    private void shareViaTwitter() {
        // An AsyncTask can run only once, so each share gets a new one; while a download is
        // pending or running, further taps are ignored.
        if (this.imageTask == null || this.imageTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.imageTask = new ShareImageTask();
            this.imageTask.execute();
        }
    }
    private void shareViaWhatsApp() {
        PackageManager pm = activity.getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            // WhatsApp receives the message and link as plain text, not the image.
            String text = message + " " + link;
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            // Code 22 is the one onActivityResult maps to WhatsApp.
            this.fragment.startActivityForResult(waIntent, 22);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.whatsAppNotInstalled), Toast.LENGTH_SHORT).show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.whatsAppNotInstalled), Toast.LENGTH_SHORT).show();
        }  catch (Exception ex){
            // Any other failure is only logged, with no toast.
            ex.printStackTrace();
        }
    }

    private void applyScaleType(){
        // Cases 1 to 3 all use FIT_CENTER and case 4 uses CENTER_INSIDE; any other value leaves
        // the scale type from the layout.
        switch (imageType) {
            case 1: {
                shareImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            }

            case 2:
            case 3: {
                shareImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            }

            case 4:
                shareImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
        }
    }
    private void bindViews() {
        TextView textView = findViewById(R.id.tv_header_title);
        closeImageView = (ImageView) findViewById(R.id.iv_back);
        textView.setText(activity.getString(R.string.share));
        ImageLoader imageLoader = ImageLoader.getInstance();
        shareImageView=findViewById(R.id.shareImageView);
        ImageView iconDollarWhatsApp=findViewById(R.id.icondollarWhatsApp);
        TextView messageTextView = (TextView) findViewById(R.id.messageTextView);
        TextView rewardWhatsApp = (TextView) findViewById(R.id.rewardWhatsApp);
        facebookLayout = (RelativeLayout) findViewById(R.id.facebookRelativeLayout);
        twitterLayout = (RelativeLayout) findViewById(R.id.twitterRelativeLayout);
        whatsAppLayout = (RelativeLayout) findViewById(R.id.whatsAppRelativeLayout);

        // Without an imageUrl the image view stays as the layout defines it; the shared
        // ImageLoader must be configured before displayImage runs.
        if (imageUrl != null) {
            imageLoader.displayImage(imageUrl, shareImageView, null, null);
        }
        messageTextView.setText(message);
        applyScaleType();

        closeImageView.setOnClickListener(this);
        // The WhatsApp reward icon and text are hidden in this dialog.
        iconDollarWhatsApp.setVisibility(View.INVISIBLE);
        rewardWhatsApp.setVisibility(View.INVISIBLE);
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        whatsAppLayout.setOnClickListener(this);
        iconDollarWhatsApp.setVisibility(View.INVISIBLE);
        rewardWhatsApp.setVisibility(View.INVISIBLE);
    }

    private void initShareDialog(){
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(fragment);
        shareDialog.registerCallback(
                callbackManager,
                shareCallback);
    }

    /**
     * Not a Dialog callback; the host must forward its results here. Facebook results go to
     * callbackManager first. Code 11 then marks Twitter and code 22 marks WhatsApp whatever the
     * result code, RESULT_CANCELED included. Other codes change nothing here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("requestCode " + requestCode + " resultCode " + resultCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11: {
                this.twitterLayout.setSelected(true);
                if (this.listener != null) {
                    this.listener.onTwitterShared();
                }
                break;
            }
            case 22:
                this.whatsAppLayout.setSelected(true);
                if (this.listener != null) {
                    this.listener.onWhatsAppShared();
                }
                break;
        }
    }

    public void setListener(ShareImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == closeImageView) {
            dismiss();
        }else if (v == facebookLayout) {
            shareViaFacebook();
        } else if (v == twitterLayout) {
            shareViaTwitter();
        } else if (v == whatsAppLayout) {
            shareViaWhatsApp();
        }
    }
    /**
     * Downloads the image off the main thread, then starts the Twitter share back on the main
     * thread.
     */
    private class ShareImageTask extends AsyncTask<Void, Void, File> {
        private CustomProgressDialog progressDialog;

        @Override
        protected File doInBackground(Void... params) {
            return ShareImageDialog.this.downloadImage();
        }

        /**
         * Runs on the main thread before the download starts, and turns off the progress dialog's
         * default cancel on outside touch.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new CustomProgressDialog(ShareImageDialog.this.getContext());
            this.progressDialog.show();
            this.progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPostExecute(File result) {
            // Dismissed first, so the progress dialog is gone whether or not the share starts.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if (result != null) {
                // Twitter must be installed; otherwise only a toast is shown and the downloaded
                // file stays in place.
                boolean isTwitterInstalled=ShareImageDialog.this.isPackageInstalled("com.twitter.android", AppClass.getAppContext().getPackageManager());
                if(isTwitterInstalled){
                    try {
                        // The authority is the package name plus .fileprovider and must match a
                        // FileProvider declared for the app; a mismatch throws, and the last catch
                        // only logs it.
                        Uri uri = FileProvider.getUriForFile(activity, AppClass.getAppContext().getPackageName() + ".fileprovider", result);
                        Intent tweetIntent = new Intent("android.intent.action.SEND");
                        tweetIntent.putExtra("android.intent.extra.TEXT", ShareImageDialog.this.message + " " + ShareImageDialog.this.link);
                        tweetIntent.putExtra("android.intent.extra.STREAM", uri);
                        tweetIntent.setType("image/jpeg");
                        tweetIntent.setPackage("com.twitter.android");
                        // Lets the Twitter app read the content URI; setFlags replaces any flags
                        // set earlier on this intent.
                        tweetIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Code 11 is what onActivityResult maps to Twitter.
                        ShareImageDialog.this.fragment.startActivityForResult(tweetIntent, 11);
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                        Toast.makeText(ShareImageDialog.this.getContext(), activity.getString(R.string.twitterNotInstalled), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                else{
                    Toast.makeText(ShareImageDialog.this.getContext(), activity.getString(R.string.twitterNotInstalled), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
    /**
     * onTwitterShared and onWhatsAppShared are called from onActivityResult, and onFacebookShared
     * from ShareResultCallback on success.
     */
    public interface ShareImageListener{
        void onFacebookShared();
        void onTwitterShared();
        void onWhatsAppShared();
    }
}
