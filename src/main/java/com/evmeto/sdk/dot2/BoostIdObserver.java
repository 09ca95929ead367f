/*
 * Keeps a boostId that marks a segment of app use. The id is created at construction and replaced
 * only when the app returns to the foreground after staying in the background longer than the
 * timeout.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 打点分段 id（boostId）
 */
public class BoostIdObserver implements com.evmeto.sdk.dot2.AppStatusObserver {
    public static PatchRedirect patchRedirect;
    public String boostId = "";
    public long backgroundTimestamp;
    public long timeoutMs;


    public BoostIdObserver(long pbgTimeoutSeconds) {
        // Seconds become milliseconds in long arithmetic, so 30 gives 30000. boostId is still ""
        // at this point, so the constructor always generates an id.
        this.timeoutMs = pbgTimeoutSeconds * 1000;
        if (TextUtils.isEmpty(boostId)) {
            boostId = generateId();
        }
    }

    // 6位 + 时间戳
    private String generateId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c3bc3873", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Math.random() * 900000 stays below 900000, so adding 100000 gives six digits from 100000
        // to 999999; the current millisecond time is then appended as text.
        int randomNumber = (int) (Math.random() * 900000) + 100000;
        String bId = String.valueOf(randomNumber) + System.currentTimeMillis();
        return bId;
    }

    @Override
    public void onBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4511571f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // 应用挂后台
        backgroundTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onLaunch() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "da67d296", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // 应用启动
        if (TextUtils.isEmpty(boostId)) {
            boostId = generateId();
        }
    }

    @Override
    public void onForeground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ad2f8753", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // 应用回到前台
        if (backgroundTimestamp > 0 && System.currentTimeMillis() - backgroundTimestamp > timeoutMs) {
            boostId = generateId();
        }
        backgroundTimestamp = 0;
    }

    public String getBoostId() {
        return boostId;
    }
}
