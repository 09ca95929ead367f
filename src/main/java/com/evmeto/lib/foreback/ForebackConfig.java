/*
 * Settings for dispatch: an optional DispatchCondition that gates background and foreground
 * callbacks, and an optional ILog that Watcher uses. Instances come only from the nested Builder,
 * whose static getters let the private constructor copy its fields.
 */
package com.evmeto.lib.foreback;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class ForebackConfig {
    public static PatchRedirect patchRedirect;
    public final DispatchCondition condition;
    public final ILog log;

    public ILog getLog() {
        return this.log;
    }

    public boolean allowsBackground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3827f1f7", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A missing condition allows dispatch; otherwise its answer decides. For example,
        // allowsBackground returning false means onStop callbacks are skipped.
        return this.condition == null || this.condition.allowsBackground();
    }

    public boolean allowsForeground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "245b7a4e", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.condition == null || this.condition.allowsForeground();
    }

    private ForebackConfig(Builder builder) {
        this.condition = Builder.getCondition(builder);
        this.log = Builder.getLog(builder);
    }

    /**
     * Both fields may stay unset; the built config then allows every transition, and Watcher uses
     * its default logger.
     */
    public static final class Builder {
        public static PatchRedirect patchRedirect;
        public ILog log;
        public DispatchCondition condition;

        public static DispatchCondition getCondition(Builder builder) {
            return builder.condition;
        }

        public static ILog getLog(Builder builder) {
            return builder.log;
        }

        public Builder setCondition(DispatchCondition condition) {
            this.condition = condition;
            return this;
        }

        public Builder setLog(ILog log) {
            this.log = log;
            return this;
        }

        /**
         * Each build copies the builder's current values, so later setter calls do not change
         * configs that were already built.
         */
        public ForebackConfig build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c4ecd444", new Class[0], ForebackConfig.class);
            return proxy.isSupport ? (ForebackConfig) proxy.result : new ForebackConfig(this);
        }
    }
}
