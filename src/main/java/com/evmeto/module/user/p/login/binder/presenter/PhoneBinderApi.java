/*
 * Retrofit service for the binding calls, where both methods post form-encoded bodies and return
 * an RxJava Observable of the raw response string. postToFunc fills the path segment after app/
 * from funcUrl and posts any field map. bindPhoneLogin posts fixed named fields. The host, aid,
 * time and auth values go into the URL query.
 */
package com.evmeto.module.user.p.login.binder.presenter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.annotations.Code;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface PhoneBinderApi {
    public static PatchRedirect patchRedirect = null;
    @FormUrlEncoded
    @Code("no_code")
    @POST("app/{funcUrl}?")
    public Observable<String> postToFunc (@Path("funcUrl")String funcUrl,@Query("host")String test, @Query("aid")String aid, @Query("time")String time
            , @Query("auth")String auth, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/bindPhoneLogin?")
    public Observable<String> bindPhoneLogin (@Query("host")String test, @Field("captcha")String captcha, @Field("uniqueKey")String uniqueKey, @Field("phoneNumEncrypt")String phoneEncrpt
            , @Field("areaCodeEncrypt")String areaEncrypt,@Field("biz_type")String bizType);



}
