/*
 * Declares two Retrofit form-encoded POST endpoints that return RxJava Observables. One posts
 * imei, oaid, did, version and androidId with a retry count to the imei report path. The other
 * posts business type, channel id, androidId and token to the Android did path. Both pass host as
 * a query parameter.
 */
package com.evmeto.module.launch;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.scan.DYScanNetApi;
import com.evmeto.module.launch.bean.DidBean;
import com.evmeto.module.launch.bean.ImeiNewUserBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Descrpiton 启动页相关接口
 */
@DYScanNetApi
public interface MLaunchApi {

    /**
     * Fields of an interface are implicitly static and final, so this one stays null.
     */
    PatchRedirect patchRedirect = null;

    @FormUrlEncoded
    @POST("/japi/adgrowth/report/imei")
    Observable<ImeiNewUserBean> postImeiReport(@Query("host") String host, @Query("retryTimes") int retryTimes,
                                               @Field("imei") String imei, @Field("oaid") String oaid,
                                               @Field("did") String did, @Field("version") String version,
                                               @Field("androidId") String androidId);

    @FormUrlEncoded
    @POST("/japi/app/did/android")
    Observable<DidBean> postDidReport(@Query("host") String host, @Field("biz_type") String bizType,
                                      @Field("channel_id") String channelId, @Field("androidId") String androidId,
                                      @Field("token") String token);
}
