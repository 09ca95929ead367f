/*
 * Holds image loader settings that are fixed once Builder.build runs: a log observer, a maximum
 * concurrency, an OkHttp client and a decoder config. build wraps the ImageLog in a LogObserver
 * and supplies a default client when none was set. setDarkMode does not store into the config at
 * all. It writes a static field at once, so it takes effect even if build is never called, and the
 * last non-null value from any builder wins.
 */
package com.evmeto.lib.image;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.monitor.ILoadObserver;
import com.evmeto.lib.image.monitor.LogObserver;
import com.evmeto.lib.image.utils.DYImageViewDarkUtils;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;

import okhttp3.OkHttpClient;

/**
 * 定义图片加载器的配置
 * 一些默认的配置,有默认值
 */

public class ImageConfig {
    public static PatchRedirect patchRedirect;
    /**
     * image loader 日志
     */
    public final ILoadObserver loadObserver;

    /**
     * 最大并发请求数
     */
    public final int maxConcurrency;

    /**
     * OKhttpClient
     */
    public final OkHttpClient okHttpClient;

    public ImageDecoderConfig getDecoderConfig() {
        return decoderConfig;
    }

    /**
     * Not final, because build assigns it after the constructor runs; null unless setDecoderConfig
     * was called.
     */
    public ImageDecoderConfig decoderConfig;

    public ILoadObserver getLoadObserver() {
        return loadObserver;
    }

    public int getMaxConcurrency() {
        return maxConcurrency;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static final class Builder {
        public static PatchRedirect patchRedirect;
        public ImageLog imageLog;
        /**
         * -1 when setMaxConcurrency is never called; build passes any value through without a
         * check.
         */
        public int maxConcurrency = -1;
        public ImageDecoderConfig decoderConfig;
        /**
         * OKhttpClient
         */
        public OkHttpClient okHttpClient;

        public Builder setDecoderConfig(ImageDecoderConfig decoderConfig) {
            this.decoderConfig = decoderConfig;
            return this;
        }

        /**
         * 设置并发请求数
         *
         * @param maxConcurrency
         */
        public Builder setMaxConcurrency(int maxConcurrency) {
            this.maxConcurrency = maxConcurrency;
            return this;
        }

        /**
         * 设置日志打印
         *
         * @param imageLog
         */
        public Builder setImageLog(ImageLog imageLog) {
            this.imageLog = imageLog;
            return this;
        }

        /**
         * 设置暗黑模式处理
         *
         * @param darkModeImpl 暗黑模式处理
         */
        public Builder setDarkMode(IDarkMode darkModeImpl) {
            // Null is ignored, so an implementation installed earlier stays in place.
            if (darkModeImpl != null) {
                DYImageViewDarkUtils.darkMode = darkModeImpl;
            }
            return this;
        }

        /**
         * 设置OkHttpClient
         *
         * @param okHttpClient
         */
        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public ImageConfig build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "07f3972f", new Class[0], ImageConfig.class);
            if (result.isSupport) {
                return (ImageConfig) result.result;
            }
            // Always created, even when imageLog is null.
            LogObserver observerImpl = new LogObserver(imageLog);
            ImageConfig config = new ImageConfig(this, observerImpl);
            config.decoderConfig = this.decoderConfig;
            return config;
        }
    }

    private ImageConfig(Builder builder, ILoadObserver logObserverImpl) {
        maxConcurrency = builder.maxConcurrency;
        // A null client leads to a new default OkHttpClient on each build call, so two configs
        // built without one do not share a client.
        okHttpClient = builder.okHttpClient == null ? new OkHttpClient.Builder().build() : builder.okHttpClient;
        loadObserver = logObserverImpl;
    }
}
