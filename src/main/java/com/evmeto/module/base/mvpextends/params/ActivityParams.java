/*
 * Holds page settings for an activity: Builder collects url, urlSet and enabled on top of the
 * inherited page fields, and build() copies them into a new ActivityParams through the private
 * constructor, so instances come only from a builder. When the proxy call in build() reports
 * support, its result is returned instead of a new object.
 */
package com.evmeto.module.base.mvpextends.params;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 配置Activity的各项参数
 */
public class ActivityParams extends PageParams {

    public static PatchRedirect patchRedirect;
    /**
     * 是否启用
     */
    public boolean enabled;

    public boolean urlSet;

    public String url;

    /**
     * Copies the builder's values once, so later changes to the builder's fields do not reach this
     * object.
     */
    private ActivityParams(ActivityParams.Builder builder) {
        super(builder);
        this.url = builder.url;
        this.urlSet = builder.urlSet;
        this.enabled = builder.enabled;
    }

    public static class Builder extends PageParams.Builder {

        public static PatchRedirect patchRedirect;

        public String url;

        /**
         * 是否启用
         */
        public boolean enabled;

        /**
         * Stays false unless setUrl or setUrlSet is called, so a caller can tell an explicit url,
         * even a null one, from none.
         */
        public boolean urlSet = false;

        /**
         * @param url 设置url，同时将urlSet置为true
         */
        public Builder setUrl(String url) {
            // Marking urlSet before storing means setUrl(null) still counts as set; a later
            // setUrlSet(false) clears the flag but keeps the url, so call order decides the
            // result.
            this.urlSet = true;
            this.url = url;
            return this;
        }

        /**
         * Returns this subclass Builder so a chain can go on to setUrl or setEnabled afterwards.
         */
        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public ActivityParams.Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ActivityParams.Builder setUrlSet(boolean urlSet) {
            this.urlSet = urlSet;
            return this;
        }

        public Builder setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public Builder setRefresh(boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        public ActivityParams build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a7c339ec", new Class[0], ActivityParams.class);
            if (result.isSupport) {
                return (ActivityParams) result.result;
            }

            return new ActivityParams(this);
        }

    }

}
