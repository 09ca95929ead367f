/*
 * Retrofit endpoints for generic front-end calls. Each takes its full target through @Url plus
 * per-call headers, and returns the raw response body as a String Observable.
 */
package com.evmeto.module.bridge.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.annotations.Code;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface FrontEndApi {
    PatchRedirect patch$Redirect = null;

    /**
     * Form POST: the params map goes into the query string and the body map is sent URL-encoded as
     * fields.
     */
    @Code("no_code")
    @FormUrlEncoded
    @POST
    Observable<String> post(@HeaderMap Map<String, String> headers,
                            @Url String url,
                            @QueryMap Map<String, Object> params,
                            @FieldMap Map<String, Object> body);

    /**
     * GET with every parameter in the query string.
     */
    @Code("no_code")
    @GET
    Observable<String> get(@HeaderMap Map<String, String> headers,
                           @Url String url,
                           @QueryMap Map<String, Object> expand);

    /**
     * POST whose body is a prebuilt multipart body; the params map still goes into the query
     * string.
     */
    @Code("no_code")
    @POST
    Observable<String> postFile(@HeaderMap Map<String, String> headers,
                                @Url String url,
                                @QueryMap Map<String, Object> params,
                                @Body MultipartBody body);
}
