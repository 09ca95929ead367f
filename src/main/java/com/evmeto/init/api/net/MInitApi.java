/*
 * Retrofit service declaring the config endpoints as RxJava Observables, implemented by the
 * Retrofit instance MInitApiHelper builds. The two static-config calls hit the same path and
 * differ only in sending the set as keyCodeSet or keySet; the checkUpdate calls return version
 * info, and fetchByUrl fetches a full URL as a raw string.
 */
package com.evmeto.init.api.net;

import com.evmeto.init.api.bean.ConfigData;
import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.annotations.Code;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface MInitApi {


    /**
     * Interface fields are implicitly public static final, so this one keeps its null value.
     */
    PatchRedirect patchRedirect = null;

    /**
     * 按keyCode获取静态配置
     *
     * @return 请求结果
     */
    @GET("/venus/config/static/update")
    Observable<List<ConfigData>> getStaticConfigByKeyCodes(
            @Query("keyCodeSet") String keyCodeSet,
            @Query("aid") String aid,
            @Query("versionCode") String versionCode
    );

    /**
     * 按key获取静态配置
     *
     * @return 请求结果
     */
    @GET("/venus/config/static/update")
    Observable<List<ConfigData>> getStaticConfigByKeys(
            @Query("keySet") String keyColumn,
            @Query("aid") String aid,
            @Query("versionCode") String versionCode
    );

    /**
     * @param aid         应用标识
     * @param versionCode 本地数据版本
     */
    @GET("/venus/config/checkUpdate")
    Observable<List<ConfigInfo>> checkUpdate(
            @Query("aid") String aid,
            @Query("versionCode") String versionCode
    );

    /**
     * Room variant of checkUpdate on its own path, additionally scoped by the host query
     * parameter.
     */
    @GET("/venus/config/room/checkUpdate")
    Observable<List<ConfigInfo>> checkRoomUpdate(@Query("host") String host,
                                                 @Query("aid") String aid,
                                                 @Query("versionCode") String versionCode);

    /**
     * 通过传递完整URL实现请求
     */
    @Code("no_code")
    @GET
    Observable<String> fetchByUrl(@Url String url);
}
