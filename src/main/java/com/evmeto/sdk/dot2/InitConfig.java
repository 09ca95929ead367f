/*
 * Settings for the tracking SDK, built through a Builder that starts from defaults and copies
 * every field into the config in build. DotFlow reads batchSize as its batch threshold and init as
 * its host callbacks.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot2.filter.IDotFilter;

public class InitConfig {
    public static PatchRedirect patchRedirect;
    public DotInit init;
    /**
     * 是否处于调试模式
     */
    public boolean debuggable;

    /**
     * 等待发送的点累积多长时间自动上传
     */
    public long cacheTimeout;

    /**
     * 单次发送点的最大数量
     */
    public  int batchSize;

    public long maxCacheAge;

    public boolean autoFlush;

    public boolean logEnabled;

    public IDotFilter filter;

    /**
     * Private, so build is the only way to create a config. The copy means later Builder changes
     * do not reach configs already built.
     */
    private InitConfig(Builder builder) {
        init = builder.init;
        debuggable = builder.debuggable;
        cacheTimeout = builder.cacheTimeout;
        batchSize = builder.batchSize;
        maxCacheAge = builder.maxCacheAge;
        filter = builder.filter;
        logEnabled = builder.logEnabled;
        autoFlush = builder.autoFlush;
    }

    public static final class Builder {
        public static PatchRedirect patchRedirect;
        public boolean debuggable;
        public long cacheTimeout = 60;
        /**
         * Becomes DotFlow.maxBatchSize. With the default 5, an upload starts once five events are
         * pending, and each batch holds five.
         */
        public int batchSize = 5;
        /**
         * Evaluates to 43200.
         */
        public long maxCacheAge = 3600 * 12;
        /**
         * Without setter calls, autoFlush is true, debuggable and logEnabled are false, and filter
         * is null.
         */
        public boolean autoFlush = true;
        public boolean logEnabled;


        public DotInit init;

        public IDotFilter filter;

        public Builder(DotInit init) {
            this.init = init;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setCacheTimeout(long cacheTimeout) {
            this.cacheTimeout = cacheTimeout;
            return this;
        }

        public Builder setAutoFlush(boolean autoFlush) {
            this.autoFlush = autoFlush;
            return this;
        }

        public Builder setMaxCacheAge(long maxCacheAge) {
            this.maxCacheAge = maxCacheAge;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public Builder setFilter(IDotFilter filter) {
            this.filter = filter;

            return this;
        }

        public InitConfig build() {
            // When the proxy reports isSupport, its config is returned instead of a new one.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "287c6518", new Class[]{}, InitConfig.class);
            if (result.isSupport) {
                return (InitConfig) result.result;
            }
            return new InitConfig(this);
        }
    }
}
