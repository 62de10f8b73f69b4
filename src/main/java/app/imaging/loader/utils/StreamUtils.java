/*
 * Static, non-instantiable helper that closes a Closeable by delegating to the image loader
 * library's IoUtils.closeSilently.
 */
package app.imaging.loader.utils;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.Closeable;

public final class StreamUtils {

    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeSilently(closeable);
    }
}
