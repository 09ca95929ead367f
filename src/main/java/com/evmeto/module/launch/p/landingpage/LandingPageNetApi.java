/*
 * Retrofit declaration for the landing request. It is a form-encoded POST: the host travels as a
 * query parameter, and IMEI, OAID and Android ID are sent as form fields. The parsed
 * LandingPageBean comes back as an RxJava Observable.
 */
package com.evmeto.module.launch.p.landingpage;

import com.evmeto.lib.huskar.base.PatchRedirect;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LandingPageNetApi {

    PatchRedirect patchRedirect = null;

    @FormUrlEncoded
    @POST("/japi/adgrowth/landingpage/android")
    Observable<LandingPageBean> fetchLanding(@Query("host") String host,
                                             @Field("imei") String imei,
                                             @Field("oaid") String oaid,
                                             @Field("androidId") String androidId);
}
