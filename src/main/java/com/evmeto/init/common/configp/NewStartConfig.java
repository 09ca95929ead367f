/*
 * Base for a typed startup config entry. It keeps a config name and the '#'-separated pieces of a
 * raw string, and turns a JSON string into a T through DataTransformUtil, reading T reflectively
 * from the subclass declaration. Subclasses receive a parsed value through onResult. Every method
 * except setConfigName and onResult first passes its arguments to PatchProxy.proxy; when the
 * returned isSupport is set, it returns that result instead of running its own body.
 */
package com.evmeto.init.common.configp;

import android.text.TextUtils;

import com.evmeto.init.common.InitLogger;
import com.evmeto.init.common.utils.DataTransformUtil;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class NewStartConfig<T> implements IConfigInitPTypeCheck {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "NewStartConfig";

    /**
     * Stays null until parseParts gets a non-empty string; for example "a#b#c" gives {"a", "b",
     * "c"}.
     */
    public String[] parts;
    public String configName;

    public void logInitFailure(String error) {
        if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, "725a9fd1", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        InitLogger.log(getClass().getName() + " init Failed with :" + error);
    }

    /**
     * Returns this so calls can chain, as in setConfigName(n).parseParts(s).
     */
    public NewStartConfig setConfigName(String configName) {
        this.configName = configName;
        return this;
    }

    public NewStartConfig parseParts(String config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{config}, this, patchRedirect, false, "22456f36", new Class[]{String.class}, NewStartConfig.class);
        if (result.isSupport) {
            return (NewStartConfig) result.result;
        }
        // Null or empty input leaves parts untouched, so it keeps an earlier split or stays null.
        if (!TextUtils.isEmpty(config)) {
            this.parts = config.split("#");
        }
        return this;
    }

    public abstract void onResult(T data);

    public T parseData(String config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{config}, this, patchRedirect, false, "39e85f4e", new Class[]{String.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        // Gives null rather than throwing when the JSON cannot be parsed into the resolved type.
        return DataTransformUtil.parseObject(config, getDataType());
    }

    // Resolves T from the concrete subclass's generic superclass declaration.
    private Type getDataType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bcc56907", new Class[0], Type.class);
        if (result.isSupport) {
            return (Type) result.result;
        }
        // Needs the runtime class to extend NewStartConfig directly with a concrete argument, as
        // in "class X extends NewStartConfig<Foo>". getGenericSuperclass looks only one level up.
        // A raw superclass, or a class two levels down, is not a ParameterizedType, and the cast
        // throws.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
