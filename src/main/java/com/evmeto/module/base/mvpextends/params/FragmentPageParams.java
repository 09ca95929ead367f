/*
 * Holds page settings for a fragment page: Builder adds lazyLoad, default true, to the inherited
 * page fields, and build() copies them into a new instance through the private constructor. If the
 * proxy call in build() reports support, its result is returned instead.
 */
package com.evmeto.module.base.mvpextends.params;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 此类用来配置Page Fragment的各项参数
 */
public class FragmentPageParams extends PageParams {

    public static PatchRedirect patchRedirect;

    /**
     * 是否懒加载数据
     */
    public boolean lazyLoad;

    private FragmentPageParams(Builder builder) {
        super(builder);
        this.lazyLoad = builder.lazyLoad;
    }

    public static class Builder extends PageParams.Builder {

        public static PatchRedirect patchRedirect;

        /**
         * 默认值 true
         * 是否需要懒加载数据
         */
        public boolean lazyLoad = true;

        /**
         * Each setter returns this subclass Builder so setLazyLoad stays reachable anywhere in the
         * chain.
         */
        public Builder setRefresh(boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setLazyLoad(boolean lazyLoad) {
            this.lazyLoad = lazyLoad;
            return this;
        }

        public Builder setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public FragmentPageParams build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "70a1365b", new Class[0], FragmentPageParams.class);
            if (result.isSupport) {
                return (FragmentPageParams) result.result;
            }

            return new FragmentPageParams(this);
        }
    }

}
