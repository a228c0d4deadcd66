// Stand-in for the ad SDK class of the same name (no ad network can be had here): loading needs no network, and showing opens a plain dialog labelled "Ad".
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        // No ad network here: the unit id selects nothing.
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void show() {
        if (loaded) {
            new AlertDialog.Builder(context).setMessage("Ad").show();
        }
    }
}
