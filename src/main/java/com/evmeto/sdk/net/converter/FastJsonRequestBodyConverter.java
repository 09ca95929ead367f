/*
 * Retrofit request converter that serializes an outgoing value to JSON bytes with fastjson and
 * wraps them in an OkHttp body typed as UTF-8 JSON. Retrofit calls convert, which casts the value
 * and delegates to convertBody. convertBody picks a fastjson overload based on which settings were
 * supplied at construction.
 */
package com.evmeto.sdk.net.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class FastJsonRequestBodyConverter<T> implements Converter {
    public static PatchRedirect patchRedirect;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public final SerializeConfig serializeConfig;
    /**
     * Null only when null is passed explicitly; calling the constructor with no features yields an
     * empty array, which takes the features branch.
     */
    public final SerializerFeature[] serializerFeatures;
    public String tag;

    public FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
        this.tag = tag;
    }

    /**
     * The four branches cover each null or non-null mix of serializeConfig and serializerFeatures;
     * for example, a config with no features given calls toJSONBytes(value, config, emptyArray).
     */
    public RequestBody convertBody(T value) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "5ed89bc5", new Class[]{Object.class}, RequestBody.class);
        if (result.isSupport) {
            return (RequestBody) result.result;
        }
        byte[] content;
        if (serializeConfig != null) {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value, serializeConfig);
            }
        } else {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value);
            }
        }
        // The bytes are sent as they are, under the fixed application/json UTF-8 media type.
        return RequestBody.create(JSON_MEDIA_TYPE, content);
    }

    @Override
    public Object convert(Object value) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "5ed89bc5", new Class[]{Object.class}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        // The cast is unchecked, so a value of the wrong type is not rejected here.
        return convertBody((T) value);
    }
}
