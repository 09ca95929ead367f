/*
 * Retrofit endpoints for identity certification, each returning an RxJava Observable and taking a
 * host query parameter and a token. Front and back photos are uploaded as raw request bodies, each
 * returning its own result bean, while the info call returns the current certification details.
 * Submission has two forms on the same path: form-encoded fields, or a JSON body.
 */
package com.evmeto.module.user.p.login.identitycardbind.api;

import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardBackBean;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardFrontBean;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardInfoBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IdentityCardApi {

    //认证信息
    @GET("/mgapi/ordnc/live/member/identCertify/info")
    Observable<IdentityCardInfoBean> getIdentityCardInfo(@Query("host") String host, @Query("token") String token);

    //提交认证信息
    @FormUrlEncoded
    @POST("/mgapi/ordnc/live/member/identCertify/submit")
    Observable<String> submitIdentityCard(@Query("host") String host,
                                          @Field("token") String token,
                                          @Field("photoFrontId") String photoFrontId,
                                          @Field("photoBackId") String photoBackId,
                                          @Field("name") String name,
                                          @Field("identNo") String identNo,
                                          @Field("expireData") String expireData,
                                          @Field("identAddr") String identAddr);

    //提交正面照文件
    @POST("/mgapi/ordnc/live/member/identCertify/uploadFront")
    Observable<IdentityCardFrontBean> uploadFront(@Query("host") String host, @Query("token") String token,
                                                  @Body RequestBody body);

    /**
     * Back-photo counterpart of uploadFront; the body's content type comes from the RequestBody
     * the caller builds.
     */
    @POST("/mgapi/ordnc/live/member/identCertify/uploadBack")
    Observable<IdentityCardBackBean> uploadBack(@Query("host") String host, @Query("token") String token,
                                                @Body RequestBody body);

    /**
     * Same submit path as submitIdentityCard, but the token goes in the query string and the
     * fields travel in a caller-built JSON body, with the header fixing the content type.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/mgapi/ordnc/live/member/identCertify/submit")
    Observable<String> submitIdentityCardJson(@Query("host") String host,
                                              @Query("token") String token,
                                              @Body RequestBody body);
}
