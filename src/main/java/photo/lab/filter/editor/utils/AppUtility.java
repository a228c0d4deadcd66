/*
 * Offers a connectivity check and typed save and read helpers. All the helpers go through one
 * private SharedPreferences file named after the app's package. A value saved under a key by one
 * helper is read back by the matching getter, which returns the given default when the key is
 * absent.
 */
package photo.lab.filter.editor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check and the app's preferences, where the splash keeps the settings it loads.
 */
public class AppUtility {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // There is no active network, for example in airplane mode, when the info is null. That
        // case, and a network that is not connected, both give false.
        return info != null && info.isConnected();
    }

    private static SharedPreferences prefs(Context context) {
        // Every helper opens this same file. Reading a key with a getter of a different type than
        // the one it was saved with throws ClassCastException.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background. A read
        // right after this call already sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
