/*
 * Declares a typed key-value store: it can check, count, list and remove keys, read and write
 * primitives, strings, string sets, Serializable and Parcelable values, and watch a key as an
 * RxJava 1 Observable. Most readers come in pairs, one taking a caller default and one without.
 * The interface fixes signatures only; what a missing key returns without a default is left to
 * implementations.
 */
package com.evmeto.lib.utils.store;

import android.os.Parcelable;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import rx.Observable;

public interface KVDelegate {
    public static PatchRedirect patchRedirect = null;
    /**
     * None of the methods declared here takes a mode argument; these constants are only exposed
     * for callers.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_EXTENDED = 2;

    boolean contains(String str);

    void clearAll();

    void close();

    long count();

    String[] getAllKeys();

    boolean getBoolean(String str);

    boolean getBoolean(String str, boolean z);

    float getFloat(String str, float f);

    float getFloatValue(String str);

    <T> List<T> getList(String str, Class<T> cls);

    long getLong(String str, long j);

    long getLongValue(String str);

    <T> T getObject(String str, Class<T> cls);

    <T extends Parcelable> T getParcelable(String str, Class<T> cls);

    int getInt(String str);

    int getInt(String str, int i);

    long getTotalSize();

    String getString(String str);

    String getString(String str, String str2);

    Set<String> getStringSet(String str, Set<String> set);

    Set<String> getStringSet(String str);

    void putBoolean(String str, boolean z);

    void putFloat(String str, float f);

    void putInt(String str, int i);

    void putLong(String str, long j);

    void putObject(String str, Serializable serializable);

    void putParcelable(String str, Parcelable parcelable);

    void putSerializable(String str, Serializable serializable);

    void putString(String str, String str2);

    void putStringSet(String str, Set<String> set);

    void remove(String str);

    <T> Observable<T> observe(String key, Class<T> clz);

    <T> Observable<List<T>> observeList(String key, Class<T> clz);
}
