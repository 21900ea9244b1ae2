package velvitro.reader.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import velvitro.reader.base.view.App;

/**
 * Connectivity of the device. reset() forgets the last state seen, so the next check asks the system again.
 */
public final class NetworkUtils {

    private static Boolean lastConnected;

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        lastConnected = info != null && info.isConnected();
        return lastConnected;
    }

    public static boolean isOffline() {
        return !isConnected();
    }

    public static void reset() {
        lastConnected = null;
    }
}
