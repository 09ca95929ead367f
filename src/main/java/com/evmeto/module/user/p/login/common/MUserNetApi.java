/*
 * Declares a second Retrofit service for account calls: user info, quick login, logout, GeeTest
 * status and open status, each returned as an RxJava Observable that takes a host query value.
 */
package com.evmeto.module.user.p.login.common;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.common.bean.UserStatusBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MUserNetApi {
    public static PatchRedirect patchRedirect = null;

    @FormUrlEncoded
    @POST("mgapi/livenc/mcenter/myinfo")
    Observable<UserBean> getUserInfo(@Query("host") String host, @Field("token") String token);

    /**
     * mobile_token is sent as cm_token, gmcc_token as gm_token and the int crop_onepass as
     * gee_login_type, so the form names do not follow the Java names.
     */
    @FormUrlEncoded
    @POST("App/loginQuick2?auth_position=auth_position_url")
    Observable<SsoTokenBeans> quickLogin(@Query("host") String host, @Field("biz_type") String bizType, @Field("cm_token") String mobile_token, @Field("gm_token") String gmcc_token, @Field("process_id") String process_id, @Field("auth_code") String auth_code,
                                         @Field("gee_login_type") int crop_onepass, @Field("device_name") String deviceName, @Field("device_model") String deviceModel);

    @FormUrlEncoded
    @POST("app/logout?auth_position=auth_position_url")
    Observable<String> logout(@Header("User-Device") String timer, @Query("host") String host, @FieldMap Map<String, String> params);

    /**
     * A POST with no form annotation or fields, so host and token travel only in the query string.
     */
    @POST("getGeeStatus")
    Observable<String> getGeeStatus(@Query("host") String host, @Query("token") String token);

    /**
     * The leading slash makes Retrofit resolve this path against the root of the base URL,
     * dropping any base path; the token goes in a header here rather than in a field.
     */
    @GET("/japi/interactnc/app/getOpenStatus")
    Observable<UserStatusBean> getOpenStatus(@Query("host") String host, @Header("User-Device") String timer, @Header("token") String token);
}
