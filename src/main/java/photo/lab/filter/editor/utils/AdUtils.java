/*
 * Places banner and interstitial ads. Each time, it reads the preference flags in a fixed order,
 * and the first flag that is set picks the network. Both entry points use the same order, so a
 * banner and an interstitial on the same settings come from the same network. Interstitials are
 * throttled by a static call counter checked against the stored COUNTER interval.
 */
package photo.lab.filter.editor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * Shows the ads of the network that the splash's stored settings switch on: Google first, then
 * Facebook, then StartApp, then the plain APP_ADS_LINK.
 */
public class AdUtils {

    /**
     * Shared by every activity in the process. It is never reset, so the count carries across
     * screens until the process ends.
     */
    private static int interstitialCalls = 0;

    /**
     * If no flag is set, nothing is added and the container stays as it was.
     */
    public static void showBanner(Activity activity, RelativeLayout container) {
        if (AppUtility.getBoolean(activity, "IS_GOOGLE_AD", false)) {
            AdView adView = new AdView(activity);
            // The unit id comes from preferences, so a network change needs only new stored
            // settings.
            adView.setAdUnitId(AppUtility.getString(activity, "GOOGLE_BANNER", ""));
            container.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else if (AppUtility.getBoolean(activity, "IS_FACEBOOK_AD", false)) {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity,
                    AppUtility.getString(activity, "FACEBOOK_BANNER", ""), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            container.addView(adView);
            adView.loadAd();
        } else if (AppUtility.getBoolean(activity, "IS_STARTAPP_AD", false)) {
            // This branch reads no stored id.
            container.addView(new Banner(activity));
        } else if (AppUtility.getBoolean(activity, "IS_APP_AD_LINK", false)) {
            TextView link = new TextView(activity);
            link.setText("Ad");
            // The text view is only a tap target that opens the stored link.
            link.setOnClickListener(v -> openAppAdsLink(activity));
            container.addView(link);
        }
    }

    /**
     * Counts the calls; only every COUNTER-th one shows an interstitial.
     */
    public static void showInterstitial(Activity activity) {
        interstitialCalls++;
        // The count is incremented before the check. With the default "5", calls 1 to 4 return
        // here, call 5 shows an ad, then call 10, and so on.
        if (interstitialCalls % Integer.parseInt(AppUtility.getString(activity, "COUNTER", "5")) != 0) {
            return;
        }
        if (AppUtility.getBoolean(activity, "IS_GOOGLE_AD", false)) {
            InterstitialAd interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(AppUtility.getString(activity, "GOOGLE_INT", ""));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.show();
        } else if (AppUtility.getBoolean(activity, "IS_FACEBOOK_AD", false)) {
            com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity,
                    AppUtility.getString(activity, "FACEBOOK_INT", ""));
            interstitialAd.loadAd();
            interstitialAd.show();
        } else if (AppUtility.getBoolean(activity, "IS_STARTAPP_AD", false)) {
            StartAppAd.showAd(activity);
        } else if (AppUtility.getBoolean(activity, "IS_APP_AD_LINK", false)) {
            openAppAdsLink(activity);
        }
    }

    /**
     * Used both by the banner's text link and by the interstitial fallback. The link is opened
     * with ACTION_VIEW.
     */
    private static void openAppAdsLink(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtility.getString(activity, "APP_ADS_LINK", ""))));
    }
}
