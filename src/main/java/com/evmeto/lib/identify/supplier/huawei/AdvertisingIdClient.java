/*
 * Gets the Huawei OAID in two ways. It first reads the id, its track-limit flag and a signature
 * from Settings.Global, and accepts them if SecureUtil.verify passes with a cached RSA public key.
 * Otherwise it binds the OPENIDS service in com.huawei.hwid and lets HwServiceConn deliver the
 * result to the callback, so a null return from getAdvertisingIdInfo means the answer is still to
 * come. Background work, such as refreshing the cached key and asking the service again, runs on
 * one shared executor. Both paths can reach the same callback, so a caller may be told more than
 * once.
 */
package com.evmeto.lib.identify.supplier.huawei;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;

import java.io.IOException;
import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdvertisingIdClient {
    public static PatchRedirect patchRedirect;

    public static final String OAID_KEY = "pps_oaid";

    public static final String TRACK_LIMIT_KEY = "pps_track_limit";

    public static final String OAID_DIGEST_KEY = "pps_oaid_digest";

    public static final String HUAWEI_HWID_PACKAGE = "com.huawei.hwid";

    public static final String OPENIDS_SERVICE_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";

    public static final int CORE_POOL_SIZE = 0;

    public static final int MAX_POOL_SIZE = 1;

    public static final int KEEP_ALIVE_SECONDS = 60;

    public static final int QUEUE_CAPACITY = 512;
    /**
     * At most one worker thread runs tasks one at a time in submission order; it starts on demand
     * and ends after 60 idle seconds. Once 512 tasks are waiting, DiscardPolicy drops further ones
     * silently.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY), new ThreadPoolExecutor.DiscardPolicy());

    // 与服务端交互，通过ServiceConnection异步连接
    public static void requestAdvertisingIdInfo(Context context, IdSupplierCallback callback) throws java.io.IOException {
        if (PatchProxy.proxy(new Object[]{context, callback}, null, patchRedirect, true, "83724aac", new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Adds nothing to bindHwService, so both throw IOException when com.huawei.hwid is not
        // installed.
        bindHwService(context,callback);
    }

    public static void bindHwService(Context context, IdSupplierCallback callback) throws java.io.IOException {
        if (PatchProxy.proxy(new Object[]{context, callback}, null, patchRedirect, true, "68aed617", new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        boolean bindResult = false;
        try {
            // Throws NameNotFoundException when the package is absent. That exception is turned
            // into an IOException below, so no bind is tried and the callback is not called.
            context.getPackageManager().getPackageInfo(HUAWEI_HWID_PACKAGE, 0);
            // A fresh connection is made per call and carries this callback; it alone reports the
            // result once the service connects.
            HwServiceConn conn = new HwServiceConn(callback);
            Intent intent = new Intent(OPENIDS_SERVICE_ACTION);
            intent.setPackage(HUAWEI_HWID_PACKAGE);
            bindResult = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);

        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("Service not found");
        }

        // On success the answer arrives later through HwServiceConn.onServiceConnected, so nothing
        // is reported here.
        if(bindResult){
            return ;
        }

        // A null callback is allowed here; the failure is then silent.
        if(callback != null){
            callback.onError("requestAdvertisingIdInfo error");
        }
    }

    // 异步更新oaid
    public static void updateAdvertisingIdInfo(final Context context, final IdSupplierCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, null, patchRedirect, true, "80dbbded", new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The bind runs on the executor thread. An IOException for a missing package is only
        // logged, and the callback hears nothing.
        EXECUTOR.execute(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "307444a0", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                try {
                    requestAdvertisingIdInfo(context, callback);
                } catch (Throwable throwable) {
                    LibIdentifyLogUtil.log("DYOaidHelper", "huawei updateAdvertisingIdInfo:" + throwable.getMessage());
                }
            }
        });

    }

    // 先从 Settings.Global 读取oaid并校验digest，失败则绑定服务获取
    @Keep
    public static Info getAdvertisingIdInfo(Context context, IdSupplierCallback callback) throws IOException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, callback}, null, patchRedirect, true, "e8571983", new Class[]{Context.class, IdSupplierCallback.class}, Info.class);
        if (patchResult.isSupport) {
            return (Info) patchResult.result;
        }
        // Loading the key also queues a refresh of the cached key string, which only later calls
        // can use.
        RSAPublicKey rsaPublicKey = loadPublicKey(context);
        // Settings.Global is read only on Android N (API 24) and later, and only when a key was
        // loaded; otherwise the service path below is taken.
        if (rsaPublicKey != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // 读取 Settings.Global
                LibIdentifyLogUtil.log("DYOaidHelper", "读取 Settings.Global");
                String oaid = Settings.Global.getString(context.getContentResolver(), OAID_KEY);
                String isTrackLimited = Settings.Global.getString(context.getContentResolver(), TRACK_LIMIT_KEY);
                String digest = Settings.Global.getString(context.getContentResolver(), OAID_DIGEST_KEY);
                // Concatenation turns a missing setting into the text null: an oaid of abc with no
                // flag gives abcnull. The empty checks below reject that case anyway.
                byte[] data = SecureUtil.toBytes(oaid + isTrackLimited);
                boolean verify = SecureUtil.verify(data, digest, rsaPublicKey);
                if (!TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(isTrackLimited) && verify) {
                    // 成功获取到oaid，并且验证通过了。
                    // 同时异步绑定服务再获取一次
                    updateAdvertisingIdInfo(context, callback);
                    // Boolean.valueOf is true only for the text true, in any letter case; a flag
                    // of 1 gives false.
                    return new Info(oaid, Boolean.valueOf(isTrackLimited));

                }

            } catch (Throwable throwable) {
                // Any throwable from reading or verifying is only logged, and the service path
                // below is tried instead.
                LibIdentifyLogUtil.log("DYOaidHelper", "huawei getAdvertisingIdInfo error:" + throwable.getMessage());
            }
        }

        {
            LibIdentifyLogUtil.log("DYOaidHelper", "执行 requestAdvertisingIdInfo");
            // Unlike the background refresh, an IOException here reaches the caller.
            bindHwService(context,callback);
        }
        // Null means the result, if any, comes through the callback.
        return null;
    }



    public static RSAPublicKey loadPublicKey(final Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "4547595b", new Class[]{Context.class}, RSAPublicKey.class);
        if (patchResult.isSupport) {
            return (RSAPublicKey) patchResult.result;
        }
        // The returned key is parsed from the string saved by an earlier call; on first use the
        // cache holds the empty string.
        final CacheDataManager cacheDataManager = new CacheDataManager(context);
        String userKey = cacheDataManager.getFruitName();
        RSAPublicKey rsaPublicKey = SecureUtil.getPublicKey(userKey);
        // The refresh reads the key string anew on the executor and overwrites the cache, so this
        // call never sees the refreshed value.
        EXECUTOR.execute(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fcc6f043", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                String fruitName = SecureUtil.getPublicKeyString(context);
                cacheDataManager.saveFruitName(fruitName);
            }
        });
        return rsaPublicKey;
    }

    /**
     * Holder class to define oaid information.
     */
    @Keep
    public final static class Info {
        public static PatchRedirect patch$Redirect;
        /**
         * Immutable: both fields are final and set once by the constructor.
         */
        public final String advertisingId;
        public final boolean limitAdTrackingEnabled;

        @Keep
        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        /**
         * Return oaid
         *
         * @return oaid
         */
        @Keep
        public String getId() {
            return this.advertisingId;
        }

        /**
         * Return is ads tracking limited
         *
         * @return is ads tracking limited
         */
        @Keep
        public boolean isLimitAdTrackingEnabled() {
            return this.limitAdTrackingEnabled;
        }
    }

    /*
     * 检测华为 OPENIDS 服务是否可用
     */
    public static boolean isHuaweiServiceAvailable(Context context) {
        // True only when com.huawei.hwid is installed and at least one of its services answers the
        // OPENIDS action. Any exception, including a missing package, gives false.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "b217d8f3", new Class[]{Context.class}, Boolean.TYPE);
        if (patchResult.isSupport) {
            return (Boolean) patchResult.result;
        }
        boolean result = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(HUAWEI_HWID_PACKAGE, 0);
            result = !packageManager.queryIntentServices(new Intent(OPENIDS_SERVICE_ACTION).setPackage(HUAWEI_HWID_PACKAGE), 0).isEmpty();
        } catch (Exception ignore) {
            // 未安装或查询失败时视为不可用
        }
        return result;
    }
}
