// Stand-in for the ad SDK class of the same name (no ad network can be had here): the banner is a plain view labelled "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // No ad network here: the unit id selects nothing.
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
