/*
 * Declares the Retrofit service for the user login module: each method maps to one HTTP endpoint,
 * and most return an RxJava Observable that sends the request when it is subscribed. Callers pass
 * a host value as the "host" query parameter, plus per-call tokens, User-Device header values or
 * parameter maps. Form-encoded POSTs put @Field and @FieldMap entries in the request body, while
 * @Query and @QueryMap values go into the URL. Several methods share one endpoint and differ only
 * in return type or annotations, so the method a caller picks decides how the response is parsed.
 */
package com.evmeto.module.user.p.login.common;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.LoginCaptchaBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.safety.AccountVerifyResultBean;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;
import com.evmeto.module.user.p.login.scan.ScanLoginBean;
import com.evmeto.module.user.p.login.socialauth.bean.AuthorizeBean;
import com.evmeto.sdk.net.annotations.Code;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MUserApi {
	public static PatchRedirect patchRedirect = null;


	/**
	 * The Java parameter bindphoneNum is sent under the form name bindphonenumEncrypt, so renaming
	 * it does not change the wire name; token, the area code, the three geetest_* values and
	 * confirm all go in the body, and host stays in the query.
	 */
	@Code("result")
	@POST("sendPhoneCaptcha2?")
	@FormUrlEncoded
	Observable<String> sendPhoneCaptchaWithGeetest(@Query("host") String host, @Field("token") String token, @Field("areaCodeEncrypt") String areaCodeEncrypt, @Field("bindphonenumEncrypt") String bindphoneNum, @Field("geetest_challenge") String geetest_challenge, @Field("geetest_validate") String geetest_validate, @Field("geetest_seccode") String geetest_seccode, @Field("confirm") String confirm);

	/**
	 * Returns a Call of raw ResponseBody rather than an Observable, so the caller must execute or
	 * enqueue it and read the body itself; both values travel as query parameters.
	 */
	@GET("api/jiu?")
	Call<ResponseBody> loadJiu(@Query("host") String host, @Query("token") String token);

	/**
	 * Posts the token and yzphonenum as form fields and yields the response body as a String.
	 */
	@Code("result")
	@POST("bindphone2?")
	@FormUrlEncoded
	Observable<String> bindPhone(@Query("host") String host, @Field("token") String token, @Field("yzphonenum") String yzphonenum);

	/**
	 * This is a GET, so the option map is appended to the URL as query parameters next to host,
	 * and the reply is converted to OffsideLoginBean.Quiz.
	 */
	@GET("livenc/accountVerify/securityQuiz")
	Observable<OffsideLoginBean.Quiz> getSecurityQuiz(@Query("host") String host,
                                                      @QueryMap Map<String, String> option);

	/**
	 * Hits the same endpoint as verifyValidateByToken, but here the extra query values come from
	 * the option map instead of a single token, while params fill the form body.
	 */
	@POST("livenc/accountVerify/verifyValidate")
	@FormUrlEncoded
	Observable<String> verifyValidate(@Query("host") String host,
                                      @QueryMap Map<String, String> option,
                                      @FieldMap Map<String, String> params);

	/**
	 * The parameter named time is sent as the User-Device header value, and the token as a form
	 * field.
	 */
	@POST("my_info")
	@FormUrlEncoded
	Observable<UserBean> getMyInfo(@Query("host") String host, @Header("User-Device") String time, @Field("token") String token);

	/**
	 * The path already carries auth_position=auth_position_url in its query string; Retrofit keeps
	 * it and appends host, while the header map adds whatever headers the caller supplies.
	 */
	@POST("app/sendPhoneCaptcha?auth_position=auth_position_url")
	@FormUrlEncoded
	Observable<String> sendPhoneCaptcha(@HeaderMap Map<String,String> headerMap, @Query("host") String host, @FieldMap Map<String, String> params);

	/**
	 * Sends longToken under the form name long_token and bizType as biz_type, and parses the reply
	 * as a single SsoTokenBean.
	 */
	@POST("app/getShortToken?auth_position=auth_position_url")
	@FormUrlEncoded
	Observable<SsoTokenBean> getShortToken(@Query("host") String host,@Header("User-Device") String time,@Field("long_token") String longToken,@Field("biz_type") String bizType);

	/**
	 * funcUrl is filled from route, so this one method can post to any app/ endpoint; aid, time
	 * and auth go in the query and params in the body, and the reply is parsed as SsoTokenBeans.
	 */
	@POST("app/{funcUrl}")
	@FormUrlEncoded
	Observable<SsoTokenBeans> postAppFunctionSso(@Path("funcUrl") String route,
												   @Query("host") String host,
												   @Query("aid") String aid,
												   @Query("time") String time,
												   @Query("auth") String auth,
												   @FieldMap Map<String, String> params);

	@Code("no_code")
	@POST("app/{funcUrl}")
	@FormUrlEncoded
	Observable<String> postAppFunction(@Path("funcUrl") String route,
												   @Query("host") String host,
												   @Query("aid") String aid,
												   @Query("time") String time,
												   @Query("auth") String auth,
												   @FieldMap Map<String, String> params);

	/**
	 * This and getPhoneCaptcha are both GETs that carry the token in the query and return the body
	 * as a String.
	 */
	@GET("livenc/accountVerify/sendEmail")
	Observable<String> sendVerifyEmail(@Query("host") String host, @Query("token") String token);

	@GET("livenc/accountVerify/sendPhoneCaptcha")
	Observable<String> getPhoneCaptcha(@Query("host") String host, @Query("token") String token);

	/**
	 * Sends roomId as the form field room_id while the token stays in the query string.
	 */
	@POST("livenc/accountVerify/verifyInfo")
	@FormUrlEncoded
	Observable<AccountVerifyResultBean> verifyAccountInfo(@Query("host") String host,
                                                          @Query("token") String token,
                                                          @Field("room_id") String roomId);

	/**
	 * Differs from postAppFunctionSso only in the trailing "?" on the path and in parsing the
	 * reply as LoginCaptchaBean.
	 */
	@POST("app/{funcUrl}?")
	@FormUrlEncoded
	Observable<LoginCaptchaBean> postAppFunctionCaptcha(@Path("funcUrl") String route,
                                                   @Query("host") String host,
                                                   @Query("aid") String aid,
                                                   @Query("time") String time,
                                                   @Query("auth") String auth,
                                                   @FieldMap Map<String, String> params);


	@Code("no_code")
	@POST("app/{funcUrl}?")
	@FormUrlEncoded
	Observable<String> postAppFunctionRaw(@Path("funcUrl") String route,
                                          @Query("host") String host,
                                          @Query("aid") String aid,
                                          @Query("time") String time,
                                          @Query("auth") String auth,
                                          @FieldMap Map<String, String> params);

	/**
	 * Posts to the same verifyValidate endpoint as verifyValidate, but takes a single token query
	 * parameter in place of an option map.
	 */
	@POST("livenc/accountVerify/verifyValidate")
	@FormUrlEncoded
	Observable<String> verifyValidateByToken(@Query("host") String host,
                                             @Query("token") String token,
                                             @FieldMap Map<String, String> params);

	/**
	 * Sends the value named time as the User-Device header; unlike register and unionLoginNew,
	 * this path has no auth_position query.
	 */
	@POST("app/unionRegisterLogin")
	@FormUrlEncoded
	Observable<SsoTokenBeans> unionRegisterLogin(@Header("User-Device") String time,
                                                 @Query("host") String host,
                                                 @FieldMap Map<String, String> params);


	/**
	 * 授权
	 * post /oauth/authorize
	 */
	@POST("oauth/authorize?auth_position=auth_position_url")
	@FormUrlEncoded
	Observable<AuthorizeBean> authorizeOauth(@Query("host") String host, @Header("User-Device") String timer, @Field("long_token") String longToken, @Field("biz_type") String type, @Field("app_id") String appId);

	/**
	 * 远程登录
	 */
	@POST("app/remoteLogin?auth_position=auth_position_url")
	@FormUrlEncoded
	Observable<SsoTokenBeans> remoteLogin(@HeaderMap Map<String, String> header, @Query("host") String host, @FieldMap Map<String, String> params);

	/**
	 * 发送邮箱验证码
	 */
	@POST("app/sendEmail?auth_position=auth_position_url")
	@FormUrlEncoded
	Observable<String> sendEmailCaptcha(@HeaderMap Map<String, String> header, @Query("host") String host, @FieldMap Map<String, String> params);

	/**
	 * Returns SsoTokenBeans like remoteLogin and the union login calls; the three scan methods
	 * above share one field set (token, scan_code, long_token, did) and differ only in endpoint
	 * and result type, and unionLogin and unionLoginNew build identical requests.
	 */
	@POST("app/register?auth_position=auth_position_url")
	@FormUrlEncoded
	Observable<SsoTokenBeans> register(@Header("User-Device") String timer, @Query("host") String host, @FieldMap Map<String, String> params);

	/**
	 * 取消扫码登录
	 */
	@FormUrlEncoded
	@POST("scan/loginCancel?auth_position=auth_position_url")
	Observable<String> cancelScanLogin(@Query("host") String host, @Field("token") String token, @Field("scan_code") String scanCode, @Field("long_token") String longToken, @Field("did") String did);

	/**
	 * 扫码登录二维码状态检测
	 */
	@FormUrlEncoded
	@POST("scan/checkLogin?auth_position=auth_position_url")
	Observable<ScanLoginBean> checkScanLogin(@Query("host") String host, @Field("token") String token, @Field("scan_code") String scanCode, @Field("long_token") String longToken, @Field("did") String did);

	/**
	 * 确认扫码登录
	 */
	@FormUrlEncoded
	@POST("scan/loginConfirm?auth_position=auth_position_url")
	Observable<String> confirmScanLogin(@Query("host") String host, @Field("token") String token, @Field("scan_code") String scanCode, @Field("long_token") String longToken, @Field("did") String did);

	/**
	 * 联合登录
	 */
	@POST("app/unionLoginNew?auth_position=auth_position_url")
	@FormUrlEncoded
	Observable<SsoTokenBeans> unionLogin(@Header("User-Device") String timer, @Query("host") String host, @FieldMap Map<String, String> params);
	/**
	 * 联合登录
	 */
	@POST("app/unionLoginNew?auth_position=auth_position_url")
	@FormUrlEncoded
	Observable<SsoTokenBeans> unionLoginNew(@Header("User-Device") String timer, @Query("host") String host, @FieldMap Map<String, String> params);


	/**
	 * Posts s as the form field code and parses the reply as the same OffsideLoginBean.Quiz type
	 * that getSecurityQuiz returns.
	 */
	@POST("app/securityQuiz?auth_position=auth_position_url")
	@FormUrlEncoded
	Observable<OffsideLoginBean.Quiz> submitSecurityQuiz(@Header("User-Device") String timer, @Query("host") String host,@Field("code") String s);

}
