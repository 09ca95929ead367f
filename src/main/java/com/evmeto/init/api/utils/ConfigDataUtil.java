/*
 * Reads named config entries through ConfigCache, turns them into typed objects and memoizes the
 * results in the shared static cacheMap. Its keys join a type name, the config name and optionally
 * a field name with underscores. Readers return the raw text when String is requested and
 * otherwise parse it as JSON; the field variants first load the whole entry as a JSONObject and
 * then pick one field. The async variants serve cache hits at once, move a miss from the main
 * thread to the io scheduler and post the result back on the main thread, and read inline when
 * already off it. Within this class every touch of cacheMap happens in a static synchronized
 * method, so all of them share the class lock; most methods first ask PatchProxy and return its
 * result when it reports isSupport.
 */
package com.evmeto.init.api.utils;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.evmeto.init.api.cache.ConfigCache;
import com.evmeto.init.api.callback.ResultCallback;
import com.evmeto.init.common.utils.DataTransformUtil;
import com.evmeto.init.common.utils.TypeUtil;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ConfigDataUtil {
    public static PatchRedirect patchRedirect;
    /**
     * Keys follow the pattern <type name>_<config>[_<field>] built by the callers, and
     * clearCacheObjects relies on the part before the first underscore being the type. A key can
     * map to null, because readConfigValueByKey, getConfigAs and getStringField store null
     * results, and containsKey still counts such an entry as a hit.
     */
    public static final HashMap<String, Object> cacheMap = new HashMap<>();
    /**
     * One ConfigCache shared by the readers here, although getStringField builds its own.
     */
    public static final ConfigCache configCache = new ConfigCache();

    /**
     * Not synchronized itself: it forwards to readConfigValue, which takes the class lock, and the
     * async paths call it from the io thread.
     */
    public static Object getConfigValue(String str, String str2, Type type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, type}, null, patchRedirect, true, "73bccadc", new Class[]{String.class, String.class, Type.class}, Object.class);
        return proxy.isSupport ? proxy.result : readConfigValue(str, str2, type);
    }

    /**
     * Checks str2 in cacheMap first. On a miss it loads the raw text of config str and returns it
     * unchanged only when type is exactly String.class. A ParameterizedType such as List<Foo>
     * never equals String.class, so it always goes to DataTransformUtil.parseObject. Only non-null
     * results are memoized, so a null result is read again on every call. Any exception is printed
     * and yields null.
     */
    public static synchronized <T> T readConfigValue(String str, String str2, Type type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, type}, null, patchRedirect, true, "a1d2c5cd", new Class[]{String.class, String.class, Type.class}, Object.class);
        if (proxy.isSupport) {
            return (T) proxy.result;
        }
        try {
            if (cacheMap.containsKey(str2)) {
                return (T) cacheMap.get(str2);
            }
            String cache = configCache.getCache(str);
            Object parseObject = ((type instanceof Class) && ((Class) type) == String.class) ? cache : DataTransformUtil.parseObject(cache, type);
            if (parseObject != null) {
                cacheMap.put(str2, parseObject);
            }
            return (T) parseObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getConfigValueByKey(String str, String str2, String str3, Type type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, str3, type}, null, patchRedirect, true, "f27de2b8", new Class[]{String.class, String.class, String.class, Type.class}, Object.class);
        return proxy.isSupport ? proxy.result : readConfigValueByKey(str, str2, str3, type);
    }

    /**
     * T is taken from the callback's class. That class must directly implement ResultCallback with
     * a concrete type argument as its first generic interface, as new ResultCallback<Foo>(){...}
     * does. Otherwise the cast to ParameterizedType throws, or the array index throws when no
     * interface is declared.
     */
    public static <T> void getConfigAsync(final String str, final ResultCallback<T> resultCallback) {
        if (PatchProxy.proxy(new Object[]{str, resultCallback}, null, patchRedirect, true, "5c8ebfb7", new Class[]{String.class, ResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        final Type type = ((ParameterizedType) resultCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        // The same key is handed to readConfigValue, so sync and async reads of one type share an
        // entry; for example, config "room" read as Foo is stored under "<type name of Foo>_room".
        final String cacheKey = TypeUtil.getTypeName(type) + "_" + str;
        // A hit, even a stored null, is delivered synchronously on the caller's thread.
        if (hasCachedValue(cacheKey)) {
            resultCallback.onResult((T) cachedValue(cacheKey));
        } else if (isMainThread()) {
            Observable.create(new Observable.OnSubscribe<T>() {
                public static PatchRedirect patchRedirect;

                // Emits exactly one value, which may be null, and then completes, so the
                // subscriber below runs once.
                public void emit(Subscriber<? super T> subscriber) {
                    if (PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, "5fc91ae6", new Class[]{Subscriber.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    subscriber.onNext((T) ConfigDataUtil.getConfigValue(str, cacheKey, type));
                    subscriber.onCompleted();
                }

                @Override // rx.functions.Action1
                public void call(Subscriber<? super T> subscriber) {
                    if (PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, "6944434e", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    emit(subscriber);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<T>() {
                public static PatchRedirect patchRedirect;

                @Override // rx.functions.Action1
                public void call(T t) {
                    if (PatchProxy.proxy(new Object[]{t}, this, patchRedirect, false, "eedfe72a", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Runs on the main thread because of
                    // observeOn(AndroidSchedulers.mainThread()).
                    resultCallback.onResult(t);
                }
            });
        } else {
            resultCallback.onResult(readConfigValue(str, cacheKey, type));
        }
    }

    /**
     * Field variant: str is the config name, str2 the field and str3 the memo key. It loads the
     * whole config as a JSONObject through getConfigAs, which memoizes it under JSONObject_<str>,
     * and then reads field str2 as text. For String.class that text is returned as is; otherwise
     * fastjson parses it into type, with null text passed as an empty string. The result is
     * memoized even when null, so later calls return that null from the cache without reparsing.
     * An absent field returns null and is not memoized.
     */
    public static synchronized <T> T readConfigValueByKey(String str, String str2, String str3, Type type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, str3, type}, null, patchRedirect, true, "2ba78686", new Class[]{String.class, String.class, String.class, Type.class}, Object.class);
        if (proxy.isSupport) {
            return (T) proxy.result;
        }
        try {
            if (cacheMap.containsKey(str3)) {
                return (T) cacheMap.get(str3);
            }
            JSONObject configAs = getConfigAs(str, JSONObject.class);
            if (configAs != null && configAs.containsKey(str2)) {
                String string = configAs.getString(str2);
                Object parseObject = ((type instanceof Class) && ((Class) type) == String.class) ? string : JSON.parseObject(TextUtils.isEmpty(string) ? "" : string, type);
                cacheMap.put(str3, parseObject);
                return (T) parseObject;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> void getConfigAsyncByKey(final String str, final String str2, final ResultCallback<T> resultCallback) {
        if (PatchProxy.proxy(new Object[]{str, str2, resultCallback}, null, patchRedirect, true, "5a996062", new Class[]{String.class, String.class, ResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        final Type type = ((ParameterizedType) resultCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        // The key adds the field name, e.g. "<type name of Foo>_room_title". The type precondition
        // and the thread handling are the same as in getConfigAsync.
        final String cacheKey = TypeUtil.getTypeName(type) + "_" + str + "_" + str2;
        if (hasCachedValue(cacheKey)) {
            resultCallback.onResult((T) cachedValue(cacheKey));
        } else if (isMainThread()) {
            Observable.create(new Observable.OnSubscribe<T>() {
                public static PatchRedirect patchRedirect;

                public void emit(Subscriber<? super T> subscriber) {
                    if (PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, "6e92d383", new Class[]{Subscriber.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    subscriber.onNext((T) ConfigDataUtil.getConfigValueByKey(str, str2, cacheKey, type));
                    subscriber.onCompleted();
                }

                @Override // rx.functions.Action1
                public void call(Subscriber<? super T> subscriber) {
                    if (PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, "dacccca9", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    emit(subscriber);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<T>() {
                public static PatchRedirect patchRedirect;

                @Override // rx.functions.Action1
                public void call(T t) {
                    if (PatchProxy.proxy(new Object[]{t}, this, patchRedirect, false, "6ffe27d5", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    resultCallback.onResult(t);
                }
            });
        } else {
            resultCallback.onResult(readConfigValueByKey(str, str2, cacheKey, type));
        }
    }

    /**
     * The memo key is String_<str>, the same key getConfigAs(str, String.class) builds. A cached
     * value that is not a String is ignored and overwritten by a fresh read. Exceptions yield null
     * without being printed.
     */
    @Deprecated
    public static synchronized String getStringConfig(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "862a2a76", new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            String cacheKey = String.class.getSimpleName() + "_" + str;
            if (cacheMap.containsKey(cacheKey)) {
                Object obj = cacheMap.get(cacheKey);
                if (obj instanceof String) {
                    return (String) obj;
                }
            }
            String cache = configCache.getCache(str);
            cacheMap.put(cacheKey, cache);
            return cache;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The key is the class's simple name plus "_" plus str, e.g. JSONObject_room. A cached value
     * counts only when it is an instance of cls, so a cached null, or a value of another class
     * with the same simple name, is read again and replaced. Other classes than String are parsed
     * with fastjson, with empty or null text passed as an empty string, and the result is stored
     * even when null.
     */
    @Deprecated
    public static synchronized <T> T getConfigAs(String str, Class<T> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, cls}, null, patchRedirect, true, "dadaba5e", new Class[]{String.class, Class.class}, Object.class);
        if (proxy.isSupport) {
            return (T) proxy.result;
        }
        try {
            String cacheKey = cls.getSimpleName() + "_" + str;
            if (cacheMap.containsKey(cacheKey)) {
                Object obj = cacheMap.get(cacheKey);
                if (cls.isInstance(obj)) {
                    return (T) obj;
                }
            }
            String cache = configCache.getCache(str);
            Object parseObject = cls == String.class ? cache : JSON.parseObject(TextUtils.isEmpty(cache) ? "" : cache, cls, new Feature[0]);
            cacheMap.put(cacheKey, parseObject);
            return (T) parseObject;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shares the JSONObject_<str> entry with getConfigAs. On a hit it returns getString(str2)
     * directly, which gives null for an absent field. On a miss it parses and stores the whole
     * config, even when null, and returns the field. It returns an empty string when the config or
     * the field is missing or anything throws.
     */
    @Deprecated
    @Nullable
    public static synchronized String getStringField(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, patchRedirect, true, "bbfea9f9", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            String cacheKey = JSONObject.class.getSimpleName() + "_" + str;
            if (cacheMap.containsKey(cacheKey)) {
                Object obj = cacheMap.get(cacheKey);
                if (obj instanceof JSONObject) {
                    return ((JSONObject) obj).getString(str2);
                }
            }
            JSONObject parseObject = JSON.parseObject(new ConfigCache().getCache(str));
            cacheMap.put(cacheKey, parseObject);
            if (parseObject != null && parseObject.containsKey(str2)) {
                return parseObject.getString(str2);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The key is <simple name>_<config>_<field>. Like readConfigValueByKey it reads the field from
     * the whole object loaded by getConfigAs. It takes a Class instead, reuses a cached value only
     * when that value is an instance of cls, and drops exceptions silently.
     */
    @Deprecated
    @Nullable
    public static synchronized <T> T getFieldAs(String str, String str2, Class<T> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, cls}, null, patchRedirect, true, "24df8400", new Class[]{String.class, String.class, Class.class}, Object.class);
        if (proxy.isSupport) {
            return (T) proxy.result;
        }
        try {
            String cacheKey = cls.getSimpleName() + "_" + str + "_" + str2;
            if (cacheMap.containsKey(cacheKey)) {
                Object obj = cacheMap.get(cacheKey);
                if (cls.isInstance(obj)) {
                    return (T) obj;
                }
            }
            JSONObject configAs = getConfigAs(str, JSONObject.class);
            if (configAs == null || !configAs.containsKey(str2)) {
                return null;
            }
            String string = configAs.getString(str2);
            Object parseObject = cls == String.class ? string : JSON.parseObject(TextUtils.isEmpty(string) ? "" : string, cls, new Feature[0]);
            cacheMap.put(cacheKey, parseObject);
            return (T) parseObject;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Seeds the memo directly. The key is used verbatim, so it must match the format of the reader
     * meant to see it; null values are dropped.
     */
    public static synchronized void putConfig(String str, Object obj) {
        if (PatchProxy.proxy(new Object[]{str, obj}, null, patchRedirect, true, "3fd9647d", new Class[]{String.class, Object.class}, Void.TYPE).isSupport) {
            return;
        }
        if (obj != null) {
            cacheMap.put(str, obj);
        }
    }

    /**
     * Evicts each entry whose key, after the text up to and including the first underscore, is in
     * set: "JSONObject_room" is matched by "room", and "Foo_room_title" by "room_title". For a key
     * without an underscore indexOf returns -1, so the whole key is compared.
     */
    public static synchronized void clearCacheObjects(Set<String> set) {
        if (PatchProxy.proxy(new Object[]{set}, null, patchRedirect, true, "ecdc4370", new Class[]{Set.class}, Void.TYPE).isSupport) {
            return;
        }
        Iterator<Map.Entry<String, Object>> it = cacheMap.entrySet().iterator();
        while (it.hasNext()) {
            String key = it.next().getKey();
            String substring = key.substring(key.indexOf("_") + 1);
            if (set.contains(substring)) {
                DYLogSdk.debug("RoomConfigProcess", "clearCacheObject: ---" + substring);
                // Removing through the iterator keeps the map from changing behind the loop, which
                // would throw ConcurrentModificationException.
                it.remove();
            }
        }
    }

    /**
     * Tests presence only, so a key mapped to null also counts as cached.
     */
    private static synchronized boolean hasCachedValue(String key) {
        return cacheMap.containsKey(key);
    }

    private static synchronized Object cachedValue(String key) {
        return cacheMap.get(key);
    }

    /**
     * Compares the current thread's Looper with the main Looper; a thread without a Looper gets
     * null and counts as not main.
     */
    public static boolean isMainThread() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ce0a2f30", new Class[0], Boolean.TYPE);
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : Looper.myLooper() == Looper.getMainLooper();
    }
}
