/*
 * Static error-log helper; passes the message and format arguments unchanged to the image loader
 * library.
 */
package app.imaging.loader.utils;

import com.nostra13.universalimageloader.utils.L;

public final class ImageLog {

    private ImageLog() {
    }

    public static void error(String message, Object... args) {
        L.e(message, args);
    }
}
