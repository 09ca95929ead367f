/*
 * Implements KVDelegate over one MMKV instance, chosen by store id and process mode. getInstance
 * reuses the delegate registered in KVRecord while its handle is open; otherwise it builds a new
 * one and registers it. close or release drops the handle, and the next read or write reopens it
 * through kv(). Primitives, strings, string sets and parcelables go straight to MMKV. Objects and
 * lists are stored as fastjson text and parsed back with the class given. The observe methods wrap
 * the same reads in deferred rx Observables.
 */
package com.evmeto.lib.utils.store;

import android.os.Parcelable;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * KVDelegate on one MMKV store. Open handles are kept in KVRecord by store id, so opening the same
 * id again reuses the handle until KVRecord releases it. Objects and lists are kept as JSON text.
 */
public class MMKVDelegate implements KVDelegate, IKVRecord {
    public final String id;
    public final int mode;
    /**
     * Milliseconds since boot at the moment this delegate was built, as reported by getTimestamp.
     */
    public final long timestamp = SystemClock.elapsedRealtime();
    /**
     * Null after close; kv() reopens it on demand.
     */
    public MMKV mmkv;

    public static MMKVDelegate getInstance(String id, int mode) {
        IKVRecord record = KVRecord.getRecord(id);
        // A record of another type, or a delegate whose handle was closed, is replaced. A reused
        // delegate keeps the mode it was first opened with, whatever mode this call passes.
        if (record instanceof MMKVDelegate && ((MMKVDelegate) record).mmkv != null) {
            return (MMKVDelegate) record;
        }
        MMKVDelegate delegate = new MMKVDelegate(id, mode);
        // Registered under the id, so the next getInstance with the same id returns this delegate.
        KVRecord.getInstance().putInPrimary(id, delegate);
        return delegate;
    }

    public MMKVDelegate(String id, int mode) {
        this.id = id;
        this.mode = mode;
        this.mmkv = open();
    }

    private MMKV open() {
        // MODE_EXTENDED selects MMKV's multi-process mode. Every other mode value opens the store
        // single-process.
        return MMKV.mmkvWithID(id, mode == MODE_EXTENDED ? MMKV.MULTI_PROCESS_MODE : MMKV.SINGLE_PROCESS_MODE);
    }

    private MMKV kv() {
        // Reopening here lets a closed delegate keep working instead of failing on a null handle.
        if (mmkv == null) {
            mmkv = open();
        }
        return mmkv;
    }

    @Override
    public boolean contains(String key) {
        return kv().containsKey(key);
    }

    @Override
    public void clearAll() {
        kv().clearAll();
    }

    @Override
    public void close() {
        // The null check makes a second close, or a release after close, do nothing.
        if (mmkv != null) {
            mmkv.close();
            mmkv = null;
        }
    }

    @Override
    public long count() {
        return kv().count();
    }

    @Override
    public String[] getAllKeys() {
        return kv().allKeys();
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return kv().decodeBool(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return kv().decodeFloat(key, defaultValue);
    }

    @Override
    public float getFloatValue(String key) {
        return getFloat(key, 0f);
    }

    @Override
    public <T> List<T> getList(String key, Class<T> cls) {
        // Null as the default tells a missing key apart from stored text. A missing key gives
        // null, not an empty list.
        String json = getString(key, null);
        return json == null ? null : JSON.parseArray(json, cls);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return kv().decodeLong(key, defaultValue);
    }

    @Override
    public long getLongValue(String key) {
        return getLong(key, 0L);
    }

    @Override
    public <T> T getObject(String key, Class<T> cls) {
        String json = getString(key, null);
        // A missing key returns null without parsing. Otherwise fastjson parses the stored text
        // into cls.
        return json == null ? null : JSON.parseObject(json, cls);
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key, Class<T> cls) {
        return kv().decodeParcelable(key, cls);
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return kv().decodeInt(key, defaultValue);
    }

    @Override
    public long getTotalSize() {
        return kv().totalSize();
    }

    @Override
    public String getString(String key) {
        // A missing key reads as an empty string here. getObject and getList instead call
        // getString(key, null) so they can detect absence.
        return getString(key, "");
    }

    @Override
    public String getString(String key, String defaultValue) {
        return kv().decodeString(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return kv().decodeStringSet(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key) {
        // A missing key gives null rather than an empty set.
        return getStringSet(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        kv().encode(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        kv().encode(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        kv().encode(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        kv().encode(key, value);
    }

    @Override
    public void putObject(String key, Serializable value) {
        // Stored as a JSON string entry, so getString on the same key returns the JSON text and
        // getObject or getList parse it back.
        kv().encode(key, JSON.toJSONString(value));
    }

    @Override
    public void putParcelable(String key, Parcelable value) {
        kv().encode(key, value);
    }

    @Override
    public void putSerializable(String key, Serializable value) {
        // Takes the same JSON path as putObject, not Java serialization.
        putObject(key, value);
    }

    @Override
    public void putString(String key, String value) {
        kv().encode(key, value);
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        kv().encode(key, value);
    }

    @Override
    public void remove(String key) {
        kv().removeValueForKey(key);
    }

    @Override
    public <T> Observable<T> observe(final String key, final Class<T> clz) {
        // fromCallable defers the read until subscription. The read runs on the subscribing thread
        // unless a scheduler is applied.
        return Observable.fromCallable(() -> getObject(key, clz));
    }

    @Override
    public <T> Observable<List<T>> observeList(final String key, final Class<T> clz) {
        return Observable.fromCallable(() -> getList(key, clz));
    }

    @Override
    public String getPath() {
        // Reports the store id as this record's path.
        return id;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void release() {
        // Releasing only closes the handle. The delegate still works afterwards, because kv()
        // reopens the store.
        close();
    }
}
