/*
 * Runs at startup. It gets runtime permissions, then fetches ad settings and then global settings
 * from a remote API, saves them through AppUtility, and finally opens MainActivity. Control goes
 * from init, through either the permission result or a delayed network check, to getSettings, then
 * getGlobalSettings, then launchActivity. Each remote call starts the next step from both its
 * success and failure callbacks, so MainActivity opens once both calls end, whatever their
 * outcome. Values are stored under string keys for later reads, and ad settings are saved before
 * the update settings.
 */
package photo.lab.filter.editor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import photo.lab.filter.editor.R;
import photo.lab.filter.editor.utils.AdsSettingModel;
import photo.lab.filter.editor.utils.ApiClient;
import photo.lab.filter.editor.utils.ApiRest;
import photo.lab.filter.editor.utils.AppUtility;
import photo.lab.filter.editor.utils.GlobalSettingModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST = 112;
    /**
     * Hides BaseActivity's public mContext. It is set to this activity at construction, so the
     * cast to Activity in init holds.
     */
    private Context mContext = this;

    @Override
    public int getResourcesName() {
        return R.layout.activity_splash;
    }

    @Override
    public void init() {
        super.init();
        // Runtime permissions exist only from API 23 (M). Below that, getSettings runs at once
        // with no network check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.MANAGE_DOCUMENTS,
                    Manifest.permission.ACCESS_NETWORK_STATE
            };

            // If any permission is missing, the whole set is requested and startup resumes in
            // onRequestPermissionsResult. Otherwise the network check runs after a 100 ms delay on
            // a Handler bound to the current thread's looper.
            if (!hasPermissions(mContext, permissions)) {
                ActivityCompat.requestPermissions((Activity) mContext, permissions, REQUEST);
            } else {
                new Handler().postDelayed(() -> {
                    if (AppUtility.isNetworkAvailable(this)) {
                        getSettings();
                    } else {
                        // When offline, a full-screen dialog that cannot be cancelled holds
                        // startup until the user retries with a working connection or exits.
                        final Dialog noInternetDialog = new Dialog(this);
                        noInternetDialog.setContentView(R.layout.no_internet_dialog);
                        noInternetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        noInternetDialog.setCancelable(false);
                        // Retry dismisses the dialog only if the network is now available.
                        // Otherwise a tap does nothing and the dialog stays.
                        noInternetDialog.findViewById(R.id.btn_try_again).setOnClickListener(v -> {
                            if (AppUtility.isNetworkAvailable(this)) {
                                noInternetDialog.dismiss();
                                getSettings();
                            }
                        });
                        // finishAffinity finishes this activity and the ones below it in the task
                        // with the same affinity, so MainActivity is never launched.
                        noInternetDialog.findViewById(R.id.btn_exit).setOnClickListener(v -> finishAffinity());
                        noInternetDialog.show();
                    }
                }, 100);
            }
        } else {
            getSettings();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST:
                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE given the
                // order of the requested permissions. On denial, a toast is shown and startup goes
                // on without storage.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // When granted, settings are fetched after 2000 ms. Like the denied branch,
                    // this path does no network check, so an offline start goes straight to the
                    // API calls, and their failure callbacks still lead on to MainActivity.
                    new Handler().postDelayed(() -> getSettings(), 2000);
                } else {
                    Toast.makeText(mContext,
                            "The app was not allowed to "
                                    + "write in your storage", Toast.LENGTH_LONG).show();
                    getSettings();
                }
                break;
        }
    }

    /**
     * Returns false at the first permission that is not granted. Returns true when every
     * permission is granted, below API 23, when context or permissions is null, or for an empty
     * array.
     */
    private static boolean hasPermissions(Context context,
                                          String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * finish takes the splash off the back stack, so Back from MainActivity does not return here.
     */
    private void launchActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Asks the API for this package's ad settings and saves them. Both callbacks go on to
     * getGlobalSettings, so a failed call or an unsuccessful status still reaches MainActivity.
     */
    private void getSettings() {
        ApiRest apiInterface = ApiClient.getClient().create(ApiRest.class);
        Call<AdsSettingModel> adsSettingsCall = apiInterface.getAdsSettings(getPackageName());

        adsSettingsCall.enqueue(new Callback<AdsSettingModel>() {
            @Override
            public void onResponse(@NonNull Call<AdsSettingModel> call, @NonNull Response<AdsSettingModel> response) {

                if (response.isSuccessful()) {
                    // COUNTER falls back to "5" when the field is null. The check below also
                    // replaces empty or whitespace-only values, so "" or " " is stored as "5",
                    // while "3" stays "3".
                    AppUtility.saveString(SplashActivity.this, "COUNTER", (response.body().getData().getCounter() == null ? "5" : response.body().getData().getCounter()));

                    if (AppUtility.getString(SplashActivity.this, "COUNTER", "").trim().isEmpty()) {
                        AppUtility.saveString(SplashActivity.this, "COUNTER", "5");
                    }

                    if (response.body().getData().getGoogleAd() != null) {
                        // Each ad flag is true only when its field parses to 1. For example, "1"
                        // gives true, "0" or "2" give false, and a null field gives false.
                        AppUtility.saveBoolean(SplashActivity.this, "IS_GOOGLE_AD", Integer.parseInt(response.body().getData().getGoogleAd()) == 1);
                    } else {
                        AppUtility.saveBoolean(SplashActivity.this, "IS_GOOGLE_AD", false);
                    }


                    if (response.body().getData().getFacebookAd() != null) {
                        AppUtility.saveBoolean(SplashActivity.this, "IS_FACEBOOK_AD", Integer.parseInt(response.body().getData().getFacebookAd()) == 1);
                    } else {
                        AppUtility.saveBoolean(SplashActivity.this, "IS_FACEBOOK_AD", false);
                    }

                    if (response.body().getData().getAppNext() != null) {
                        AppUtility.saveBoolean(SplashActivity.this, "IS_STARTAPP_AD", Integer.parseInt(response.body().getData().getAppNext()) == 1);
                    } else {
                        AppUtility.saveBoolean(SplashActivity.this, "IS_STARTAPP_AD", false);
                    }

                    if (response.body().getData().getIsQureka() != null) {
                        AppUtility.saveBoolean(SplashActivity.this, "IS_APP_AD_LINK", Integer.parseInt(response.body().getData().getIsQureka()) == 1);
                    } else {
                        AppUtility.saveBoolean(SplashActivity.this, "IS_APP_AD_LINK", false);
                    }

                    if (response.body().getData().getQurekaId() != null) {
                        AppUtility.saveString(SplashActivity.this, "APP_ADS_LINK", response.body().getData().getQurekaId());
                    } else {
                        // With no link from the server, the stored link points to the store page
                        // of this app's own package.
                        AppUtility.saveString(SplashActivity.this, "APP_ADS_LINK", "https://play.google.com/store/apps/details?id=" + getPackageName());
                    }

                    AppUtility.saveString(SplashActivity.this, "FACEBOOK_BANNER", (response.body().getData().getFacebookBanner() == null ? "" : response.body().getData().getFacebookBanner()));
                    AppUtility.saveString(SplashActivity.this, "FACEBOOK_INT", (response.body().getData().getFacebookInt() == null ? "" : response.body().getData().getFacebookInt()));
                    AppUtility.saveString(SplashActivity.this, "FACEBOOK_NATIVE", (response.body().getData().getFacebookNative() == null ? "" : response.body().getData().getFacebookNative()));

                    // The enable flag set above from the server is forced off when any of this
                    // network's three unit ids is empty. For example, a server flag of 1 with
                    // banner and interstitial ids but a null native id still ends false.
                    if (AppUtility.getString(SplashActivity.this, "FACEBOOK_BANNER", "").equalsIgnoreCase("") || AppUtility.getString(SplashActivity.this, "FACEBOOK_INT", "").equalsIgnoreCase("") || AppUtility.getString(SplashActivity.this, "FACEBOOK_NATIVE", "").equalsIgnoreCase("")) {
                        AppUtility.saveBoolean(SplashActivity.this, "IS_FACEBOOK_AD", false);
                    }

                    AppUtility.saveString(SplashActivity.this, "GOOGLE_BANNER", (response.body().getData().getGoogleBanner() == null ? "" : response.body().getData().getGoogleBanner()));
                    AppUtility.saveString(SplashActivity.this, "GOOGLE_INT", (response.body().getData().getGoogleInt() == null ? "" : response.body().getData().getGoogleInt()));
                    AppUtility.saveString(SplashActivity.this, "GOOGLE_NATIVE", (response.body().getData().getGoogleNative() == null ? "" : response.body().getData().getGoogleNative()));

                    // Same rule for the other network's three ids. It runs after the flag was
                    // saved from the server, so the empty-id check wins.
                    if (AppUtility.getString(SplashActivity.this, "GOOGLE_BANNER", "").equalsIgnoreCase("") || AppUtility.getString(SplashActivity.this, "GOOGLE_INT", "").equalsIgnoreCase("") || AppUtility.getString(SplashActivity.this, "GOOGLE_NATIVE", "").equalsIgnoreCase("")) {
                        AppUtility.saveBoolean(SplashActivity.this, "IS_GOOGLE_AD", false);
                    }
                } else {
                    // On an unsuccessful HTTP status every ad flag is turned off. COUNTER, the
                    // link and the unit ids keep whatever an earlier run stored, or stay unset on
                    // a first run.
                    AppUtility.saveBoolean(SplashActivity.this, "IS_GOOGLE_AD", false);
                    AppUtility.saveBoolean(SplashActivity.this, "IS_FACEBOOK_AD", false);
                    AppUtility.saveBoolean(SplashActivity.this, "IS_APP_AD_LINK", false);
                    AppUtility.saveBoolean(SplashActivity.this, "IS_STARTAPP_AD", false);
                }
                getGlobalSettings();
            }

            @Override
            public void onFailure(@NonNull Call<AdsSettingModel> call, @NonNull Throwable t) {
                // On a network or parsing failure nothing is saved, so all ad values stay as
                // stored before, and startup goes on.
                Log.e("API Failed", t.toString());
                getGlobalSettings();
            }
        });
    }

    /**
     * Fetches the update settings. Both callbacks end in launchActivity, so this is the last step
     * before MainActivity opens.
     */
    private void getGlobalSettings() {
        ApiRest apiInterface = ApiClient.getClient().create(ApiRest.class);
        Call<GlobalSettingModel> settingsCall = apiInterface.getSetting(getPackageName());

        settingsCall.enqueue(new Callback<GlobalSettingModel>() {
            @Override
            public void onResponse(@NonNull Call<GlobalSettingModel> call, @NonNull Response<GlobalSettingModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getData().getForcefullyUpdate() != null) {
                        // FORCEFULLY_UPDATE holds the parsed server number. It is 3 when the field
                        // is null or the call is unsuccessful, and its meaning is not decided in
                        // this class.
                        AppUtility.saveInt(SplashActivity.this, "FORCEFULLY_UPDATE", Integer.parseInt(response.body().getData().getForcefullyUpdate()));
                    } else {
                        AppUtility.saveInt(SplashActivity.this, "FORCEFULLY_UPDATE", 3);
                    }

                    if (response.body().getData().getForcefullyUpdatePackage() != null) {
                        AppUtility.saveString(SplashActivity.this, "FORCEFULLY_UPDATE_PKG", response.body().getData().getForcefullyUpdatePackage());
                    } else {
                        // This fallback package equals APPLICATION_ID in BuildConfig, so it names
                        // this app itself.
                        AppUtility.saveString(SplashActivity.this, "FORCEFULLY_UPDATE_PKG", "photo.lab.filter.editor");
                    }

                } else {
                    AppUtility.saveInt(SplashActivity.this, "FORCEFULLY_UPDATE", 3);
                    AppUtility.saveString(SplashActivity.this, "FORCEFULLY_UPDATE_PKG", "photo.lab.filter.editor");
                }
                launchActivity();
            }

            @Override
            public void onFailure(@NonNull Call<GlobalSettingModel> call, @NonNull Throwable t) {
                // On failure the update values stored earlier are left unchanged, and MainActivity
                // still opens.
                Log.e("API Failed", t.toString());
                launchActivity();
            }
        });
    }
}
