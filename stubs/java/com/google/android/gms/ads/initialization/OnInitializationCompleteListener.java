// Stand-in for the ad SDK class of the same name (no ad network can be had here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
