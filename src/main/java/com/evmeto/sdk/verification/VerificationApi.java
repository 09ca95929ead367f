/*
 * Retrofit interface for the two verification endpoints, used to fetch the data for a step and to
 * submit its result. Both are form-encoded POSTs that pass the target host as a query parameter
 * and return the raw response body as an RxJava Observable of String.
 */
package com.evmeto.sdk.verification;

import com.evmeto.lib.huskar.base.PatchRedirect;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface VerificationApi {

    /**
     * As an interface field, this is implicitly static and final, so it stays null.
     */
    PatchRedirect patchRedirect = null;

    /**
     * The Java parameter verifyData is sent under the form field name "verifyResultData".
     */
    @FormUrlEncoded
    @POST("/japi/universe/verificationBox/doVerify")
    Observable<String> doVerify(@Query("host") String host, @Field("token") String token,
                                @Field("verifyCert") String verifyCert,
                                @Field("verifyResultData") String verifyData);

    /**
     * Besides the token and cert, this sends extraData and an action string as form fields,
     * letting one endpoint serve several kinds of data request.
     */
    @FormUrlEncoded
    @POST("/japi/universe/verificationBox/getVerifyData")
    Observable<String> getVerifyData(@Query("host") String host, @Field("token") String token,
                                     @Field("verifyCert") String verifyCert, @Field("extraData") String extraData,
                                     @Field("action") String action);
}
