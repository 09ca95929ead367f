/*
 * Declares the HTTP calls of the bound-phone change flow through Retrofit. They check the old
 * number and its SMS code, send SMS and email codes, check the email code, fetch a
 * face-certification URL, read the user's verification grade, send a code to the new phone and
 * submit the change. Each method returns an RxJava 1 Observable, so a request goes out only when a
 * caller subscribes. Every call except getPhoneInfo is form-encoded and sends biz_id as a form
 * field. host and token go in the URL query, except in getFaceCertifyUrl, where token is a form
 * field and only host is a query parameter.
 */
package com.evmeto.module.user.p.login.changemobile;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.user.p.login.faceauth.FaceAuthBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ChangeMobileApi {
    /**
     * Interface fields are implicitly public static final, so this constant is always null.
     */
    PatchRedirect patchRedirect = null;

    /**
     * 验证原手机号码
     */
    @FormUrlEncoded
    @POST("Livenc/phone/validateOldPhone")
    Observable<String> checkOldPhone(@Query("host") String host,
                                     @Query("token") String token,
                                     @Field("biz_id") String biz_id,
                                     @Field("phoneEncrypt") String phoneEncrypt);

    /**
     * 获取人脸认证的url
     */
    @FormUrlEncoded
    @POST("livenc/phone/getFaceCertifyUrl")
    Observable<FaceAuthBean> getFaceCertifyUrl(@Query("host") String host,
                                               @Field("bizLabel") String bizLabel,
                                               @Field("biz_id") String biz_id,
                                               @Field("token") String token);

    /**
     * 验证原手机验证码是否正确
     */
    @FormUrlEncoded
    @POST("Livenc/phone/validateOldPhoneCode")
    Observable<String> validateOldPhoneCode(@Query("host") String host,
                                            @Query("token") String token,
                                            @Field("biz_id") String biz_id,
                                            @Field("code") String code);

    /**
     * 发送旧手机验证码，带有人机验证参数
     */
    @FormUrlEncoded
    @POST("Livenc/phone/sendOldPhoneSms")
    Observable<String> sendOldPhoneSmsWithGeetest(@Query("host") String host,
                                                  @Query("token") String token,
                                                  @Field("biz_id") String biz_id,
                                                  @Field("geetest_challenge") String geetest_challenge,
                                                  @Field("geetest_validate") String geetest_validate,
                                                  @Field("geetest_seccode") String geetest_seccode);


    /**
     * 发送邮箱验证码
     */
    @FormUrlEncoded
    @POST("Livenc/phone/sendEmail")
    Observable<String> sendEmailCode(@Query("host") String host,
                                     @Query("token") String token,
                                     @Field("biz_id") String biz_id);

    /**
     * 发送原手机验证码
     */
    @FormUrlEncoded
    @POST("Livenc/phone/sendOldPhoneSms")
    Observable<String> sendOldPhoneSms(@Query("host") String host,
                                       @Query("token") String token,
                                       @Field("biz_id") String biz_id);

    /**
     * 验证邮箱验证码
     */
    @FormUrlEncoded
    @POST("Livenc/phone/validateEmailCode")
    Observable<String> validateEmailCode(@Query("host") String host,
                                         @Query("token") String token,
                                         @Field("biz_id") String biz_id,
                                         @Field("code") String emailCode);


    /**
     * 发送绑定手机验证码
     */
    @FormUrlEncoded
    @POST("Livenc/phone/sendPhoneSms2")
    Observable<String> sendPhoneSms(@Query("host") String host,
                                    @Query("token") String token,
                                    @Field("biz_id") String biz_id,
                                    @Field("area_codeEncrypt") String areaCodeEncrypt,
                                    @Field("phoneEncrypt") String phoneEncrypt,
                                    @Field("confirm") String confirm,
                                    @Field("identCode") String identCode);

    /**
     * 获取身份验证等级
     */
    @FormUrlEncoded
    @POST("Livenc/phone/userGrade")
    Observable<VerifyUserGradeBean> getUserGrade(@Query("host") String host,
                                                 @Query("token") String token,
                                                 @Field("biz_id") String biz_id);

    /**
     * 验证原手机号码是否正确
     */
    @FormUrlEncoded
    @POST("Livenc/phone/validateOldPhone")
    Observable<String> validateOldPhone(@Query("host") String host,
                                        @Query("token") String token,
                                        @Field("biz_id") String biz_id,
                                        @Field("phoneEncrypt") String phoneEncrypt);

    /**
     * 修改绑定的手机
     */
    @FormUrlEncoded
    @POST("Livenc/phone/modifyPhone")
    Observable<String> modifyPhone(@Query("host") String host,
                                   @Query("token") String token,
                                   @Field("biz_id") String biz_id,
                                   @Field("code") String code,
                                   @Field("area_codeEncrypt") String areaCodeEncrypt,
                                   @Field("phoneEncrypt") String phoneEncrypt,
                                   @Field("identCode") String identCode);

    /**
     * 创建绑定的bizId
     */
    @POST("Livenc/phone/info")
    Observable<BizIdBean> getPhoneInfo(@Query("host") String host,
                                       @Query("token") String token);
}
