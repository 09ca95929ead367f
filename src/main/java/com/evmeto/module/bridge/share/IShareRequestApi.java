/*
 * Retrofit service with one GET request that sends a host query parameter and emits the response
 * as a String Observable.
 */
package com.evmeto.module.bridge.share;

import com.evmeto.lib.huskar.base.PatchRedirect;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IShareRequestApi {
    PatchRedirect patch$Redirect = null;

    @GET("")
    Observable<String> requestShareInfo(@Query("host") String host);
}
