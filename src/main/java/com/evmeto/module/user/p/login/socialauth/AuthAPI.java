/*
 * Declares the Retrofit calls behind third-party authorization and one-key login. Each is a
 * form-encoded POST that returns an RxJava 1 Observable of a response bean. Every call takes the
 * target host as a query parameter, and all except checkLogin fix auth_position in the path.
 * getAuthState and authorize send the same token, appid, scope and sdk_version fields to the start
 * and authorize endpoints. getAuthApp and getAuthCode send the same app_id, biz_type and
 * long_token fields to the oauth app and authorize endpoints. Only getAuthState and authorize
 * carry @Code("code").
 */
package com.evmeto.module.user.p.login.socialauth;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.user.p.login.authorizationverification.AuthorizationLoginBean;
import com.evmeto.module.user.p.login.socialauth.bean.AuthStateBean;
import com.evmeto.module.user.p.login.socialauth.bean.OnekeyAuthAppBean;
import com.evmeto.module.user.p.login.socialauth.bean.AuthCodeBean;
import com.evmeto.module.user.p.login.socialauth.bean.OnekeyAuthCodeBean;
import com.evmeto.sdk.net.annotations.Code;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Description: 授权登录相关接口
 */
public interface AuthAPI {
    /**
     * Interface fields are implicitly static and final, so this stays null.
     */
    public static PatchRedirect patchRedirect = null;


    //开始授权
    @Code("code")
    @FormUrlEncoded
    @POST("auth/api/app?auth_position=auth_position_url")
    Observable<AuthStateBean>
    getAuthState(@Query("host") String host,
                 @Field("token") String token,
                 @Field("appid") String appId,
                 @Field("scope") String scope,
                 @Field("sdk_version") String sdkVersion);


    @FormUrlEncoded
    @POST("api/wg_andriod/check_login_v2")
    Observable<AuthorizationLoginBean> checkLogin(
            @Query("host") String host,
            @Field("token") String token,
            @Field("code") String code,
            @Field("_sign") String sign
    );

    //授权认证
    @Code("code")
    @FormUrlEncoded
    @POST("auth/api/authorize?auth_position=auth_position_url")
    Observable<AuthCodeBean>
    authorize(@Query("host") String host,
              @Field("token") String token,
              @Field("appid") String appId,
              @Field("scope") String scope,
              @Field("sdk_version") String sdkVersion);

    //一键登录获取应用信息
    @FormUrlEncoded
    @POST("oauth/app?auth_position=auth_position_url")
    Observable<OnekeyAuthAppBean>
    getAuthApp(@Query("host") String host,
               @Field("app_id") String appId,
               @Field("biz_type") String biz_type,
               @Field("long_token") String longToken);

    //一键登录获取授权code
    @FormUrlEncoded
    @POST("oauth/authorize?auth_position=auth_position_url")
    Observable<OnekeyAuthCodeBean>
    getAuthCode(@Query("host") String host,
                @Field("app_id") String appId,
                @Field("biz_type") String biz_type,
                @Field("long_token") String longToken);

}
