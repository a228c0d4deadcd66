// Stand-in for the ad SDK class of the same name (no ad network can be had here): the banner is a plain view labelled "Ad".
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.widget.TextView;

public class Banner extends TextView {

    public Banner(Activity activity) {
        super(activity);
        setText("Ad");
    }
}
