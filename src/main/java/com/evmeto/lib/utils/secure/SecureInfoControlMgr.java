/*
 * Holds the single process-wide switch, stored as "1" or "0" through SecureInfoMmkvCache, that
 * reports whether device information may be read. enabledState is loaded when the singleton is
 * created and reloaded on each query while it is empty. enableSecureControl and
 * disableSecureControl update both the field and storage, and enabling also registers
 * NetworkChangedReceiver. privacyBypassed only silences the debug warning and never changes the
 * answer.
 */
package com.evmeto.lib.utils.secure;

import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

public class SecureInfoControlMgr {
    public static PatchRedirect patchRedirect;
    public static final String VALUE_DISABLED = "0";
    public static final String VALUE_ENABLED = "1";
    /**
     * A successful read of a missing key gives "", which is reported as disabled and re-read
     * later. An IllegalStateException from storage gives "1".
     */
    public String enabledState = SecureInfoMmkvCache.readKvOrDefault("kv_key_secure_control_enabled", "", "1");
    public boolean privacyBypassed;

    /**
     * Initialization-on-demand holder: INSTANCE is built when LazyHolder is first used, which the
     * JVM does once and thread-safely.
     */
    public static class LazyHolder {
        public static PatchRedirect patchRedirect;
        public static final SecureInfoControlMgr INSTANCE = new SecureInfoControlMgr();

        public static SecureInfoControlMgr getInstance() {
            return INSTANCE;
        }
    }

    private SecureInfoControlMgr() {
    }

    public static SecureInfoControlMgr getInstance() {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, "44d6ed3b", new Class[0], SecureInfoControlMgr.class);
        if (result.isSupport) {
            return (SecureInfoControlMgr) result.result;
        }
        return LazyHolder.getInstance();
    }

    public boolean isSecureControlEnabled() {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "33d19428", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // Re-reading while empty picks up a value that storage did not have, or could not give,
        // when the instance was created.
        if (TextUtils.isEmpty(this.enabledState)) {
            this.enabledState = SecureInfoMmkvCache.readKvOrDefault("kv_key_secure_control_enabled", "", "1");
        }
        // In debug builds, a query made while disabled and not bypassed logs the caller's stack
        // trace and shows a toast saying privacy consent is missing.
        if (DYEnvConfig.debug && !"1".equals(this.enabledState) && !this.privacyBypassed) {
            Log.e("SecureFrequencyMgr", "拦截了" + Log.getStackTraceString(new Throwable()));
            ToastUtils.showToast("没有同意隐私权限，不能获取设备相关信息!! 请检查初始化时机是否正确!");
        }
        return "1".equals(this.enabledState);
    }

    public void enableSecureControl() {
        PatchRedirect redirect = patchRedirect;
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "8b12d0b3", new Class[0], Void.TYPE).isSupport) {
            // Enabling clears any earlier bypass, so the debug warning shows again after a later
            // disable.
            this.privacyBypassed = false;
            this.enabledState = "1";
            SecureInfoMmkvCache.writeKv("kv_key_secure_control_enabled", "1");
            // The receiver is registered only in the main process and only once the application is
            // known. Each call that gets here registers another NetworkChangedReceiver instance.
            if (DYEnvConfig.application != null && SysInfo.isMainProcess()) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                DYEnvConfig.application.registerReceiver(new NetworkChangedReceiver(), intentFilter);
                MasterLog.info("SecureInfoControlMgr", "监听网络变化");
            }
        }
    }

    public void bypassPrivacyCheck() {
        // Not proxied and not persisted, so the flag lasts for this process only.
        this.privacyBypassed = true;
    }

    public void disableSecureControl() {
        PatchRedirect redirect = patchRedirect;
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "ad34d261", new Class[0], Void.TYPE).isSupport) {
            // Disabling leaves the network receiver registered and privacyBypassed unchanged.
            this.enabledState = "0";
            SecureInfoMmkvCache.writeKv("kv_key_secure_control_enabled", "0");
        }
    }

    /**
     * Whether the user agreed to the privacy terms, so device facts may be read.
     */
    public boolean isAllowed() {
        return isSecureControlEnabled();
    }
}
