// Stand-in for the ad SDK class of the same name (no ad network can be had here): initialising needs no network.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
