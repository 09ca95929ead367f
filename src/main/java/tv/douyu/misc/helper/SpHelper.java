/*
 * Wraps one SharedPreferences file, opened at construction through DYEnvConfig.application. Reads
 * return the given default when a key is missing, and writes apply in the background.
 */
package tv.douyu.misc.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.base.DYEnvConfig;

/**
 * The app's SharedPreferences by file name ("DebugSp", "RNJsBundleSp", ...); without a name, the
 * app's default preferences file.
 */
public class SpHelper {
    private final SharedPreferences sp;

    public SpHelper() {
        // The package name plus "_preferences" is the file that
        // PreferenceManager.getDefaultSharedPreferences uses, so both see the same values.
        this(DYEnvConfig.application.getPackageName() + "_preferences");
    }

    public SpHelper(String name) {
        // DYEnvConfig.application must be set before any SpHelper is built. Otherwise this line
        // throws.
        sp = DYEnvConfig.application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /** The value, or "" when none is stored. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk later. Each put opens its
        // own editor, so two puts are two separate commits.
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
