/*
 * Retrofit asks this factory for a converter per service method. The response converter carries
 * the code key chosen from that method's annotations, and the request converter is the same for
 * every type.
 */
package com.evmeto.sdk.net.converter;

import com.evmeto.sdk.net.annotations.Code;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * fastjson converters for the app's services: a response is read from its envelope, whose code
 * field a method's @Code names ("error" by default), and a request body is written as JSON.
 */
public class FastJsonConverterFactory extends Converter.Factory {
    public static final String DEFAULT_CODE_KEY = "error";

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // When several @Code annotations appear, the last one in the array wins; without any,
        // "error" is used.
        String codeKey = DEFAULT_CODE_KEY;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Code) {
                codeKey = ((Code) annotation).value();
            }
        }
        return new FastJsonResponseBodyConverter<>(type, codeKey);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Returns a converter for every type, so factories added after this one are never asked
        // for request bodies.
        return new FastJsonRequestBodyConverter<>(null);
    }
}
