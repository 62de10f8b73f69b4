package com.zalmefen.connect.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission for placing a phone call, and the call itself.
 */
public class CallPermissionsHandler {
    private static final int REQUEST_CALL_PERMISSION = 101;

    /**
     * True when the permission is already granted; otherwise asks for it and returns false.
     */
    public static boolean requestPermission(Activity activity, Uri numberUri, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CALL_PERMISSION);
        return false;
    }

    public static void callPhone(Activity activity, Uri numberUri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_CALL, numberUri));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
