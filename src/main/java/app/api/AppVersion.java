package app.api;

import com.zalmefen.connect.credentials.SignupFragment;

/**
 * App version and email checks for callers outside the request code.
 */
public class AppVersion {

    /**
     * The installed version name, or "" when it can't be read.
     */
    public static String getVersionName() {
        return ApiRequests.getAppVersion();
    }

    public static boolean isValidEmail(CharSequence target) {
        return SignupFragment.isValidEmail(target);
    }
}
