/*
 * Holds the settings handed to DYReactApplication.init. The application, app name, React packages
 * and host callback are fixed at construction, while appKey and moduleName are copied in by the
 * Builder. The constructor is private, so instances come from Builder.build.
 */
package com.evmeto.sdk.rn;

import android.app.Application;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.react.ReactPackage;

import java.util.List;

public class RnInitConfig {

    public static PatchRedirect patchRedirect;

    public static final String DEFAULT_APP_KEY = "dyzb.rn.android";
    public static final String DEFAULT_MODULE_NAME = "dyrn";

    public final Application application;

    public final String appName;
    public final List<ReactPackage> packages;
    public final IRnCallback callback;

    /**
     * Public and mutable after build, unlike the final fields above.
     */
    public String appKey;
    public String moduleName;

    private RnInitConfig(@NonNull Application application, @NonNull String appName,
                         List<ReactPackage> packages, @NonNull IRnCallback callback) {
        this.application = application;
        this.appName = appName;
        this.packages = packages;
        this.callback = callback;
    }

    public static class Builder {

        public static PatchRedirect patchRedirect;

        public final Application application;

        public final String appName;

        public final List<ReactPackage> packages;

        public final IRnCallback callback;

        /**
         * The defaults hold unless a setter is called; a setter given null stores null.
         */
        public String appKey = DEFAULT_APP_KEY;

        public String moduleName = DEFAULT_MODULE_NAME;

        public Builder(@NonNull Application application, @NonNull String appName,
                       List<ReactPackage> packages, @NonNull IRnCallback callback) {
            this.application = application;
            this.appName = appName;
            this.packages = packages;
            this.callback = callback;
        }

        /**
         * Returns this so calls can be chained.
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can yield
         * several configs; they all share the same packages list and callback.
         */
        public RnInitConfig build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "0982c0ab", new Class[]{}, RnInitConfig.class);
            if (proxy.isSupport) {
                return (RnInitConfig) proxy.result;
            }
            RnInitConfig config = new RnInitConfig(application, appName, packages, callback);
            config.appKey = appKey;
            config.moduleName = moduleName;
            return config;
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getModuleName() {
        return moduleName;
    }

    public Application getApplication() {
        return application;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    public IRnCallback getCallback() {
        return callback;
    }
}
