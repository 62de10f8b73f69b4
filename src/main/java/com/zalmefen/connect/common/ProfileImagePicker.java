/*
 * Lets the user pick a profile picture from the camera or the gallery through a choice dialog,
 * then decodes, rotates and scales it and delivers PNG bytes plus the bitmap. showDialog starts
 * the flow, and each button launches an external activity through the fragment with its own
 * request code. The host must forward its onActivityResult here, and setResultListener must be
 * called before any result arrives. Camera output goes to a fixed cache-dir file shared through
 * FileProvider, and gallery picks on API 21 pass through a crop activity first.
 */
package com.zalmefen.connect.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.scbentertainer.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public class ProfileImagePicker implements View.OnClickListener {
    /**
     * The three request codes let onActivityResult tell which launch a result belongs to, so they
     * must stay distinct from each other and from other codes the host uses.
     */
    private final int cameraRequestCode = 1112;
    private final int galleryRequestCode = 2221;
    private final int cropRequestCode = 3134;
    /**
     * Target output width in pixels for scaling, and also the crop intent's aspectX, giving a
     * 720:512 crop ratio.
     */
    private final int cropSize = 720;
    /**
     * PNG bytes of the last delivered image. If compression runs out of memory, the previous value
     * is kept and passed on.
     */
    private byte[] imageBytes;
    private Dialog dialog;
    private Button cancelButton;
    private Button cameraButton;
    private Button galleryButton;
    /**
     * Launch and content-resolver calls use fragment when it is set and fall back to activity only
     * when fragment is null.
     */
    private Activity activity = null;
    private Fragment fragment = null;
    private Context context = null;
    private ImageReadyListener resultListener;

    /**
     * The context is taken from the fragment here, so the fragment must already be attached; a
     * null context breaks showDialog and the content lookups.
     */
    public ProfileImagePicker(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    /**
     * "return-data" asks for the cropped bitmap in the result extras under "data", which the crop
     * branch of onActivityResult reads.
     */
    private Intent createCropIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", cropSize);
        intent.putExtra("aspectY", 512);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Scales a cropped bitmap to 720 pixels wide keeping its aspect, so 1440x1024 becomes 720x512
     * with ratio 0.5; the zero rotation leaves orientation as is. On failure the input is returned
     * unchanged.
     */
    private Bitmap cropBitmap(Bitmap bitmap) {
        Bitmap result = bitmap;
        try {
            Matrix matrix = new Matrix();
            int newWidth = cropSize;
            matrix.setRotate(0, (float) result.getWidth() / 2, (float) result.getHeight() / 2);
            float scaleRatio = (float) newWidth / (float) result.getWidth();
            matrix.postScale(scaleRatio, scaleRatio);
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true once the crop activity is launched, and false only when no app handles the crop
     * action, so the caller can decode the image directly instead.
     */
    private boolean startCrop(Intent data, int requestCode) {
        try {
            if (fragment != null) {
                this.fragment.startActivityForResult(this.createCropIntent(data.getData()), cropRequestCode);
            } else if (activity != null) {
                this.activity.startActivityForResult(this.createCropIntent(data.getData()), cropRequestCode);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }


    /**
     * Decodes the image at full size, finds its rotation and returns it rotated and scaled. It
     * returns null when the stream cannot be opened or decoded, and the unrotated full-size bitmap
     * when the transform fails.
     */
    private Bitmap loadBitmap(Uri imageUri) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = null;
        InputStream inputStream = null;
        try {
            ContentResolver content = null;
            if (fragment != null) {
                content = this.fragment.getActivity().getBaseContext().getContentResolver();
                inputStream = content.openInputStream(imageUri);
            } else if (activity != null) {
                content = this.activity.getBaseContext().getContentResolver();
                inputStream = content.openInputStream(imageUri);
            }

            options = new BitmapFactory.Options();

            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // find rotation of image
        if (bitmap != null) {
            int degree = 0;
            try {
                ContentResolver cr = this.context.getContentResolver();
                // Rotation is read first from the MediaStore orientation column. If the cursor is
                // empty, getInt throws, and the outer catch leaves 0 degrees.
                Cursor cursor = cr.query(imageUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                        null, null, null);
                if (cursor != null) {
                    try {
                        cursor.moveToFirst();
                        degree = cursor.getInt(0);
                    } finally {
                        cursor.close();
                    }
                } else {
                    // Without a cursor, the EXIF tag is read by file path, which suits file URIs
                    // such as the camera temp file; normal or unknown orientations stay at 0
                    // degrees.
                    int orientation = ExifInterface.ORIENTATION_UNDEFINED;
                    String path = imageUri.getPath();
                    ExifInterface exif = new ExifInterface(path);
                    String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                    if (orientString != null) {
                        orientation = Integer.parseInt(orientString);
                    }

                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        degree = 90;
                    }
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        degree = 180;
                    }
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        degree = 270;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Matrix matrix = new Matrix();
                int newWidth = cropSize;
                // Rotates about the center, then scales by 720 over the original width, so the
                // width comes out as 720 only without a quarter turn. A 4000x3000 image at 90
                // degrees becomes 3000x4000 and scales by 0.18 to 540x720.
                matrix.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);

                float scaleRatio = (float) newWidth / (float) bitmap.getWidth();
                matrix.postScale(scaleRatio, scaleRatio);
                // With no sampling set, outWidth and outHeight equal the decoded size, so the
                // whole image is used.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth,
                        options.outHeight, matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Fixed name in the cache dir, so each capture overwrites the last; the camera writes here and
     * the camera-result branch reads the same file.
     */
    private File getTempImageFile() {
        String file_dir = context.getApplicationContext().getCacheDir().getAbsolutePath();
        File file = new File(file_dir + File.separator + "profile_image.jpg");
        return file;
    }

    /**
     * PNG compresses losslessly and ignores the quality of 100. A null bitmap throws here, which
     * onActivityResult catches, so the listener is not called.
     */
    private void deliverBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            imageBytes = stream.toByteArray();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        resultListener.onImageReady(this.imageBytes, bitmap);
    }

    /**
     * Creates a new dialog on each call and hides the remove button; this object handles clicks on
     * the gallery, camera and cancel buttons.
     */
    public void showDialog() {
        this.dialog = new Dialog(this.context, R.style.dialog_style_simple);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.popup_image_choice);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);

        this.galleryButton = (Button) this.dialog.findViewById(R.id.btn_image_from_gallry);
        this.galleryButton.setOnClickListener(this);
        this.cameraButton = (Button) this.dialog.findViewById(R.id.btn_image_capture);
        this.cameraButton.setOnClickListener(this);
        this.cancelButton = (Button) this.dialog.findViewById(R.id.btn_cancel_image_choice_popup);
        this.cancelButton.setOnClickListener(this);
        View removeButton = this.dialog.findViewById(R.id.btn_remove_image_popup);
        removeButton.setVisibility(View.GONE);
        this.dialog.show();
    }

    /**
     * Cancelled results and unknown request codes return without calling the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Bitmap bitmap = null;
            if (requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK
                    && data != null && data.getData() != null) {
                // on API 21 the picked image goes through the crop activity first
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && this.startCrop(data, cropRequestCode)) {
                    return;
                } else {
                    // On other API levels, or when no app can crop, the gallery image is decoded
                    // directly, without a crop.
                    bitmap = this.loadBitmap(data.getData());
                }
            } else if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {

                // Uri.fromFile gives a file URI whose path the EXIF fallback in loadBitmap can
                // open.
                bitmap = this.loadBitmap(Uri.fromFile(this.getTempImageFile()));

            } else if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK) {

                // data must be non-null here; a missing intent or bitmap extra throws and is
                // caught below, so nothing is delivered.
                Bundle extras = data.getExtras();
                bitmap = cropBitmap((Bitmap) extras.get("data"));
            } else {
                return;
            }

            this.deliverBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setResultListener(ImageReadyListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any button is handled, cancel included.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        if (v == this.cancelButton) {
            AnalyticsEventJsonHandler.logEvent(this.context, "My Profile", "click_cancel", true);
            return;
        } else {

            Intent intent = null;
            if (v == this.cameraButton) {
                AnalyticsEventJsonHandler.logEvent(this.context, "My Profile", "click_camera", true);

                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // URI for storing camera image
                File tempFile = getTempImageFile();

                // The authority must match a FileProvider the app declares that covers the cache
                // dir, or getUriForFile throws IllegalArgumentException.
                Uri finalImageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, finalImageUri);

                // The camera app needs write access to the URI. Below API 16 it is granted to each
                // app that can handle the intent, and on 16 to 20 the URI is placed in ClipData so
                // the intent's grant flag applies. From 21 the framework copies EXTRA_OUTPUT into
                // ClipData for image capture, so the flag alone is enough.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        List<ResolveInfo> resloveInfoList = this.context.getPackageManager()
                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resloveInfoList) {
                            //package name of app that can handle the intent
                            String packageName = resolveInfo.activityInfo.packageName;
                            this.context.grantUriPermission(packageName,
                                    finalImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    } else {
                        intent.setClipData(ClipData.newUri(this.context.getContentResolver(), null,
                                finalImageUri));
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                } else {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                if (this.fragment != null) {
                    this.fragment.startActivityForResult(intent, cameraRequestCode);
                    return;
                } else if (this.activity != null) {
                    this.activity.startActivityForResult(intent, cameraRequestCode);
                    return;
                } else {
                    return;
                }
            } else if (v == this.galleryButton) {
                AnalyticsEventJsonHandler.logEvent(this.context, "My Profile", "click_gallery", true);
                // code for gallery image
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                if (this.fragment != null) {
                    this.fragment.startActivityForResult(intent, galleryRequestCode);
                    return;
                } else if (this.activity != null) {
                    this.activity.startActivityForResult(intent, galleryRequestCode);
                    return;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Receives the PNG bytes and the processed bitmap for each successful pick.
     */
    public interface ImageReadyListener {
        void onImageReady(byte[] imgBytes, Bitmap imgbitmap);
    }
}
