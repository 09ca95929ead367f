/*
 * Retrofit declarations for requests made on behalf of page script, each giving the response body
 * as an Observable of String. The url argument is the full address. The token variants also send a
 * token header, and the POST variants send form-encoded fields next to the query map.
 */
package com.evmeto.module.base.js;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface FrontEndApi {
    PatchRedirect patchRedirect = null;
    @GET
    Observable<String> getWithToken(@Url String str, @Header("token") String str2, @QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<String> postWithToken(@Url String str, @Header("token") String str2, @QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);

    @GET
    Observable<String> get(@Url String str, @QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String str, @QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);
}
