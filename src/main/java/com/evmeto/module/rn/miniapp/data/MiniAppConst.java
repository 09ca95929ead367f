/*
 * Holds the mini-app module's shared constants plus a few values resolved when the class loads:
 * the client AID read lazily from manifest meta-data, the mini and voice hosts chosen by build
 * type and run mode, and a flag telling whether the RN debug module is on the classpath.
 * MiniAppReactHost joins the file and directory names below into per-app paths under the app's
 * files directory. Both static blocks run once, at first use of the class, so later changes to the
 * debug flag or run mode do not change miniHost or venusHost.
 */
package com.evmeto.module.rn.miniapp.data;

import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYMetaUtils;
import com.evmeto.sdk.net.DYHostAPI;

/**
 * 小程序
 */
public class MiniAppConst {

    /**
     * PatchProxy.proxy consults this at the top of getClientAid; when it reports isSupport, its
     * result is returned instead of running the method body.
     */
    public static PatchRedirect patch$Redirect;

    public static final String TAG = "MiniApp";

    /**
     * 客户端 AID，从 meta-data 中读取
     */
    public static String clientAid = "";

    public static String getClientAid(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, "93e0d410", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The meta-data is read only while the cached value is null or empty, so a missing
        // CLIENT_AID entry is looked up again on every call rather than cached.
        if (TextUtils.isEmpty(clientAid)) {
            clientAid = DYMetaUtils.getMetaValue(DYEnvConfig.application, "CLIENT_AID");
        }
        return clientAid;
    }

    /**
     * 域名信息
     */
    public static final String MINI_HOST = "https://mini.example";
    public static final String TRUNK_HOST = "https://mini-trunk.example";

    public static final String LIVE_HOST = "https://mini-live.example";

    public static final String VENUS_HOST = "https://voice.example";
    public static String miniHost;
    public static String venusHost;
    public static final String GVENUS_LIVE_HOST = "https://voice-live.example";
    public static final String GVENUS_LIVE_HOST_ALT = "https://voice-live.example";

    static {
        // Release builds always use MINI_HOST and VENUS_HOST; only debug builds switch on runMode:
        // 0 picks the mini pair, MODE_TRUNK (3) the trunk pair, and any other value, such as
        // MODE_LIVE (1), the live pair.
        if (DYEnvConfig.debug) {
            if (DYHostAPI.runMode == 0) {
                miniHost = MINI_HOST;
                venusHost = VENUS_HOST;
            } else if (DYHostAPI.runMode == MiniAppConst.MODE_TRUNK) {
                miniHost = TRUNK_HOST;
                venusHost = GVENUS_LIVE_HOST;
            } else {
                miniHost = LIVE_HOST;
                venusHost = GVENUS_LIVE_HOST_ALT;
            }
        } else {
            miniHost = MINI_HOST;
            venusHost = VENUS_HOST;
        }
    }

    /**
     * 应用市场 AppId
     */
    public static final String STORE_APP_CODE = "miniapp.android.84431425.miniapp-store";

    /**
     * APPCODE 的 key
     */
    public static final String APP_CODE_KEY = "_mini_app_code";

    /**
     * 跳转 Scheme 前缀
     */
    public static final String SCHEME_MINIAPP = "miniapp:";

    /**
     * APP_CODE 前缀
     */
    public static final String APP_CODE_PREFIX = "miniapp.android.";

    /**
     * The host selection above compares DYHostAPI.runMode against these values; the trunk mode is
     * 3, not 2.
     */
    public static final int MODE_MINI = 0;
    public static final int MODE_LIVE = 1;
    public static final int MODE_TRUNK = 3;

    /**
     * 小程序产物名字
     */
    public static final String BUNDLE_FILE_NAME = "index.bundle";

    /**
     * 签名文件名
     */
    public static final String SIGNATURE_FILE_NAME = "index.sig";

    /**
     * 更新配置文件
     */
    public static final String UPDATE_CONFIG_FILE_NAME = "_update_config.json";

    /**
     * 授权文件名
     */
    public static final String AUTH_FILE_NAME = "auth.json";

    /**
     * 小程序目录
     */
    public static final String DIR_MINIAPP = "miniapp";

    /**
     * bundle 目录
     */
    public static final String DIR_BUNDLE = "bundle";

    /**
     * 文件持久化目录
     */
    public static final String DIR_DATA = "data";

    /**
     * 公钥
     */
    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZ5C2LJSqeYteBxdcpNicG78Bp\n" +
            "wKlQJk9aAg4h1CiUQka3sH+dftiP8Knw1TCo/ZMNjfhvBpxiIfk34ylhNtjUEUNj\n" +
            "FgJmJWkpkLQIn66cd8eNLYgWOAEv2Sf48SmpzO9KGQtT6cUfV/Z48Loye0a/wcM9\n" +
            "8kvxA0Avro+8SreKFQIDAQAB\n";

    /**
     * 是否包含 rn 调试模块
     */
    public static boolean rnDebugAvailable;

    static {
        try {
            // Loading the class by name only probes whether the debug module is present; any
            // Exception, such as ClassNotFoundException, leaves rnDebugAvailable false.
            Class.forName("com.evmeto.module.rn.debug.RnDebugManager");
            rnDebugAvailable = true;
        } catch (Exception e) {
            rnDebugAvailable = false;
        }
    }
}
