// Stand-in for the ad SDK class of the same name (no ad network can be had here): loading needs no network, and showing opens a plain dialog labelled "Ad".
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean show() {
        if (loaded) {
            new AlertDialog.Builder(context).setMessage("Ad").show();
        }
        return loaded;
    }
}
