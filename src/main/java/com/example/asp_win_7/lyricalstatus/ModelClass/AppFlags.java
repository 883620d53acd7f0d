/*
 * Holds two static switches that the screens set and read in turn, and a network check that
 * decides whether ads are loaded.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppFlags {

    /** True after Crop: the pictures are squares in blurs/ and the video is 720x722. */
    public static boolean squareMode;
    /** True while the colour dialog sets the text colour, false while it sets the background. */
    public static boolean fontColorMode;

    /** Ads need the network, so they may show while the device is online. */
    public static boolean canShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as offline here.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
