/*
 * Replaces React Native's native map methods with Java ones backed by a LinkedHashMap, and
 * supplies a React context whose JS modules log their calls. ShadowReactBridge makes the bridge's
 * static init do nothing. ShadowWritableNativeMap's put methods fill the same map that
 * ShadowReadableNativeMap's import methods read back, so keys, values and types come out in
 * insertion order and line up by index. The recording context answers each getJSModule call with a
 * dynamic proxy that writes one line into the caller's list.
 */
package com.evmeto.sdk.rn;

import android.content.Context;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test shadows: React Native's native maps keep their entries in its C++ library, which doesn't
 * load on the JVM. With com.facebook.react.bridge instrumented, these keep them in Java, so the
 * maps the modules build for JS can be read back. Use with
 * {@code @Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {...})}.
 */
public final class RnNativeMapShadows {
    /**
     * Only a holder of a static helper and nested shadows; it is never instantiated.
     */
    private RnNativeMapShadows() {
    }

    /** A React context whose JS modules record each call as "method arg0 arg1(as a map)". */
    public static ReactApplicationContext jsRecordingContext(Context context, List<String> js) {
        return new ReactApplicationContext(context) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                // The proxy expects every call to have at least two arguments, the second a
                // ReadableMap. args[0] is printed as is and args[1] is copied into a HashMap. A
                // method named x called with "evt" and a map holding a=1.0 logs "x evt {a=1.0}".
                // Returning null suits void module methods.
                return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
                    js.add(m.getName() + " " + args[0] + " " + new HashMap<>(((ReadableMap) args[1]).toHashMap()));
                    return null;
                }));
            }
        };
    }

    @Implements(ReactBridge.class)
    public static class ShadowReactBridge {
        /**
         * The empty body skips the bridge's static initialisation entirely.
         */
        @Implementation
        protected static void staticInit() {
        }
    }

    @Implements(ReadableNativeMap.class)
    public static class ShadowReadableNativeMap {
        /**
         * Insertion order keeps the three import arrays lined up index by index. A put to an
         * existing key keeps the key's first position.
         */
        final Map<String, Object> values = new LinkedHashMap<>();

        @Implementation
        protected String[] importKeys() {
            return values.keySet().toArray(new String[0]);
        }

        @Implementation
        protected Object[] importValues() {
            return values.values().toArray();
        }

        /**
         * Each type comes from the value's Java class: null is Null, Boolean is Boolean, Double is
         * Number, String is String, and anything else, such as a nested native map, counts as Map.
         */
        @Implementation
        protected Object[] importTypes() {
            return values.values().stream().map(v -> v == null ? ReadableType.Null : v instanceof Boolean ? ReadableType.Boolean
                    : v instanceof Double ? ReadableType.Number : v instanceof String ? ReadableType.String : ReadableType.Map).toArray();
        }
    }

    @Implements(WritableNativeMap.class)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation
        protected void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Implementation
        protected void putDouble(String key, double value) {
            values.put(key, value);
        }

        /**
         * Ints are stored as doubles, so putInt("n", 3) reads back as 3.0 with type Number, which
         * matches importTypes.
         */
        @Implementation
        protected void putInt(String key, int value) {
            values.put(key, (double) value);
        }

        @Implementation
        protected void putNull(String key) {
            values.put(key, null);
        }

        @Implementation
        protected void putString(String key, String value) {
            values.put(key, value);
        }

        @Implementation
        protected void putNativeMap(String key, ReadableNativeMap value) {
            // The nested map is kept by reference, and importTypes reports it as Map.
            values.put(key, value);
        }

        @Implementation
        protected void mergeNativeMap(ReadableNativeMap map) {
            // Reads the other map's shadow entries directly. An incoming key overwrites an
            // existing key of the same name.
            values.putAll(((ShadowReadableNativeMap) Shadow.extract(map)).values);
        }
    }
}
