/*
 * Declares two Retrofit form-encoded POSTs, settings and ads_settings, each sending package_name
 * and returning a Call that parses the reply into its model.
 */
package photo.lab.filter.editor.utils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiRest {

    @FormUrlEncoded
    @POST("settings")
    Call<GlobalSettingModel> getSetting(@Field("package_name") String name);

    @FormUrlEncoded
    @POST("ads_settings")
    Call<AdsSettingModel> getAdsSettings(@Field("package_name") String name);

}
