/*
 * Answers connectivity questions from the ConnectivityManager's active network info. The three
 * network checks share that info through getActiveNetwork, and the carrier name is read separately
 * from TelephonyManager. With no active network, the device counts as offline and not on Wi-Fi,
 * and its type is "none".
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // All three conditions must hold, so a connected mobile network gives false here even
        // though isNetworkAvailable gives true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Uses the platform type name, for example "WIFI" or "MOBILE". An active network that is
        // not connected still reports its name here, not "none".
        return info == null ? "none" : info.getTypeName();
    }

    public static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * Returns null when no network is active; each caller checks for that.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
