/*
 * Builds a point manager whose collaborators do nothing: a dispatch thread from a default
 * InitConfig with null arguments, and a DotInit whose getters return empty strings, zero, null or
 * an empty list. It assigns the static DYPointManager.dotInit, which all managers share, so
 * constructing one changes what other code reading that field sees. Only the channel id and the
 * interceptor list carry behavior, and the patch redirect can replace both.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.sdk.dot2.filter.DotInterceptorConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class NullPointManager extends DYPointManager {

    public static PatchRedirect patchRedirect;

    public NullPointManager() {
        super();

        // The builder gets null as its argument, so the config holds only the builder's defaults,
        // and the dispatch thread also gets null for its other two arguments.
        InitConfig config = new InitConfig.Builder(null).build();
        dispatchThread = new DispatchThread(config, null, null);

        // do nothing;
        DYPointManager.dotInit = new DotInit() {

            public static PatchRedirect patchRedirect;

            @Override
            public void log(String tag, String msg) {
            }

            @Override
            public List<DotInterceptorConfig> getInterceptorConfigs(Dot dot) {
                // If the patch redirect reports support, its result is used as the list; otherwise
                // a new empty list is returned, so callers looping over it find no interceptor.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "1ac209fe", new Class[]{Dot.class}, List.class);
                if (proxy.isSupport) {
                    return (List<DotInterceptorConfig>) proxy.result;
                }
                return new ArrayList<>();
            }

            @Override
            public String getChannelId() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7a6953c5", new Class[0], String.class);
                if (proxy.isSupport) {
                    return (String) proxy.result;
                }
                // The only getter that reads real data: the app channel taken from the manifest
                // through DYManifestUtil.
                return DYManifestUtil.getAppChannel();
            }

            @Override
            public String getAppKey() {
                return "";
            }

            @Override
            public String getAppVersion() {
                return "";
            }

            @Override
            public String getPlatform() {
                return "";
            }

            @Override
            public String getUserId() {
                return "";
            }

            @Override
            public String getDeviceId() {
                return "";
            }

            @Override
            public String getUploadUrl() {
                return "";
            }

            @Override
            public long getCacheExpireTime() {
                return 0;
            }

            @Override
            public Dot processDot(Dot dot) {
                return dot;
            }

            @Override
            public OkHttpClient getHttpClient() {
                return null;
            }
        };
    }

}
