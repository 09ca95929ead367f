/*
 * Retrofit endpoint that posts the completed verification challenge fields and a token for
 * server-side checking, with host as a query parameter.
 */
package com.evmeto.module.bridge.net;

import com.evmeto.lib.huskar.base.PatchRedirect;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GeeTestApi {
    PatchRedirect patch$Redirect = null;
    /**
     * Returns the raw response text; each field is sent URL-encoded under the key named in its
     * annotation.
     */
    @FormUrlEncoded
    @POST("livenc/Captcha/checkGeeTest")
    Observable<String> checkGeeTest(
            @Query("host") String host,
            @Field("token") String token,
            @Field("op_type") String op_type,
            @Field("geetestChallenge") String geetestChallenge,
            @Field("geetestValidate") String geetestValidate,
            @Field("geetestSeccode") String geetestSeccode);
}
