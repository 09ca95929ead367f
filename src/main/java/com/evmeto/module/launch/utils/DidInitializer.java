/*
 * Resolves the device id at app start, hands it to waiting code and then reports it to the server
 * along with other identifiers. init runs initDid only in the process whose name matches the
 * application's process name. initDid loads the saved id into DYUUIDUtils and, when secure control
 * is enabled, checks it on LauncherScheduler, fetching a fresh id from the server when the stored
 * one is empty or malformed. notifyDidReady then drains the queued OnDidCheckCompleteListener
 * callbacks under the class lock and starts the delayed upload, which waits for server time and,
 * on newer Android, for the OAID. init also registers a foreground/background observer for launch
 * reports and sets up the patch loader with a callback that supplies the id and user fields.
 */
package com.evmeto.module.launch.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evmeto.api.launch.callback.OnDidCheckCompleteListener;
import com.evmeto.init.api.utils.ConfigDataUtil;
import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.foreback.BaseForeback;
import com.evmeto.lib.foreback.ForebackManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.Huskar;
import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.huskar.core.background.IForebackCallback;
import com.evmeto.lib.huskar.core.background.PatchBackgroundExecutor;
import com.evmeto.lib.identify.DYIdentifyHelper;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.secure.SecureInfoControlMgr;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.launch.MLaunchApi;
import com.evmeto.module.launch.bean.DidBean;
import com.evmeto.module.launch.bean.ImeiNewUserBean;
import com.evmeto.module.launch.dot.LauncherDotUtil;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.dot2.DotExtCommonHelper;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.utils.scheduler.LauncherScheduler;
import com.evmeto.sdk.net.utils.scheduler.LauncherServiceGenerator;
import com.orhanobut.logger.MasterLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Registered under the init key "did_init". init is the single instance method, and the instance
 * otherwise holds only isLaunch for the foreground observer.
 */
@AppInit(initKey = "did_init")
public class DidInitializer implements IAppInit {
    /**
     * Name of the private SharedPreferences file that holds both the saved device id and the
     * upload flag.
     */
    public static final String PREFS_DEVICE_INFO = "device_info";
    public static final String KEY_DEVICE_UUID = "device_info_uuid";
    /**
     * saveUploadState sets this to true after a new id is fetched; in this class the value is only
     * read back for logging in checkImeiNeedUpload.
     */
    public static final String KEY_NEED_UPLOAD_IMEI_OAID = "device_need_upload_imei_oaid";
    public static final String KEY_KEEP_UPLOADED = "device_keep_uploaded";
    /**
     * Both upload callbacks read this flag: when false a successful response is reported as a
     * launch, when true as a process wake.
     */
    public static boolean isNewUser;
    public static PatchRedirect patchRedirect = null;
    /**
     * Flips to true the first time onDidReady runs and is not reset in this class; after that,
     * addCheckCompleteListener calls new listeners at once instead of queueing them.
     */
    public static boolean didChecked = false;
    /**
     * Created lazily by the first queued listener and changed only while holding the
     * DidInitializer.class lock.
     */
    public static List<OnDidCheckCompleteListener> listeners;
    /**
     * False until the first onForeground; the observer uses it to skip the back-to-front report on
     * the first foreground after init.
     */
    public boolean isLaunch = false;

    /**
     * Renders a throwable's full stack trace as text for the patch loader's exception log.
     */
    public static String stackTraceToString(Throwable th) {
        // Most methods here, inner callbacks included, open with this PatchProxy check: when the
        // result has isSupport set, the method returns that result (or nothing) and the rest of
        // its body is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{th}, null, patchRedirect, true, "1e0a5125", new Class[]{Throwable.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // A null throwable yields a fixed message instead of failing, so callers can log whatever
        // the callback passes.
        if (th == null) {
            return "the throwable is null";
        }
        StringWriter stringWriter = new StringWriter();
        // printStackTrace writes the trace and its causes into the StringWriter, so the buffer
        // holds the same text that would go to stderr.
        th.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.getBuffer().toString();
    }

    /**
     * Registers a callback for when the device id check finishes; if the check has already
     * finished, the callback runs at once on the caller's thread.
     */
    public static void addCheckCompleteListener(OnDidCheckCompleteListener onDidCheckCompleteListener) {
        if (PatchProxy.proxy(new Object[]{onDidCheckCompleteListener}, null, patchRedirect, true, "6122f2e5", new Class[]{OnDidCheckCompleteListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // The didChecked test and the queueing share the lock that onDidReady uses to set
        // didChecked and drain the list, so each listener is either queued before the drain or
        // called directly, never lost between the two.
        synchronized (DidInitializer.class) {
            if (!didChecked) {
                if (listeners == null) {
                    listeners = new ArrayList<>();
                }
                // Duplicates are kept, so a listener added twice is called twice.
                listeners.add(onDidCheckCompleteListener);
                return;
            }
        }
        // Runs outside the lock, so the callback's work does not hold the class lock.
        onDidCheckCompleteListener.onCheckComplete();
    }

    /**
     * Static accessor so the anonymous foreground observer created in init can read the isLaunch
     * field of the instance that created it.
     */
    public static boolean isLaunched(DidInitializer didInitializer) {
        return didInitializer.isLaunch;
    }

    /**
     * Sets isLaunch and returns the value it was given.
     */
    public static boolean setLaunched(DidInitializer didInitializer, boolean z) {
        didInitializer.isLaunch = z;
        return z;
    }

    /**
     * Logs the stored upload flag and then starts the delayed upload of the current in-memory id;
     * the upload below runs whether the flag is true or false.
     */
    public static void checkImeiNeedUpload(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "6aed4174", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.verbose("cici111", "checkIsImeiNeedUpload needUpload = " + context.getSharedPreferences(PREFS_DEVICE_INFO, 0).getBoolean(KEY_NEED_UPLOAD_IMEI_OAID, false));
        // getUUID is read now, so the upload sends the id held when the check finished, for
        // example the server id after saveDid or the preference value loaded by initDid.
        uploadDidDelayed(DYUUIDUtils.getUUID());
    }

    /**
     * Asks the server for a new device id. RxJava delivers either onError or onCompleted, and both
     * call notifyDidReady, so queued listeners are notified even when the request fails.
     */
    public static void fetchDid(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "11805174", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Posts the channel values, the device id from DYIdentifyHelper and the current user
        // token; the response object reaches onDidResult through onNext.
        ServiceGenerator.createService(MLaunchApi.class).postDidReport(DYHostAPI.luckyBoxApiHost, DYHostAPI.appChannelId, DYManifestUtil.getChannel(), DYIdentifyHelper.getInstance().getDeviceId(context), UserBox.getUserInfoApi().getToken()).subscribe(new APISubscriber() {
            public static PatchRedirect patchRedirect;

            public void onDidResult(DidBean didBean) {
                if (PatchProxy.proxy(new Object[]{didBean}, this, patchRedirect, false, "3fcb5b04", new Class[]{DidBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.verbose("cici111", "did: " + didBean);
                // A null response or an empty did leaves the stored id and install time untouched.
                if (didBean == null || TextUtils.isEmpty(didBean.did)) {
                    return;
                }
                // saveDid updates the in-memory id in onNext, before onCompleted starts the upload
                // that reads it, and markNeedUploadImei then sets the upload flag for the new id.
                DidInitializer.saveDid(context, didBean.did);
                NewUserUtil.saveInstallTime(didBean.createTime);
                DidInitializer.markNeedUploadImei(context);
                // The report event is wrapped so that a failure while recording it cannot stop the
                // callback after the id has already been saved.
                try {
                    DotExt obtain = DotExt.obtain();
                    // The install time in this event is the server clock in seconds from
                    // DYNetTime, not the createTime saved above.
                    obtain.putExt("_install_time", String.valueOf(DYNetTime.getServerTimeSeconds()));
                    DYPointManager.getInstance().addDot("100201E0O003.2.1", obtain);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError(int i2, String str, Throwable th) {
                if (PatchProxy.proxy(new Object[]{new Integer(i2), str, th}, this, patchRedirect, false, "e2d052bf", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.verbose("cici111", "did errorCode: " + i2 + ", message = " + str);
                DidInitializer.notifyDidReady(context);
            }

            @Override
            public void onCompleted() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b29f74aa", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                super.onCompleted();
                DidInitializer.notifyDidReady(context);
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "f51d7ae5", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onDidResult((DidBean) obj);
            }
        });
    }

    /**
     * Same upload as uploadDid, but the OAID and Android id are read only inside the requestOaid
     * callback, after DYIdentifyHelper finishes its request.
     */
    public static void uploadDidAfterIdentify(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "ead28ace", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DYIdentifyHelper.getInstance().requestOaid(() -> {
            if (PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "b083e739", new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }
            String oaid = DYIdentifyHelper.getInstance().getOaid();
            String androidId = BaseModeIdentifyUtils.getAndroidId(DYEnvConfig.application);
            StepLog.log("uploadDid", "uploadDidByOaid start upload oaid:" + oaid + " AndroidId:" + androidId);
            // The id passed to uploadDidDelayed is sent along with the device id, OAID, version
            // name and Android id.
            LauncherServiceGenerator.createService(MLaunchApi.class).postImeiReport(DYHostAPI.luckyBoxApiHost, 2, BaseModeIdentifyUtils.getDeviceId(), oaid, str, DYAppUtils.getVersionName(), androidId).subscribe(new APISubscriber() {
                public static PatchRedirect patchRedirect;

                public void onUploadResult(ImeiNewUserBean imeiNewUserBean) {
                    if (PatchProxy.proxy(new Object[]{imeiNewUserBean}, this, patchRedirect, false, "7d1c27f6", new Class[]{ImeiNewUserBean.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    StepLog.log("uploadDid", "upload succ bean = " + imeiNewUserBean);
                    // Only a non-empty isNew marks a usable response; its dotInfo is stored in the
                    // shared DotExtCommonHelper.infoBean before the launch or wake report is sent.
                    if (imeiNewUserBean != null && !TextUtils.isEmpty(imeiNewUserBean.isNew)) {
                        DotExtCommonHelper.infoBean = imeiNewUserBean.dotInfo;
                        if (!DidInitializer.isNewUser) {
                            LauncherDotUtil.reportLaunch();
                        } else {
                            LauncherDotUtil.reportProcessWake();
                        }
                    }
                }

                @Override
                public void onError(int i2, String str2, Throwable th) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i2), str2, th}, this, patchRedirect, false, "9bdf5c46", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Failures are only logged; nothing here retries the upload.
                    StepLog.log("uploadDid", "onError: " + str2);
                }

                @Override
                public void onNext(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "0393cf39", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    onUploadResult((ImeiNewUserBean) obj);
                }
            });
        });
    }

    /**
     * Reads the stored id and returns an empty string when none was ever saved; callers treat that
     * as missing.
     */
    public static String getSavedUuid(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "d7a3db3b", new Class[]{Context.class}, String.class);
        return proxy.isSupport ? (String) proxy.result : context.getSharedPreferences(PREFS_DEVICE_INFO, 0).getString(KEY_DEVICE_UUID, "");
    }

    /**
     * Runs synchronously in init and loads the saved id into DYUUIDUtils at once, so it holds the
     * stored value early, or an empty one on a first run.
     */
    public static void initDid(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "5a0a6c58", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        String savedUuid = getSavedUuid(context);
        // With no saved id, the install time is cleared to an empty string; fetchDid later stores
        // the server's createTime.
        if (TextUtils.isEmpty(savedUuid)) {
            NewUserUtil.saveInstallTime("");
        }
        DYUUIDUtils.setUUID(savedUuid);
        // Only when secure control is enabled does this method start the background check that
        // ends in notifyDidReady.
        if (SecureInfoControlMgr.getInstance().isSecureControlEnabled()) {
            initDidAsync(context);
        }
    }

    /**
     * Moves the id check off the calling thread: the context is emitted on LauncherScheduler and
     * checkDid runs there.
     */
    public static void initDidAsync(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "0ca2b1be", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        Observable.just(context).subscribeOn(LauncherScheduler.getInstance()).subscribe(new Action1() {
            public static PatchRedirect patchRedirect;

            public void checkDid(Context context2) {
                if (PatchProxy.proxy(new Object[]{context2}, this, patchRedirect, false, "b3aaeace", new Class[]{Context.class}, Void.TYPE).isSupport) {
                    return;
                }
                // readDid returns the same preference value initDid already loaded; a value that
                // fails isValidDid is blanked so it takes the fetch path.
                String readDid = DidInitializer.readDid(context2);
                if (!DidInitializer.isValidDid(readDid)) {
                    readDid = "";
                }
                // With no usable id, listeners wait until fetchDid's request ends in onError or
                // onCompleted.
                if (TextUtils.isEmpty(readDid)) {
                    DidInitializer.retryFetchDid(context2);
                    return;
                }
                // A valid stored id is set again in DYUUIDUtils and listeners are released without
                // any network call.
                DYUUIDUtils.setUUID(readDid);
                DidInitializer.notifyDidReady(context2);
            }

            @Override
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "dee753a9", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                checkDid((Context) obj);
            }
        });
    }

    // Accepts UUID-formatted ids or 32-character alphanumeric ids, except the placeholder value.
    public static boolean isValidDid(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "4474f4c9", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Example: null or "" returns false here before either pattern runs.
        if (TextUtils.isEmpty(str) || TextUtils.equals(str, "10000000000000000000000000001511")) {
            return false;
        }
        // matches requires the whole string to fit. The first pattern takes 8-4-4-4-12 word
        // characters joined by hyphens, e.g. "123e4567-e89b-12d3-a456-426614174000", and
        // underscores pass because \w includes them. The second takes exactly 32 letters or
        // digits, so 31 or 33 characters without hyphens fail.
        return str.matches("(\\w{8}(-\\w{4}){3}-\\w{12}?)") || str.matches("^[A-Za-z0-9]{32}$");
    }

    /**
     * Both the stored-id path and the fetch path end here; it only forwards to onDidReady.
     */
    public static void notifyDidReady(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "5268b7bd", new Class[]{Context.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        onDidReady(context);
    }

    /**
     * Sends the identifier report at once with whatever OAID DYIdentifyHelper holds now;
     * uploadDidDelayed uses this method below Android 10.
     */
    public static void uploadDid(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "ff4c3dee", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        String oaid = DYIdentifyHelper.getInstance().getOaid();
        String androidId = BaseModeIdentifyUtils.getAndroidId(DYEnvConfig.application);
        StepLog.log("uploadDid", "uploadDidByOaid start upload oaid:" + oaid + " AndroidId:" + androidId);
        // Handles the response like uploadDidAfterIdentify's callback: a non-empty isNew stores
        // dotInfo and sends a launch or wake report, and errors are only logged.
        LauncherServiceGenerator.createService(MLaunchApi.class).postImeiReport(DYHostAPI.luckyBoxApiHost, 2, BaseModeIdentifyUtils.getDeviceId(), oaid, str, DYAppUtils.getVersionName(), androidId).subscribe(new APISubscriber() {
            public static PatchRedirect patchRedirect;

            public void onUploadResult(ImeiNewUserBean imeiNewUserBean) {
                if (PatchProxy.proxy(new Object[]{imeiNewUserBean}, this, patchRedirect, false, "5e7819b9", new Class[]{ImeiNewUserBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                StepLog.log("uploadDid", "upload succ bean = " + imeiNewUserBean);
                if (imeiNewUserBean != null && !TextUtils.isEmpty(imeiNewUserBean.isNew)) {
                    DotExtCommonHelper.infoBean = imeiNewUserBean.dotInfo;
                    if (!DidInitializer.isNewUser) {
                        LauncherDotUtil.reportLaunch();
                    } else {
                        LauncherDotUtil.reportProcessWake();
                    }
                }
            }

            @Override
            public void onError(int i2, String str2, Throwable th) {
                if (PatchProxy.proxy(new Object[]{new Integer(i2), str2, th}, this, patchRedirect, false, "4de9c30c", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                StepLog.log("uploadDid", "onError: " + str2);
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "f869d9c4", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onUploadResult((ImeiNewUserBean) obj);
            }
        });
    }

    /**
     * Called after a new id is saved; through saveUploadState it writes KEY_NEED_UPLOAD_IMEI_OAID
     * as true.
     */
    public static void markNeedUploadImei(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "83f1628b", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        saveUploadState(context);
    }

    /**
     * Finishes the id check: marks it done, releases the queued listeners and then starts the
     * upload.
     */
    public static void onDidReady(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "7aa46bef", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        List<OnDidCheckCompleteListener> list = null;
        // didChecked is set and the list is taken in one locked block, so a concurrent
        // addCheckCompleteListener either lands in this snapshot or sees didChecked and runs its
        // listener itself.
        synchronized (DidInitializer.class) {
            didChecked = true;
            if (listeners != null && !listeners.isEmpty()) {
                // The list is copied and cleared inside the lock and called outside it, so a
                // callback that removes a listener does not change the list being iterated.
                list = new ArrayList<>(listeners);
                listeners.clear();
            }
        }
        if (list != null) {
            for (OnDidCheckCompleteListener listener : list) {
                // Null entries queued through addCheckCompleteListener are skipped here.
                if (listener != null) {
                    listener.onCheckComplete();
                }
            }
        }
        // The upload starts only after every released listener has returned, on the same thread.
        checkImeiNeedUpload(context);
    }

    /**
     * Removes one matching entry, if present; once the check has finished the list is empty, so a
     * removal after that has no effect.
     */
    public static void removeCheckCompleteListener(OnDidCheckCompleteListener onDidCheckCompleteListener) {
        List<OnDidCheckCompleteListener> list;
        // A null list means nothing was ever queued, so there is nothing to remove.
        if (PatchProxy.proxy(new Object[]{onDidCheckCompleteListener}, null, patchRedirect, true, "86826112", new Class[]{OnDidCheckCompleteListener.class}, Void.TYPE).isSupport || (list = listeners) == null) {
            return;
        }
        synchronized (DidInitializer.class) {
            list.remove(onDidCheckCompleteListener);
        }
    }

    /**
     * Called by the background check when no valid id is stored; it issues a single fetchDid
     * request, with no count or delay.
     */
    public static void retryFetchDid(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "70b62dea", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        fetchDid(context);
    }

    public static void saveDid(Context context, String str) {
        if (PatchProxy.proxy(new Object[]{context, str}, null, patchRedirect, true, "4603ac9d", new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        saveDidToPrefs(context, str);
    }

    public static void saveDidToPrefs(Context context, String str) {
        if (PatchProxy.proxy(new Object[]{context, str}, null, patchRedirect, true, "aefed6d9", new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The in-memory id is set before the write so readers see it at once; apply writes to disk
        // asynchronously, but getSavedUuid sees the new value immediately through the in-memory
        // preferences.
        DYUUIDUtils.setUUID(str);
        context.getSharedPreferences(PREFS_DEVICE_INFO, 0).edit().putString(KEY_DEVICE_UUID, str).apply();
    }

    public static void saveUploadState(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "70e2cf30", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        context.getSharedPreferences(PREFS_DEVICE_INFO, 0).edit().putBoolean(KEY_NEED_UPLOAD_IMEI_OAID, true).apply();
        MasterLog.verbose("cici111", "saveUploadState");
    }

    /**
     * Returns the same preference value as getSavedUuid; checkDid uses it to validate the stored
     * id.
     */
    public static String readDid(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "ea3cd71b", new Class[]{Context.class}, String.class);
        return proxy.isSupport ? (String) proxy.result : getSavedUuid(context);
    }

    public static void uploadDidDelayed(final String str) {
        // str is captured at call time, so a later id change does not alter what this pending
        // upload sends.
        if (PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "99deb837", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Upload once the server time is available; Android 10+ waits for the OAID first.
        DYNetTime.checkServerTime(() -> {
            if (PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "a2603e87", new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 29) {
                uploadDidAfterIdentify(str);
            } else {
                uploadDid(str);
            }
        });
    }

    /**
     * Sets up the id in the main process only, then, in whatever process runs init, registers the
     * foreground observer and sets up the patch loader.
     */
    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "e3b50e6a", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // Compares the application's declared process name with the current process name, so the
        // app's other processes skip initDid.
        if (TextUtils.equals(application.getApplicationInfo().processName, DYAppUtils.resolveProcessName(application))) {
            initDid(application);
        }
        ForebackManager.getInstance().addForeback(new BaseForeback("Huskar") {
            public static PatchRedirect patchRedirect;

            @Override
            public void onBackground() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8e5f5362", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // On going to background it logs isLaunch, sends the to-background report and
                // forwards the event to the patch executor's callback when one is set.
                StepLog.log("huskar", "onBackground isLaunch = " + DidInitializer.isLaunched(DidInitializer.this));
                LauncherDotUtil.reportToBackground();
                IForebackCallback forebackCallback = PatchBackgroundExecutor.forebackCallback;
                if (forebackCallback != null) {
                    forebackCallback.onBackground();
                }
            }

            @Override
            public void onForeground() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7775300a", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                StepLog.log("huskar", "onForeground isLaunch = " + DidInitializer.isLaunched(DidInitializer.this));
                // The start time is reset on every foreground, before the report decision below.
                LauncherDotUtil.startTime = System.currentTimeMillis();
                // Example: on the first foreground after init isLaunch is false, so no
                // back-to-front report is sent and it becomes true; each later foreground, after a
                // background, sends the report.
                if (DidInitializer.isLaunched(DidInitializer.this)) {
                    LauncherDotUtil.reportBackToFront();
                }
                DidInitializer.setLaunched(DidInitializer.this, true);
                // The static callback is read into a local once, so the null check and the call
                // use the same reference.
                IForebackCallback forebackCallback = PatchBackgroundExecutor.forebackCallback;
                if (forebackCallback != null) {
                    forebackCallback.onForeground();
                }
            }
        });
        // The callback gives the patch loader the current id, nickname and uid on request, logs
        // its exceptions and messages, and tags each patch's ext map with its fetch and apply
        // results.
        Huskar.init(application, new PatchLoadCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void exceptionNotify(Throwable th, String str) {
                if (PatchProxy.proxy(new Object[]{th, str}, this, patchRedirect, false, "2905cb2b", new Class[]{Throwable.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                StepLog.log("huskar", "exception = " + DidInitializer.stackTraceToString(th) + ".  where = " + str);
            }

            @Override
            public String getDid() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2123d23b", new Class[0], String.class);
                // Returns the id currently held in DYUUIDUtils, which before the check completes
                // is whatever initDid loaded, possibly empty.
                return proxy.isSupport ? (String) proxy.result : DYUUIDUtils.getUUID();
            }

            @Override
            public String getNickName() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f2beacb2", new Class[0], String.class);
                return proxy.isSupport ? (String) proxy.result : UserBox.getUserInfoApi().getNickName();
            }

            @Override
            public String getUid() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a397a6c5", new Class[0], String.class);
                return proxy.isSupport ? (String) proxy.result : UserBox.getUserInfoApi().getUid();
            }

            @Override
            public void logNotify(String str, String str2) {
                if (PatchProxy.proxy(new Object[]{str, str2}, this, patchRedirect, false, "ae0d9510", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // An empty location logs the message alone; otherwise the location is appended.
                if (TextUtils.isEmpty(str2)) {
                    StepLog.log("huskar", str);
                    return;
                }
                StepLog.log("huskar", str + ".  where = " + str2);
            }

            @Override
            public boolean openBackgroundPatch() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "254cbc63", new Class[0], Boolean.TYPE);
                // Background patching is on only when the hotfixUpdateSwitch field of the
                // venus_android_switch config equals exactly "1"; any other value, null included,
                // turns it off.
                return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : TextUtils.equals(ConfigDataUtil.getStringField("venus_android_switch", "hotfixUpdateSwitch"), "1");
            }

            @Override
            public void onPatchLoadEnd(boolean z, List<Patch> list) {
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), list}, this, patchRedirect, false, "a3a28e4e", new Class[]{Boolean.TYPE, List.class}, Void.TYPE).isSupport) {
                    return;
                }
                StepLog.log("huskar", "onPatchLoadEnd, isAllPatchApplySuc: " + z);
            }

            @Override
            public void onPatchApplied(boolean z, Patch patch) {
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), patch}, this, patchRedirect, false, "5ca293af", new Class[]{Boolean.TYPE, Patch.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Records under action_code whether applying this patch succeeded.
                patch.getExt().put("action_code", z ? "show_pat_suc" : "show_pat_fail");
            }

            @Override
            public void onPatchFetched(boolean z, boolean z2, Patch patch) {
                // A failed fetch (z false) returns here, so the tags below go only on fetched
                // patches.
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), patch}, this, patchRedirect, false, "dc4e61fc", new Class[]{Boolean.TYPE, Boolean.TYPE, Patch.class}, Void.TYPE).isSupport || !z) {
                    return;
                }
                // load_type is "1" when z2 is true and "2" otherwise; the patch version and the
                // type number as text are stored with it.
                patch.getExt().put("load_type", z2 ? "1" : "2");
                patch.getExt().put("pver", patch.getPatchVersion());
                patch.getExt().put("mas_type", String.valueOf(patch.getType()));
            }
        });
    }
}
