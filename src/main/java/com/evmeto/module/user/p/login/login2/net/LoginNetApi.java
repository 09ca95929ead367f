/*
 * Declares the Retrofit form-encoded POST calls for the remembered-login endpoints,
 * app/memoryLogin and app/memoryLogout, each returning an RxJava Observable. Every call takes the
 * target host as a query parameter, and most calls come in two forms. One form lists its form
 * fields one by one; the other takes a caller-built FieldMap. Calls that return String hand the
 * raw body to the caller, while the others have it converted into SsoTokenBeans or
 * RememberLogoutBean.
 */
package com.evmeto.module.user.p.login.login2.net;

import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.login2.remember.RememberLogoutBean;
import com.evmeto.sdk.net.annotations.Code;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginNetApi {
    /**
     * Fields in an interface are implicitly public static final, so these are shared constants for
     * any implementor or caller.
     */
    String sourceType = "12";
    String apiVersion = "v3";
    String loginType = "login_type"; //登录类型key
    String accountSwitch = "account_switch"; //账户切换key

    /**
     * The uid argument is sent as device_name and the phone argument as device_model, so callers
     * must follow the field names and not the parameter names. The verification result travels as
     * a code_type, code_token and code_data triple.
     */
    @Code("no_code")
    @FormUrlEncoded
    @POST("app/memoryLogin?auth_position=auth_position_url")
    Observable<String> memoryLoginByCode(
            @Query("host") String host,
            @Field("long_token") String longToken,
            @Field("biz_type") String biz,
            @Field("gt_version") String geetestVersion,
            @Field("code_type") String key,
            @Field(value = "code_token") String token,
            @Field("code_data") String value,
            @Field("device_name") String uid,
            @Field("device_model") String phone
    );



    /**
     * Posts to the same endpoint as memoryLoginByCode, but code_data is replaced by a challenge,
     * validate and seccode triple, and the reply is parsed into SsoTokenBeans.
     */
    @FormUrlEncoded
    @POST("app/memoryLogin?auth_position=auth_position_url")
    Observable<SsoTokenBeans> memoryLoginByGeetest(
            @Query("host") String host,
            @Field("long_token") String longToken,
            @Field("biz_type") String biz,
            @Field("gt_version") String geetestVersion,
            @Field("code_type") String key,
            @Field(value = "code_token") String token,
            @Field("geetest_challenge") String challenge,
            @Field("geetest_validate") String validate,
            @Field("geetest_seccode") String seccode,
            @Field("device_name") String uid,
            @Field("device_model") String phone
    );

    /**
     * Retrofit sends the boolean force through its string form, so the forceBind field carries
     * "true" or "false".
     */
    @FormUrlEncoded
    @POST("app/memoryLogin?auth_position=auth_position_url")
    Observable<SsoTokenBeans> memoryLoginForceBind(
            @Query("host") String host,
            @Field("long_token") String longToken,
            @Field("biz_type") String biz,
            @Field("gt_version") String geetestVersion,
            @Field("device_name") String uid,
            @Field("device_model") String phone,
            @Field("forceBind") boolean force
    );

    /**
     * The caller supplies every form field. Retrofit rejects a null FieldMap key or value when it
     * builds the request.
     */
    @FormUrlEncoded
    @POST("app/memoryLogin?auth_position=auth_position_url")
    @Code("no_code")
    Observable<String> memoryLoginRaw(
            @Query("host") String host,
            @FieldMap Map<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("app/memoryLogin?auth_position=auth_position_url")
    Observable<SsoTokenBeans> memoryLoginByMap(
            @Query("host") String host,
            @FieldMap Map<String, String> fieldMap
    );


    /**
     * A single request carries two long_token/biz_type pairs; the second pair uses the long_token2
     * and biz_type2 field names.
     */
    @FormUrlEncoded
    @POST("app/memoryLogout?auth_position=auth_position_url")
    Observable<RememberLogoutBean> memoryLogout(
            @Query("host") String host,
            @Field("long_token") String longToken,
            @Field("biz_type") String biz,
            @Field("long_token2") String longToken2,
            @Field("biz_type2") String biz2);

    @FormUrlEncoded
    @POST("app/memoryLogout?auth_position=auth_position_url")
    Observable<RememberLogoutBean> memoryLogoutByMap(
            @Query("host") String host,
            @FieldMap Map<String, String> fieldMap);

}
