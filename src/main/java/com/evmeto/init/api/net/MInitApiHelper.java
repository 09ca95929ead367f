/*
 * Builds the MInitApi implementation. The constructor makes an OkHttp client with the NetConfig
 * interceptor, adding the socket factory and hostname verifier from SSLSocketClient in debug
 * builds, then a Retrofit instance with the NetConfig call adapter and converter factories and the
 * base URL from getBaseUrl. create2 is the static entry that builds a helper and returns only its
 * api.
 */
package com.evmeto.init.api.net;

import android.content.Context;

import com.evmeto.init.common.config.NetConfig;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.DYHostAPI;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class MInitApiHelper {

    public static PatchRedirect patchRedirect;

    public static final String DEFAULT_URL = "https://venus.example/";
    public static final String LIVE_URL = "https://gvenuslive.example";
    public static final String TEST_URL = "https://gvenus.example";
    public static final String DEV_URL = "https://gvenusdev.example";

    /**
     * Values of run_mode in the DebugSp preferences; RUN_MODE_DEFAULT and any unlisted value
     * select the release host.
     */
    public static final int RUN_MODE_DEFAULT = 0;
    public static final int RUN_MODE_DEV = 1;
    public static final int RUN_MODE_LIVE = 2;
    public static final int RUN_MODE_TEST = 3;

    public final MInitApi api;

    public MInitApiHelper(NetConfig config) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .addInterceptor(config.interceptor);
        // Only debug builds take their TLS setup from SSLSocketClient; release builds keep the
        // client's default TLS setup.
        if (DYEnvConfig.debug) {
            okHttpBuilder.sslSocketFactory(SSLSocketClient.createSocketFactory())
                    .hostnameVerifier(SSLSocketClient.createHostnameVerifier());
        }
        // getBaseUrl runs once here, so a changed run_mode only affects helpers constructed
        // afterwards.
        api = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(okHttpBuilder.build())
                .addCallAdapterFactory(config.callAdapterFactory)
                .addConverterFactory(config.converterFactory)
                .build()
                .create(MInitApi.class);
    }

    private String getBaseUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "10f5a039", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Release builds use the venus host of the app's host table (DYHostAPI). In debug builds,
        // run_mode in "DebugSp" selects DEV, LIVE or TEST, and 0 or any unknown value falls
        // through to it.
        if (DYEnvConfig.debug) {
            // Needs DYEnvConfig.application to be set before a debug build constructs a helper.
            int runMode = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).getInt("run_mode", RUN_MODE_DEFAULT);
            if (runMode == RUN_MODE_DEV) {
                return DEV_URL;
            } else if (runMode == RUN_MODE_LIVE) {
                return LIVE_URL;
            } else if (runMode == RUN_MODE_TEST) {
                return TEST_URL;
            }
        }
        return DYHostAPI.venusHost;
    }

    public static MInitApi create2(NetConfig config) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{config}, null, patchRedirect, true, "490e8082", new Class[]{NetConfig.class}, MInitApi.class);
        if (result.isSupport) {
            return (MInitApi) result.result;
        }
        // Each call builds a new OkHttp client and Retrofit instance, so callers keep the returned
        // api to reuse them.
        return new MInitApiHelper(config).api;
    }
}
