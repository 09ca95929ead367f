/*
 * Declares Retrofit calls, returned as RxJava Observables, that fetch union-bind and role
 * parameters; every call sends host as a query parameter and token as a form field.
 */
package com.evmeto.sdk.share.model;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TXGameBindApi {
    /**
     * Posts to the same endpoint as fetchUnionBindParams and adds the gameAuthScene form field;
     * the gameId argument is sent under the key gameIdList.
     */
    @FormUrlEncoded
    @POST("member/panel/app/tencentGame/getParamsOfUnionBind?")
    Observable<TXGameBindBean> fetchUnionBindParamsWithScene(@Query("host") String host,
                                             @Field("token") String token,
                                             @Field("gameIdList") String gameId,
                                             @Field(value = "gameAuthScene") String gameAuthScene,
                                             @Field("type") String type);


    /**
     * The gameId argument is sent as the gameIdList form field, and the response body is converted
     * to TXGameBindBean.
     */
    @FormUrlEncoded
    @POST("member/panel/app/tencentGame/getParamsOfUnionBind?")
    Observable<TXGameBindBean> fetchUnionBindParams(@Query("host") String host,
                                             @Field("token") String token,
                                             @Field("gameIdList") String gameId,
                                             @Field("type") String type);

    /**
     * Each map entry becomes its own form field next to token, and the body comes back as a
     * String.
     */
    @FormUrlEncoded
    @POST("japi/carnivalApi/tencent/roleParam")
    Observable<String> fetchRoleParams(@Query("host") String host,
                                       @Field("token") String token,
                                       @FieldMap Map<String,String> map);


    /**
     * Sends the same request as fetchUnionBindParams, but the body comes back as a String instead
     * of being converted to TXGameBindBean.
     */
    @FormUrlEncoded
    @POST("member/panel/app/tencentGame/getParamsOfUnionBind?")
    Observable<String> fetchUnionBindRaw(@Query("host") String host,
                                        @Field("token") String token,
                                        @Field("gameIdList") String gameId,
                                        @Field("type") String type);
}
