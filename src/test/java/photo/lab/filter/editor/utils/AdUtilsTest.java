/*
 * Checks how AdUtils chooses between the four stored ad flags. A banner is expected to come from
 * the first network switched on, in the order IS_GOOGLE_AD, IS_FACEBOOK_AD, IS_STARTAPP_AD,
 * IS_APP_AD_LINK. An interstitial is expected on every COUNTER-th call. Networks are told apart by
 * the banner's view class, and interstitials are counted by new AlertDialogs.
 */
package photo.lab.filter.editor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    private static final String[] FLAGS = {"IS_GOOGLE_AD", "IS_FACEBOOK_AD", "IS_STARTAPP_AD", "IS_APP_AD_LINK"};
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * All four flags are cleared before the chosen ones are set, so flags from an earlier step
     * never carry over.
     */
    private void switchOn(String... flags) {
        for (String flag : FLAGS) {
            AppUtility.saveBoolean(activity, flag, false);
        }
        for (String flag : flags) {
            AppUtility.saveBoolean(activity, flag, true);
        }
    }

    private View banner() {
        RelativeLayout container = new RelativeLayout(activity);
        AdUtils.showBanner(activity, container);
        // showBanner is expected to add one banner or nothing. getChildAt(0) then gives null for
        // an empty container.
        assertTrue(container.getChildCount() <= 1);
        return container.getChildAt(0);
    }

    @Test
    public void bannerComesFromTheFirstNetworkSwitchedOn() {
        switchOn();
        assertEquals(null, banner());
        // Each step drops the highest-priority flag still on, so the view class that appears shows
        // which flag wins.
        switchOn("IS_GOOGLE_AD", "IS_FACEBOOK_AD", "IS_STARTAPP_AD", "IS_APP_AD_LINK");
        assertTrue(banner() instanceof com.google.android.gms.ads.AdView);
        switchOn("IS_FACEBOOK_AD", "IS_STARTAPP_AD", "IS_APP_AD_LINK");
        assertTrue(banner() instanceof com.facebook.ads.AdView);
        switchOn("IS_STARTAPP_AD", "IS_APP_AD_LINK");
        assertTrue(banner() instanceof com.startapp.sdk.ads.banner.Banner);

        switchOn("IS_APP_AD_LINK");
        AppUtility.saveString(activity, "APP_ADS_LINK", "http://ads.test/app");
        // With only the link flag on, the banner is a TextView reading "Ad" that opens
        // APP_ADS_LINK in a VIEW intent when clicked.
        View link = banner();
        assertEquals("Ad", ((TextView) link).getText().toString());
        link.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://ads.test/app", open.getDataString());
    }

    @Test
    public void interstitialShowsOnEveryCounterthCall() {
        switchOn("IS_GOOGLE_AD");
        AppUtility.saveString(activity, "COUNTER", "3");
        List<Integer> shown = new ArrayList<>();
        // The dialog from before the loop is kept, so only dialogs opened by showInterstitial are
        // counted.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        for (int call = 0; call < 6; call++) {
            AdUtils.showInterstitial(activity);
            if (ShadowAlertDialog.getLatestAlertDialog() != last) {
                last = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(last.isShowing());
                shown.add(call);
            }
        }
        // With COUNTER "3", six calls give two dialogs three calls apart, for example calls 0 and
        // 3 or calls 2 and 5. The test checks only the spacing, not which call comes first.
        assertEquals(2, shown.size());
        assertEquals(3, shown.get(1) - shown.get(0));

        switchOn("IS_APP_AD_LINK");
        // COUNTER "1" makes this single call show an interstitial. With only the link flag on, it
        // is a VIEW intent to APP_ADS_LINK instead of a dialog.
        AppUtility.saveString(activity, "COUNTER", "1");
        AppUtility.saveString(activity, "APP_ADS_LINK", "http://ads.test/app");
        AdUtils.showInterstitial(activity);
        assertEquals("http://ads.test/app", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
