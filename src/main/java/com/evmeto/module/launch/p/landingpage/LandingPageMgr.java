/*
 * Runs the landing lookup once at app start and hands its result to callers. init checks a
 * persisted flag and sets it before requesting, gathers device identifiers, and may wait for an
 * OAID lookup before calling requestLanding. The reply sets requestFinished, may store the bean,
 * wakes queued callbacks through notifyCallbacks and sends a dot. Callers either register with
 * addCallback, which answers at once after the lookup has ended, or take the bean with
 * takeLandingBean. Taking it empties the field and stops a later reply from being stored.
 */
package com.evmeto.module.launch.p.landingpage;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.DYIdentifyHelper;
import com.evmeto.lib.identify.RequestOaidCallback;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * getInstance returns the object held by LazyHolder, which is built when that nested class is
 * first loaded.
 */
@AppInit(initKey = "landingInfo_init", isSingleInstance = true)
public class LandingPageMgr implements IAppInit {
    public static PatchRedirect patchRedirect;

    /**
     * Callbacks waiting for the reply. Being a set, the same callback added twice is queued once;
     * copy-on-write lets notifyCallbacks iterate while other threads add.
     */
    public Set<LandingInfoCallback> callbacks = new CopyOnWriteArraySet<>();
    /**
     * Last stored reply. It stays null after a server error, a null body, a skipped request or a
     * take by takeLandingBean.
     */
    public LandingPageBean landingBean;
    /**
     * Set by takeLandingBean. Once true, a later successful reply is still reported but is neither
     * stored nor passed to callbacks.
     */
    public final AtomicBoolean consumed = new AtomicBoolean(false);
    /**
     * Set when the flag was already on, when no identifier is usable, on a server error and on any
     * reply. addCallback uses it to choose between answering now and queuing.
     */
    public final AtomicBoolean requestFinished = new AtomicBoolean(false);
    public final AtomicBoolean pending = new AtomicBoolean(false);
    public DYKV kv = DYKV.getInstance(LandingConstant.storeName);
    public List<String> pendingEvents = new ArrayList<>();

    public static class LazyHolder {
        public static PatchRedirect patchRedirect;
        public static final LandingPageMgr INSTANCE = new LandingPageMgr();

        public static LandingPageMgr getInstance() {
            return INSTANCE;
        }
    }

    public static LandingPageMgr getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "6ee3d38e", new Class[]{}, LandingPageMgr.class);
        if (proxy.isSupport) {
            return (LandingPageMgr) proxy.result;
        }
        return LazyHolder.getInstance();
    }

    /**
     * Receives the landing result. The argument is null when the request failed, returned no body,
     * was skipped, or the bean was already taken.
     */
    public interface LandingInfoCallback {
        PatchRedirect patchRedirect = null;

        void onResult(@Nullable LandingPageBean actionResult);
    }

    @Override
    public void init(Application application) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "af6c42e1", new Class[]{Application.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        // The flag is written before the request starts, so a launch that dies mid-request still
        // counts as done and the next launch skips the request.
        if (kv.getBoolean(LandingConstant.requestLandingInfoKey)) {
            LandingPageLog.debug("已经执行过一次 Landing 逻辑了，本次启动不执行");
            requestFinished.set(true);
        } else {
            LandingPageLog.debug("从未执行过 Landing 逻辑，本次启动准备请求 landing 接口");
            kv.putBoolean2(LandingConstant.requestLandingInfoKey, true);
            final DYIdentifyHelper helper = DYIdentifyHelper.getInstance();
            final String deviceId = DYDeviceUtils.getImei();
            final String oaid = helper.getOaid();
            final String androidId = helper.getDeviceId(DYEnvConfig.application);
            // The OAID may not be ready yet. When IMEI and OAID are both empty, wait for
            // requestOaid and read the OAID again in onCompleted, keeping the IMEI and Android ID
            // read now.
            if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(oaid)) {
                DYIdentifyHelper.getInstance().requestOaid(new RequestOaidCallback() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onCompleted() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e7882e02", new Class[0], void.class);
                        if (proxy.isSupport) {
                            return;
                        }
                        requestLanding(deviceId, helper.getOaid(), androidId);
                    }
                });
            } else {
                // At least one of IMEI or OAID is present, so the request goes out straight away
                // with the values read above.
                requestLanding(deviceId, oaid, androidId);
            }
        }
    }

    /**
     * Marks the result consumed and hands out the stored bean once. A second call, or addCallback
     * after it, sees null. For example, with a reply stored, the first take returns it and the
     * second returns null.
     */
    public LandingPageBean takeLandingBean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5968024a", new Class[0], LandingPageBean.class);
        if (proxy.isSupport) {
            return (LandingPageBean) proxy.result;
        }
        consumed.set(true);
        LandingPageBean result = landingBean;
        landingBean = null;
        return result;
    }

    private void requestLanding(String deviceId, String deviceOAID, String androidId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{deviceId, deviceOAID, androidId}, this, patchRedirect, false, "e582538a", new Class[]{String.class, String.class, String.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        LandingPageLog.debug("准备发起 LandingPage 数据请求");
        // The call is skipped only when all three identifiers are empty. Marking it finished makes
        // later addCallback calls answer null at once.
        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(deviceOAID) && TextUtils.isEmpty(androidId)) {
            LandingPageLog.debug("参数无效，不发起请求");
            requestFinished.set(true);
            return;
        }
        LandingPageLog.debug("发起 LandingPage 数据请求");
        // DYHostAPI.luckyBoxApiHost goes into the host query parameter, and the three identifiers
        // go as form fields.
        ServiceGenerator.createService(LandingPageNetApi.class)
                .fetchLanding(DYHostAPI.luckyBoxApiHost, deviceId, deviceOAID, androidId)
                .subscribe(new APISubscriber2<LandingPageBean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onServerError(int code, String msg, String data) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(code), msg, data}, this, patchRedirect, false, "1429b77e", new Class[]{int.class, String.class, String.class}, void.class);
                        if (proxy.isSupport) {
                            return;
                        }
                        LandingPageLog.debug("LandingPage 接口返回失败，code: " + code + ", msg:" + msg + ", data: " + data);
                        // Set before notifyCallbacks, so a callback that registers again during
                        // notification is answered directly instead of queued. landingBean is
                        // still null here, so callbacks get null.
                        requestFinished.set(true);
                        notifyCallbacks();
                        // The dot code carries the server code, so code 500 is reported as
                        // FAIL:500.
                        reportDot("FAIL:" + code);
                    }

                    @Override
                    public void onNext(LandingPageBean landingPageBean) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{landingPageBean}, this, patchRedirect, false, "22c77e97", new Class[]{Object.class}, void.class);
                        if (proxy.isSupport) {
                            return;
                        }
                        handleBean(landingPageBean);
                    }

                    public void handleBean(LandingPageBean bean) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "4496124f", new Class[]{LandingPageBean.class}, void.class);
                        if (proxy.isSupport) {
                            return;
                        }
                        // Set first, for the same reason as in onServerError: callbacks added from
                        // inside a callback are answered directly.
                        requestFinished.set(true);
                        if (bean == null) {
                            LandingPageLog.debug("LandingPage 接口成功返回，返回数据为null");
                            // A null body is reported with code NullData, and queued callbacks get
                            // null.
                            reportDot("NullData");
                            notifyCallbacks();
                        } else {
                            LandingPageLog.debug("LandingPage 接口成功返回: " + bean);
                            // The success dot with code 0 is sent before the consumed check, so it
                            // goes out even when the bean was already taken.
                            reportBean(bean);
                            // Only hand the bean over if nobody has taken the result yet
                            if (!consumed.get()) {
                                landingBean = bean;
                                notifyCallbacks();
                            }
                        }
                    }
                });
    }

    /**
     * Null callbacks are ignored. After the lookup has ended, the callback runs synchronously on
     * the caller's thread with the current bean, which may be null. Before that, it is queued and
     * runs later from notifyCallbacks.
     */
    public void addCallback(LandingInfoCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "a27461e5", new Class[]{LandingInfoCallback.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        if (callback == null) {
            return;
        }
        if (requestFinished.get()) {
            LandingPageLog.debug(callback + "期望监听接口返回的 landing 数据，此时 landing 请求已完成或本次不发起 landing 请求，直接返回");
            callback.onResult(landingBean);
        } else {
            LandingPageLog.debug(callback + "期望监听接口返回的 landing 数据，此时接口还未返回，等着回调");
            callbacks.add(callback);
        }
    }

    /**
     * Every queued callback gets the same landingBean, then the queue is cleared so no callback is
     * called twice for this request.
     */
    private void notifyCallbacks() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "12260d62", new Class[0], void.class);
        if (proxy.isSupport) {
            return;
        }
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        for (LandingInfoCallback callback : callbacks) {
            callback.onResult(landingBean);
        }
        callbacks.clear();
    }

    /**
     * Sends the success dot with code 0. If DYPointManager is not yet initialized, the report
     * moves to a later main-thread turn; exceptions from reporting are caught and printed in both
     * branches.
     */
    private void reportBean(final LandingPageBean bean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "fd4a137c", new Class[]{LandingPageBean.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        if (DYPointManager.isInitialized()) {
            try {
                LandingPageDotUtil.reportDot(bean, "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Posting through Observable.just(true).observeOn only delays the report;
            // initialization is not checked again when it runs.
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                public static PatchRedirect patchRedirect;

                @Override
                public void call(Boolean aBoolean) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aBoolean}, this, patchRedirect, false, "eb7b3e52", new Class[]{Boolean.class}, void.class);
                    if (proxy.isSupport) {
                        return;
                    }
                    try {
                        LandingPageDotUtil.reportDot(bean, "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Failure variant of reportBean. It passes a null bean, so the dot carries only the error code
     * and no server pairs.
     */
    private void reportDot(final String error) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, "4cac71eb", new Class[]{String.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        if (DYPointManager.isInitialized()) {
            try {
                LandingPageDotUtil.reportDot(null, error);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                public static PatchRedirect patchRedirect;

                @Override
                public void call(Boolean aBoolean) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aBoolean}, this, patchRedirect, false, "f7ce7777", new Class[]{Boolean.class}, void.class);
                    if (proxy.isSupport) {
                        return;
                    }
                    try {
                        LandingPageDotUtil.reportDot(null, error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
