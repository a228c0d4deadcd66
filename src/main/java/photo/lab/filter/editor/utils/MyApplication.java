/*
 * Installs MultiDex when the base context is attached, then in onCreate initializes the Mobile
 * Ads, Audience Network and StartApp SDKs before any activity starts.
 */
package photo.lab.filter.editor.utils;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class MyApplication extends MultiDexApplication {

    public void onCreate()
    {
        super.onCreate();

        MobileAds.initialize(this, initializationStatus -> {});

        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.buildInitSettings(this).initialize();

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        // Turned off right after init so the SDK neither inserts interstitials nor shows its
        // splash by itself.
        StartAppAd.disableAutoInterstitial();
        StartAppAd.disableSplash();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs in attachBaseContext, before onCreate, so secondary dex classes can be loaded by
        // the time the SDKs start.
        MultiDex.install(this);
    }
}
