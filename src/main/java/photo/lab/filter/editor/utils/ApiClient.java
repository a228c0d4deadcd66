package photo.lab.filter.editor.utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the settings backend. BASE_URL is the one setting that says where that backend
 * is: the settings-server stand-in (stubs/settings-server) on this machine.
 */
public class ApiClient {

    public static String BASE_URL = "http://localhost:8080/";

    private static Retrofit retrofit;

    /**
     * Built once, and again only when BASE_URL has been pointed elsewhere. Callbacks run on the
     * main thread.
     */
    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
