/*
 * Declares a Retrofit service that calls a URL supplied at call time with query parameters, plus
 * form fields for POST, and emits the response body as a String through an RxJava Observable.
 */
package com.evmeto.module.base.js;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.annotations.Code;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface HybirdApi {
    PatchRedirect patchRedirect = null;
    @Code("no_code")
    @GET
    Observable<String> get(@Url String str, @QueryMap Map<String, String> map);

    /**
     * Entries of map go into the query string, while entries of map2 are form-encoded into the
     * request body.
     */
    @Code("no_code")
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String str, @QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);
}
