/*
 * Retrofit response converter that reads an HTTP body into the requested type with fastjson.
 * Unless codeKey is "no_code", the body must be an envelope with an integer under codeKey. A code
 * of 0 makes the data field the payload, and any other code becomes a ServerException with code,
 * message and data. A String target is returned as raw text, and a CacheResult<X> target is parsed
 * as X and wrapped. Every parse uses the shared FastJsonConfigProvider config.
 */
package com.evmeto.sdk.net.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.cache.CacheResult;
import com.evmeto.sdk.net.exceptions.ServerException;
import com.evmeto.sdk.net.exceptions.TransformException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

public final class FastJsonResponseBodyConverter<T>
        implements Converter {
    public static PatchRedirect patchRedirect;
    public static final String MSG_KEY = "msg";
    public static final String DATA_KEY = "data";
    /**
     * Shared zero-length array used when features is null, so fastjson never receives null
     * features.
     */
    public static final Feature[] EMPTY_FEATURES = new Feature[0];

    public final Type type;
    public final Feature[] features;
    /**
     * Name of the JSON field that holds the status code, or "no_code" in any letter case to treat
     * the whole body as the payload.
     */
    public final String codeKey;

    public FastJsonResponseBodyConverter(Type type,
                                         String codeKey, Feature... features) {
        this.type = type;
        this.features = features;
        this.codeKey = codeKey;
    }

    private boolean isCacheResultType(Type type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "48d9c8e8", new Class[]{Type.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // True only for a parameterized type whose raw type is CacheResult, such as
        // CacheResult<User>; a plain CacheResult class does not match.
        return type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == CacheResult.class;
    }

    public T parseBody(ResponseBody responseBody) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{responseBody}, this, patchRedirect, false, "d647edb3", new Class[]{ResponseBody.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        // A null body yields null without reading or closing anything.
        if (responseBody == null) return null;
        // Reads the whole body into memory; the finally block closes it on every later path.
        String bodyString = responseBody.string();

        try {
            if ("no_code".equalsIgnoreCase(codeKey)) {
                if (type == String.class) {//如果是字符串
                    return (T) bodyString;//噢，返回字符串
                }
                if (isCacheResultType(type)) {//缓存结果包装类型
                    // For CacheResult<User>, the first type argument User is the parse target, and
                    // the result is wrapped with the flag false.
                    return (T) new CacheResult<T>(false, (T) JSON.parseObject(bodyString,
                            ((ParameterizedType) type).getActualTypeArguments()[0],
                            FastJsonConfigProvider.getConfig(), JSON.DEFAULT_PARSER_FEATURE,
                            features != null ? features : EMPTY_FEATURES));
                } else {//普通数据类型
                    return (T) JSON.parseObject(bodyString, type,
                            FastJsonConfigProvider.getConfig(), JSON.DEFAULT_PARSER_FEATURE,
                            features != null ? features : EMPTY_FEATURES);
                }
            }
            //服务端返回 {code, msg, data} 结构
            JSONObject object = new JSONObject(bodyString);
            // getInt throws when codeKey is absent or not numeric, and the catch below turns that
            // into a TransformException.
            int code = object.getInt(codeKey);
            if (code == 0) {//Ps:只有code为0时，才可以对type进行解析
                // The data field is read as text with org.json and then parsed again by fastjson,
                // so the payload is parsed twice.
                String data = object.getString(DATA_KEY);

                if (type == String.class) {//如果是字符串

                    return (T) data;//噢，返回字符串
                }
                if (isCacheResultType(type)) {//缓存结果包装类型

                    return (T) new CacheResult<T>(false, (T) JSON.parseObject(data,
                            ((ParameterizedType) type).getActualTypeArguments()[0],
                            FastJsonConfigProvider.getConfig(), JSON.DEFAULT_PARSER_FEATURE,
                            features != null ? features : EMPTY_FEATURES));
                } else {//普通数据类型
                    return (T) JSON.parseObject(data, type,
                            FastJsonConfigProvider.getConfig(), JSON.DEFAULT_PARSER_FEATURE,
                            features != null ? features : EMPTY_FEATURES);
                }
            } else {//code 非 0 时抛出服务端异常

                // msg is preferred, with data as the fallback, so {"code":5,"data":"x"} gives
                // message and data both "x"; if both fields are absent, getString throws, and that
                // error becomes a TransformException.
                String errorMsg = object.has(MSG_KEY) ? object.getString(MSG_KEY) : object.getString(DATA_KEY);
                // optString yields an empty string when data is absent.
                String errorData = object.optString(DATA_KEY);
                throw new ServerException(code, errorMsg, errorData);
            }
        } catch (Throwable e) {
            // A ServerException passes through unchanged; anything else is rewrapped with its
            // message and its own cause, not with the caught exception itself.
            if (e instanceof ServerException) throw (ServerException) e;
            else throw new TransformException(e.getMessage(), e.getCause());
        } finally {
            // Runs on every path after reading, including the early returns and thrown errors.
            responseBody.close();
        }
    }

    @Override
    public Object convert(Object value) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "93b0f574", new Class[]{Object.class}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        // The cast assumes Retrofit passes a ResponseBody here.
        return parseBody((ResponseBody) value);
    }
}
