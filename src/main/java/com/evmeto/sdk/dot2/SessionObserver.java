/*
 * Keeps a session id across app lifecycle events, made of a random six-digit number followed by
 * the current time in milliseconds. Going to the background posts a timer, and if the app stays
 * away for SESSION_TIMEOUT_MS the timer sets timedOut so that the next onForeground replaces the
 * id. Coming back earlier removes the pending timer and keeps the id. The handler is bound to the
 * looper of the thread that constructs the observer, and the timer runs there.
 */
package com.evmeto.sdk.dot2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class SessionObserver implements AppStatusObserver {

    public static PatchRedirect patchRedirect;

    /**
     * One minute: 1000 * 60 = 60000 ms.
     */
    public static final int SESSION_TIMEOUT_MS = 1000 * 60; // 在后台超过这个时间，就要换session

    public SessionObserver() {
        Looper myLooper = Looper.myLooper();
        // Handler() needs a looper on the current thread, so one is prepared for a thread that has
        // none.
        if (myLooper == null) {
            Looper.prepare();
        }
        handler = new Handler();
        timeoutTask = new Runnable() {

            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "98a30f79", new Class[]{}, Void.TYPE);
                if (proxy.isSupport) {
                    return;
                }
                timedOut = true;
            }
        };
        // Field initializers run before this constructor body, so sessionId is still "" here and
        // an id is generated on every construction.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = generateSessionId();
        }
    }

    public String sessionId = "";
    public Handler handler;
    public Runnable timeoutTask;
    public boolean timedOut = false;

    private String generateSessionId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e99492b3", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Math.random() * 900000 cast to int gives 0..899999, and adding 100000 gives
        // 100000..999999, so the prefix always has six digits; e.g. 0.5 gives 450000 + 100000 =
        // 550000, followed by the millisecond timestamp.
        return String.valueOf((int) (Math.random() * 900000) + 100000) + System.currentTimeMillis();
    }

    @Override
    public void onLaunch() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "de578c14", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // Keeps an existing id and only fills one in when it is empty.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = generateSessionId();
        }
    }

    @Override
    public void onForeground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ec9e2770", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        // timedOut is not cleared here; only onBackground resets it.
        if (timedOut) {
            // 重新生成session
            sessionId = generateSessionId();
        }
    }

    @Override
    public void onBackground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "adde81af", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // Cleared before posting so that a flag left over from an earlier background period cannot
        // cause a new id.
        timedOut = false;
        handler.postDelayed(timeoutTask, SESSION_TIMEOUT_MS);
    }

    public String getSessionId() {
        return sessionId;
    }
}
