// Stand-in for the ad SDK class of the same name (no ad network can be had here): showAd opens a plain dialog labelled "Ad"; nothing is shown on its own.
package com.startapp.sdk.adsbase;

import android.app.AlertDialog;
import android.content.Context;

public class StartAppAd {

    public static void disableAutoInterstitial() {
    }

    public static void disableSplash() {
    }

    public static void showAd(Context context) {
        new AlertDialog.Builder(context).setMessage("Ad").show();
    }
}
