/*
 * Passes the context to NetworkUtils.isNetworkAvailable and returns its answer on connectivity.
 */
package app.api;

import android.content.Context;

import com.zalmefen.connect.utils.NetworkUtils;

public class ConnectivityHelper {

    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
