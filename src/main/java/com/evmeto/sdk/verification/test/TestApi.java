/*
 * Declares a Retrofit form-encoded POST that puts host in the query string and token in the form
 * body, returning the response as an RxJava Observable of String.
 */
package com.evmeto.sdk.verification.test;

import com.evmeto.lib.huskar.base.PatchRedirect;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TestApi {

    public static PatchRedirect patchRedirect = null;

    /**
     * 上行参数 host
     * form表单参数token
     *
     * @param host
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("/japi/universe/verificationBox/bizApi")
    Observable<String> postBizApi(@Query("host") String host, @Field("token") String token);
}
