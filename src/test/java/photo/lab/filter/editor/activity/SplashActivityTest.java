/*
 * Runs SplashActivity against a MockWebServer that the static ApiClient.BASE_URL points to, and
 * checks what it stores in preferences. Each test queues one response per expected request, in the
 * order the activity sends them: ads settings first, then general settings. The cases are full
 * answers, empty answers that fall back to defaults, error statuses, an unreachable server, the
 * storage permission request, and the offline dialog. In every case the splash is expected to end
 * by starting MainActivity and finishing.
 */
package photo.lab.filter.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import photo.lab.filter.editor.R;
import photo.lab.filter.editor.TestSupport;
import photo.lab.filter.editor.utils.ApiClient;
import photo.lab.filter.editor.utils.AppUtility;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and its
     * own response queue.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // BASE_URL is static and must be set before any activity is built, so that the activity's
        // POST requests reach this server.
        ApiClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void grantAll() throws Exception {
        // Granting every permission the manifest requests lets the splash skip the permission
        // request and go straight to its two requests, as the tests without
        // onRequestPermissionsResult rely on.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * MockWebServer serves queued responses in enqueue order, one per request, so the first answer
     * goes to the first request the activity sends.
     */
    private void answer(int status, String json) {
        server.enqueue(new MockResponse().setResponseCode(status).setBody(json));
    }

    private void assertOpensMain(SplashActivity splash) throws Exception {
        Intent next = TestSupport.waitForStart(splash);
        assertNotNull("MainActivity was not started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loadsBothSettingsStoresThemAndOpensMain() throws Exception {
        grantAll();
        // The first answer serves the ads settings request. Every flag arrives as a string "1" or
        // "0", and the counter also arrives as a string.
        answer(200, "{\"data\":{\"counter\":\"7\",\"googleAd\":\"1\",\"facebookAd\":\"1\",\"appNext\":\"1\",\"isQureka\":\"0\","
                + "\"qurekaId\":\"http://ads.test/x\",\"googleBanner\":\"gb\",\"googleInt\":\"gi\",\"googleNative\":\"gn\","
                + "\"facebookBanner\":\"fb\",\"facebookInt\":\"fi\"}}");
        // The second answer serves the general settings request: update mode 2 and the package
        // that users are sent to.
        answer(200, "{\"data\":{\"forcefullyUpdate\":\"2\",\"forcefullyUpdatePackage\":\"com.other.app\"}}");

        assertOpensMain(Robolectric.buildActivity(SplashActivity.class).setup().get());

        // takeRequest returns requests in arrival order. This confirms ads_settings is sent before
        // settings, each with a form body carrying the app's package name.
        RecordedRequest ads = server.takeRequest();
        assertEquals("POST /ads_settings HTTP/1.1", ads.getRequestLine());
        assertEquals("package_name=photo.lab.filter.editor", ads.getBody().readUtf8());
        RecordedRequest settings = server.takeRequest();
        assertEquals("POST /settings HTTP/1.1", settings.getRequestLine());
        assertEquals("package_name=photo.lab.filter.editor", settings.getBody().readUtf8());

        assertEquals("7", AppUtility.getString(app, "COUNTER", ""));
        assertTrue(AppUtility.getBoolean(app, "IS_GOOGLE_AD", false));
        // Facebook's flag is "1" but its native id is missing, so it stays off.
        assertFalse(AppUtility.getBoolean(app, "IS_FACEBOOK_AD", true));
        // appNext "1" is expected to switch on IS_STARTAPP_AD. isQureka "0" is expected to leave
        // IS_APP_AD_LINK off, while qurekaId is still stored as APP_ADS_LINK.
        assertTrue(AppUtility.getBoolean(app, "IS_STARTAPP_AD", false));
        assertFalse(AppUtility.getBoolean(app, "IS_APP_AD_LINK", true));
        assertEquals("http://ads.test/x", AppUtility.getString(app, "APP_ADS_LINK", ""));
        assertEquals("gb", AppUtility.getString(app, "GOOGLE_BANNER", ""));
        assertEquals("gi", AppUtility.getString(app, "GOOGLE_INT", ""));
        assertEquals("fb", AppUtility.getString(app, "FACEBOOK_BANNER", ""));
        // FACEBOOK_NATIVE must be stored as an empty string rather than left unset; otherwise the
        // default "x" would come back.
        assertEquals("", AppUtility.getString(app, "FACEBOOK_NATIVE", "x"));
        assertEquals(2, AppUtility.getInt(app, "FORCEFULLY_UPDATE", 0));
        assertEquals("com.other.app", AppUtility.getString(app, "FORCEFULLY_UPDATE_PKG", ""));
    }

    @Test
    public void emptyAnswersStoreTheDefaults() throws Exception {
        grantAll();
        // A blank counter is treated as missing, so COUNTER is expected to fall back to "5". The
        // empty second answer falls back on every update field.
        answer(200, "{\"data\":{\"counter\":\" \"}}");
        answer(200, "{\"data\":{}}");

        assertOpensMain(Robolectric.buildActivity(SplashActivity.class).setup().get());

        assertEquals("5", AppUtility.getString(app, "COUNTER", ""));
        assertFalse(AppUtility.getBoolean(app, "IS_GOOGLE_AD", true));
        assertFalse(AppUtility.getBoolean(app, "IS_STARTAPP_AD", true));
        // With no qurekaId, the link defaults to the store page of this app's own package. With no
        // update fields, the mode defaults to 3, which MainActivityTest treats as showing no
        // dialog.
        assertEquals("https://play.google.com/store/apps/details?id=photo.lab.filter.editor", AppUtility.getString(app, "APP_ADS_LINK", ""));
        assertEquals(3, AppUtility.getInt(app, "FORCEFULLY_UPDATE", 0));
        assertEquals("photo.lab.filter.editor", AppUtility.getString(app, "FORCEFULLY_UPDATE_PKG", ""));
    }

    @Test
    public void errorStatusTurnsTheFlagsOffAndStillOpensMain() throws Exception {
        grantAll();
        // The flags are set to true and COUNTER to "9" beforehand, so the test can tell a reset
        // from a value left alone.
        for (String flag : new String[]{"IS_GOOGLE_AD", "IS_FACEBOOK_AD", "IS_STARTAPP_AD", "IS_APP_AD_LINK"}) {
            AppUtility.saveBoolean(app, flag, true);
        }
        AppUtility.saveString(app, "COUNTER", "9");
        // Both calls fail with error statuses. All four flags are expected to be switched off,
        // COUNTER to keep "9", and the update mode to become 3.
        answer(500, "{}");
        answer(404, "{}");

        assertOpensMain(Robolectric.buildActivity(SplashActivity.class).setup().get());

        for (String flag : new String[]{"IS_GOOGLE_AD", "IS_FACEBOOK_AD", "IS_STARTAPP_AD", "IS_APP_AD_LINK"}) {
            assertFalse(flag, AppUtility.getBoolean(app, flag, true));
        }
        assertEquals("9", AppUtility.getString(app, "COUNTER", ""));
        assertEquals(3, AppUtility.getInt(app, "FORCEFULLY_UPDATE", 0));
        // Exactly two requests are expected: the first call's error does not stop the second, and
        // neither call is retried.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void unreachableServerStillOpensMain() throws Exception {
        grantAll();
        AppUtility.saveString(app, "COUNTER", "9");
        // With the server shut down before launch, each request fails to connect. The splash must
        // still reach MainActivity and leave COUNTER untouched.
        server.shutdown();

        assertOpensMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals("9", AppUtility.getString(app, "COUNTER", ""));
    }

    @Test
    public void asksForPermissionsAndGoesOnWhetherTheFirstIsGrantedOrDenied() throws Exception {
        // Four answers are queued because this test launches two splash activities, and each sends
        // its two requests once the permission step is done.
        for (int i = 0; i < 4; i++) {
            answer(200, "{\"data\":{}}");
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Without grantAll, the splash requests permissions with code 112, WRITE_EXTERNAL_STORAGE
        // first. Robolectric records the request and starts the system ACTION_REQUEST_PERMISSIONS
        // intent.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(112, request.requestCode);
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());

        // Only the first result is set. The rest stay 0, which equals PERMISSION_GRANTED, so only
        // the first permission's answer differs between the two launches.
        int[] results = new int[request.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        // The callback is called directly. A denial is expected to show the toast and still go on
        // to both requests and MainActivity.
        splash.onRequestPermissionsResult(112, request.requestedPermissions, results);
        assertEquals("The app was not allowed to write in your storage", ShadowToast.getTextOfLatestToast());
        assertOpensMain(splash);
        assertEquals(2, server.getRequestCount());

        // The second launch reuses the same names and results array, now with the first permission
        // granted. The server count rises from 2 to 4.
        SplashActivity granted = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(granted).getNextStartedActivity().getAction());
        results[0] = PackageManager.PERMISSION_GRANTED;
        granted.onRequestPermissionsResult(112, request.requestedPermissions, results);
        assertOpensMain(granted);
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void offlineDialogRetriesWhenTheNetworkIsBackAndExits() throws Exception {
        grantAll();
        answer(200, "{\"data\":{}}");
        answer(200, "{\"data\":{}}");
        // The current network info is kept so it can be restored later. A null active network
        // makes the splash treat the device as offline.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing Try again while still offline keeps the dialog open and sends no request.
        dialog.findViewById(R.id.btn_try_again).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(0, server.getRequestCount());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Once the network is restored, Try again is expected to close the dialog and go on to
        // MainActivity.
        dialog.findViewById(R.id.btn_try_again).performClick();
        assertFalse(dialog.isShowing());
        assertOpensMain(splash);

        // The device goes offline again for a second splash, whose exit button is expected to
        // finish it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity other = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(other.isFinishing());
    }
}
