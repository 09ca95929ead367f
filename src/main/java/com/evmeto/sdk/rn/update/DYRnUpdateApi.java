/*
 * Retrofit interface for the two bundle-list endpoints; each call returns an RxJava 1 Observable
 * that emits the parsed list of RnPackageConfig. Both methods send the same query parameters and
 * header map and differ only in path, so the caller picks the normal list or the gray-test list by
 * choosing the method. Retrofit leaves out any @Query whose value is null.
 */
package com.evmeto.sdk.rn.update;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The RN bundle update list: every bundle this client (aid) may load at its platform version.
 * The host travels as a query parameter, as in the app's other APIs.
 */
public interface DYRnUpdateApi {
    @GET("/rn/bundle/updateList")
    Observable<List<RnPackageConfig>> getUpdateList(@Query("host") String host, @HeaderMap Map<String, String> headers,
                                                    @Query("aid") String aid, @Query("platformVersion") String platformVersion,
                                                    @Query("cachePolicy") String cachePolicy);

    @GET("/rn/bundle/grayUpdateList")
    Observable<List<RnPackageConfig>> getGrayUpdateList(@Query("host") String host, @HeaderMap Map<String, String> headers,
                                                        @Query("aid") String aid, @Query("platformVersion") String platformVersion,
                                                        @Query("cachePolicy") String cachePolicy);
}
