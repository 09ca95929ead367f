/*
 * Wraps an MMKV-backed key-value store behind one facade: initialize sets up the MMKV root
 * directory once, and open, getInstance or getDefault then build DYKV objects whose getters,
 * putters and housekeeping calls all forward to a KVDelegate. Every proxied method first passes
 * its arguments to PatchProxy.proxy, and when the returned result reports isSupport it returns
 * that result (or just returns, for void methods) instead of touching the delegate. The single
 * static patchRedirect field is shared by all of those proxy calls. The alias methods at the end
 * skip their own proxy check and rely on the check inside the method they call.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.store.KVDelegate;
import com.evmeto.lib.utils.store.MMKVDelegate;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

/**
 * Thin per-store handle: holds one delegate for its id and mode, and otherwise keeps no state of
 * its own.
 */
public class DYKV {
    /**
     * Passed to every PatchProxy.proxy call in this class; each call can take over a method
     * depending on what it returns.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Store id used by getDefault, so every default-store lookup goes through getInstance with
     * this same id.
     */
    public static final String DEFAULT_SP_ID = "DY_DEFAULT_SP_ID";
    /**
     * Chosen once in the constructor from the id and mode; every read, write and housekeeping call
     * below is routed to it.
     */
    public final KVDelegate delegate;

    /**
     * Mode constants handed straight through to MMKVDelegate.getInstance; getInstance always uses
     * MODE_SINGLE_PROCESS.
     */
    public static final int MODE_SINGLE_PROCESS = 1;
    public static final int MODE_MULTI_PROCESS = 2;

    /**
     * Source-only IntDef, so lint can flag mode arguments outside these two constants; nothing
     * checks the value at run time.
     */
    @IntDef( {MODE_SINGLE_PROCESS, MODE_MULTI_PROCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Must run before any store is opened, because MMKV needs its root directory set before an
     * instance can be created; init is an alias.
     */
    public static void initialize(@NonNull Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "edaab3b6", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // The store root is the app's private files directory with /mmkv appended, so the data is
        // kept inside the app's own storage.
        MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv");
        // Only non-debug builds silence MMKV logging; debug builds keep MMKV's default log level.
        if (!DYEnvConfig.debug) {
            MMKV.setLogLevel(MMKVLogLevel.LevelNone);
        }
    }

    /**
     * Unless the proxy supplies the object, each call constructs a new DYKV for the id and mode,
     * whose delegate comes from MMKVDelegate.getInstance.
     */
    public static DYKV open(String id, @Mode int mode) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Integer.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id, new Integer(mode)}, null, patchRedirect2, true, "7e7e2a29", clsArr, DYKV.class);
        return proxy.isSupport ? (DYKV) proxy.result : new DYKV(id, mode);
    }

    /**
     * Public, so callers can also skip open and its proxy check; the mode is not validated here.
     */
    public DYKV(String id, @Mode int mode) {
        this.delegate = MMKVDelegate.getInstance(id, mode);
    }

    /**
     * Resolves through getInstance, so the default store is opened in MODE_SINGLE_PROCESS under
     * DEFAULT_SP_ID.
     */
    public static DYKV getDefault() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, "e9e199f5", new Class[0], DYKV.class);
        return proxy.isSupport ? (DYKV) proxy.result : getInstance(DEFAULT_SP_ID);
    }

    /**
     * Shorthand for open(id, MODE_SINGLE_PROCESS); getByName, getKV and instance all land here.
     */
    public static DYKV getInstance(String id) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, null, patchRedirect2, true, "ed62ae07", clsArr, DYKV.class);
        return proxy.isSupport ? (DYKV) proxy.result : open(id, MODE_SINGLE_PROCESS);
    }

    /**
     * Key count as reported by the delegate's count method.
     */
    public long getCount() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "1258b292", new Class[0], Long.TYPE);
        return proxy.isSupport ? ((Long) proxy.result).longValue() : this.delegate.count();
    }

    /**
     * Size figure taken from the delegate's getTotalSize.
     */
    public long getTotalSize() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "7512b104", new Class[0], Long.TYPE);
        return proxy.isSupport ? ((Long) proxy.result).longValue() : this.delegate.getTotalSize();
    }

    /**
     * Clears every key in this store through the delegate, not just keys written through this DYKV
     * object.
     */
    public void clearAll() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "aa8cdc50", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.delegate.clearAll();
    }

    /**
     * Closes the delegate; this object keeps that delegate afterwards, so calls made later still
     * go to the closed one.
     */
    public void close() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "f8e4b716", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.delegate.close();
    }

    /**
     * Membership test through delegate.contains; the contains alias further down calls this
     * method.
     */
    public boolean containsKey(String key) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, patchRedirect2, false, "0950af45", clsArr, Boolean.TYPE);
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : this.delegate.contains(key);
    }

    public String[] getAllKeys() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "9f3e49aa", new Class[0], String[].class);
        return proxy.isSupport ? (String[]) proxy.result : this.delegate.getAllKeys();
    }

    public void remove(String key) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        if (PatchProxy.proxy(new Object[]{key}, this, patchRedirect2, false, "d96dc70b", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.remove(key);
    }

    /**
     * Single-argument read uses delegate.getInt(key), so the fallback when the key is missing is
     * whatever the delegate chooses.
     */
    public int getInt(String key) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, patchRedirect2, false, "fd961044", clsArr, Integer.TYPE);
        return proxy.isSupport ? ((Integer) proxy.result).intValue() : this.delegate.getInt(key);
    }

    /**
     * Returns defaultValue, as resolved by the delegate, when no value is stored for key.
     */
    public int getInt(String key, int defaultValue) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Integer.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this, patchRedirect2, false, "c4da7c11", clsArr, Integer.TYPE);
        return proxy.isSupport ? ((Integer) proxy.result).intValue() : this.delegate.getInt(key, defaultValue);
    }

    /**
     * Forwards to delegate.putInt just as putInt does; the two differ only in the string passed to
     * the proxy call.
     */
    public void putInt2(String key, int value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Integer.TYPE;
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, patchRedirect2, false, "21c83954", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putInt(key, value);
    }

    public void putInt(String key, int value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Integer.TYPE;
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, patchRedirect2, false, "34513672", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putInt(key, value);
    }

    /**
     * Reads through delegate.getLongValue, not the getLong overload that the two-argument version
     * uses.
     */
    public long getLong(String key) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, patchRedirect2, false, "b2507b73", clsArr, Long.TYPE);
        return proxy.isSupport ? ((Long) proxy.result).longValue() : this.delegate.getLongValue(key);
    }

    public long getLong(String key, long defaultValue) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Long.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, this, patchRedirect2, false, "e3594c22", clsArr, Long.TYPE);
        return proxy.isSupport ? ((Long) proxy.result).longValue() : this.delegate.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Long.TYPE;
        if (PatchProxy.proxy(new Object[]{key, new Long(value)}, this, patchRedirect2, false, "a4d999a6", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putLong(key, value);
    }

    /**
     * Same delegate write as putLong; only the string given to the proxy differs.
     */
    public void putLong2(String key, long value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Long.TYPE;
        if (PatchProxy.proxy(new Object[]{key, new Long(value)}, this, patchRedirect2, false, "4ae21456", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putLong(key, value);
    }

    /**
     * Reads through delegate.getFloatValue, unlike the two-argument version, which calls
     * delegate.getFloat.
     */
    public float getFloat(String key) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, patchRedirect2, false, "47800d15", clsArr, Float.TYPE);
        return proxy.isSupport ? ((Float) proxy.result).floatValue() : this.delegate.getFloatValue(key);
    }

    public float getFloat(String key, float defaultValue) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Float.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Float(defaultValue)}, this, patchRedirect2, false, "9f8555f4", clsArr, Float.TYPE);
        return proxy.isSupport ? ((Float) proxy.result).floatValue() : this.delegate.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Float.TYPE;
        if (PatchProxy.proxy(new Object[]{key, new Float(value)}, this, patchRedirect2, false, "5a0c42ea", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putFloat(key, value);
    }

    /**
     * Same delegate write as putFloat; only the string given to the proxy differs.
     */
    public void putFloat2(String key, float value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Float.TYPE;
        if (PatchProxy.proxy(new Object[]{key, new Float(value)}, this, patchRedirect2, false, "6fd2f825", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putFloat(key, value);
    }

    public boolean getBoolean(String key) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, patchRedirect2, false, "9ac14385", clsArr, Boolean.TYPE);
        // A missing key reads as false, because this overload passes false as the default.
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : this.delegate.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Boolean.TYPE;
        // The boolean is boxed as a Byte before the proxy call, for example true becomes Byte 1
        // and false becomes Byte 0, while the delegate still receives the plain boolean.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, patchRedirect2, false, "4e60617a", clsArr, Boolean.TYPE);
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : this.delegate.getBoolean(key, defaultValue);
    }

    /**
     * Same delegate write as putBoolean; only the proxy string and the boxed Byte argument differ.
     */
    public void putBoolean2(String key, boolean value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Boolean.TYPE;
        // As in the getter, the value reaches the proxy as Byte 1 or 0.
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, patchRedirect2, false, "a23609ac", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putBoolean(key, value);
    }

    public void putBoolean(String key, boolean value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Boolean.TYPE;
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, patchRedirect2, false, "91a98974", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putBoolean(key, value);
    }

    /**
     * Single-argument form; the fallback for a missing key is decided by delegate.getString(key).
     */
    public String getString(String key) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, patchRedirect2, false, "43db7578", clsArr, String.class);
        return proxy.isSupport ? (String) proxy.result : this.delegate.getString(key);
    }

    public String getString(String key, String defaultValue) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defaultValue}, this, patchRedirect2, false, "171823bc", clsArr, String.class);
        return proxy.isSupport ? (String) proxy.result : this.delegate.getString(key, defaultValue);
    }

    /**
     * Same delegate write as putString; only the string given to the proxy differs.
     */
    public void putString2(String key, String value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = String.class;
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect2, false, "0f82cb15", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putString(key, value);
    }

    public void putString(String key, String value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = String.class;
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect2, false, "4b9a91c3", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putString(key, value);
    }

    public Set<String> getStringSet(String key) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, patchRedirect2, false, "0b552119", clsArr, Set.class);
        // Each call passes a new empty HashSet as the default, so a missing key yields an empty
        // set that the caller can modify, never null from this default.
        return proxy.isSupport ? (Set) proxy.result : this.delegate.getStringSet(key, new HashSet<>());
    }

    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Set.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defaultValues}, this, patchRedirect2, false, "31ac4e55", clsArr, Set.class);
        return proxy.isSupport ? (Set) proxy.result : this.delegate.getStringSet(key, defaultValues);
    }

    public void putStringSet(String key, Set<String> values) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Set.class;
        if (PatchProxy.proxy(new Object[]{key, values}, this, patchRedirect2, false, "730223ea", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putStringSet(key, values);
    }

    /**
     * Same delegate write as putStringSet; only the string given to the proxy differs.
     */
    public void putStringSet2(String key, Set<String> values) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Set.class;
        if (PatchProxy.proxy(new Object[]{key, values}, this, patchRedirect2, false, "036d98db", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putStringSet(key, values);
    }

    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Class.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, tClass}, this, patchRedirect2, false, "20892a16", clsArr, Parcelable.class);
        // Both branches use an unchecked cast to T, so a mismatch between tClass and the proxy's
        // result only fails later, when the caller uses the value.
        return proxy.isSupport ? (T) ((Parcelable) proxy.result) : (T) this.delegate.getParcelable(key, tClass);
    }

    public void putParcelable(String key, Parcelable value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Parcelable.class;
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect2, false, "1b8c3231", clsArr, Void.TYPE).isSupport) {
            return;
        }
        this.delegate.putParcelable(key, value);
    }

    /**
     * Alias with no proxy check of its own; initialize does the check.
     */
    public static void init(@NonNull Context context) {
        initialize(context);
    }

    /**
     * getByName, getKV and instance are pure aliases for getInstance and open the store in
     * MODE_SINGLE_PROCESS.
     */
    public static DYKV getByName(String id) {
        return getInstance(id);
    }

    public static DYKV getKV(String id) {
        return getInstance(id);
    }

    public static DYKV instance(String id) {
        return getInstance(id);
    }

    /**
     * Alias for containsKey; the proxy check happens there.
     */
    public boolean contains(String key) {
        return containsKey(key);
    }
}
