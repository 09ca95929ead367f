/*
 * Runs at most one bundle download per bundle code at a time and passes its outcome to every
 * caller that asked for that code while it ran. The first download call for a code stores a
 * listener list in listenerMap and subscribes to DownloadUtil.downloadBundle; later calls for the
 * same code only append their listener. When the download completes or fails, the subscriber
 * removes the code's list under the manager's lock and then notifies each listener, so the map
 * holds only codes with a download in flight. Each method first hands its arguments to
 * PatchProxy.proxy and returns early with that result when isSupport is set.
 */
package com.evmeto.sdk.rn.update;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.rn.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class RnDownloadManager {
    public static PatchRedirect patchRedirect;

    public static final String TAG = "RnDownloadManager";

    /**
     * Created lazily by getInstance; this class assigns it nowhere else.
     */
    public static RnDownloadManager instance;

    /* Listeners waiting for a running download, keyed by bundle code. */
    public final Map<String, List<RnDownloadListener>> listenerMap = Collections.synchronizedMap(new HashMap());

    /**
     * A listener hears onSuccess when the shared download for its bundle code completes, or
     * onError with that download's throwable when it fails.
     */
    public interface RnDownloadListener {
        PatchRedirect patchRedirect = null;

        void onError(Throwable throwable);

        void onSuccess();
    }

    public static RnDownloadManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "8dd65bb0", new Class[0], RnDownloadManager.class);
        if (result.isSupport) {
            return (RnDownloadManager) result.result;
        }
        // Double-checked creation: the unlocked check skips locking once the instance exists, and
        // the second check inside the lock stops two threads that both saw null from each creating
        // one.
        if (instance == null) {
            synchronized (RnDownloadManager.class) {
                if (instance == null) {
                    instance = new RnDownloadManager();
                }
            }
        }
        return instance;
    }

    public void download(final Context context, final String tag, final DYBundleInfo bundleInfo, final String bundleCode, String url, String md5, boolean force, final RnDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{context, tag, bundleInfo, bundleCode, url, md5, new Byte(force ? (byte) 1 : 0), listener}, this, patchRedirect, false, "6d2c3ebe", new Class[]{Context.class, String.class, DYBundleInfo.class, String.class, String.class, String.class, Boolean.TYPE, RnDownloadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // A request with a null bundleInfo or an empty bundleCode, url or md5 is dropped without
        // calling its listener, so that caller gets no callback at all.
        if (bundleInfo != null && !TextUtils.isEmpty(bundleCode) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
            // The lookup of an existing entry and the insert of a new one happen under one lock on
            // the manager; without it two callers could both miss the code and start two
            // downloads.
            synchronized (this) {
                // A joining caller's context, url, md5 and force are not used; only its listener
                // is added. Example: calls A then B for code "x" before A's download ends give one
                // download with A's url, and then both A and B get onSuccess.
                if (this.listenerMap.containsKey(bundleCode)) {
                    LogUtil.logInfo(true, tag, "准备下载bundleCode:" + bundleCode + " 下载已存在，加入监听");
                    List<RnDownloadListener> list = this.listenerMap.get(bundleCode);
                    if (list != null) {
                        list.add(listener);
                    }
                } else {
                    LogUtil.logInfo(true, tag, "准备下载bundleCode:" + bundleCode + " 下载不存在，加入监听并下载");
                    // The list holds the starting caller's listener before the download is
                    // subscribed, so that listener is present whenever and on whatever thread the
                    // result arrives.
                    ArrayList listeners = new ArrayList();
                    listeners.add(listener);
                    this.listenerMap.put(bundleCode, listeners);
                    // Subscribing happens while this method still holds the manager lock. Java
                    // monitors are reentrant, so if the download reports back on this same thread,
                    // the removal in onCompleted or onError takes the lock again without blocking;
                    // on another thread it waits until this block ends.
                    DownloadUtil.downloadBundle(context, bundleInfo, bundleInfo.mServerInfo.dotID, url, md5, force).subscribe(new Subscriber() {
                        public static PatchRedirect patchRedirect;

                        @Override // rx.Observer
                        public void onCompleted() {
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1884e87f", new Class[0], Void.TYPE).isSupport) {
                                return;
                            }
                            LogUtil.logInfo(true, tag, "下载完成bundleCode:" + bundleCode);
                            // The entry is taken out under the manager lock before the waiting
                            // listeners are told. A later call for this code then starts a fresh download
                            // instead of joining a finished one.
                            List list;
                            synchronized (RnDownloadManager.this) {
                                list = (List) RnDownloadManager.this.listenerMap.remove(bundleCode);
                            }
                            if (list != null) {
                                // Listeners run in the order they were added, after the lock is
                                // released, so listener code does not hold up other download
                                // calls.
                                for (RnDownloadListener pending : (List<RnDownloadListener>) list) {
                                    pending.onSuccess();
                                }
                            }
                        }

                        @Override // rx.Observer
                        public void onError(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "611b5000", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            LogUtil.logInfo(true, tag, "下载失败bundleCode:" + bundleCode);
                            // On failure every waiting listener gets the same throwable. The code
                            // is freed first under the manager lock, so a retry downloads again.
                            List list;
                            synchronized (RnDownloadManager.this) {
                                list = (List) RnDownloadManager.this.listenerMap.remove(bundleCode);
                            }
                            if (list != null) {
                                for (RnDownloadListener pending : (List<RnDownloadListener>) list) {
                                    pending.onError(throwable);
                                }
                            }
                        }

                        @Override // rx.Observer
                        public void onNext(Object obj) {
                            if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "3e17dfd3", new Class[]{Object.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            onBundleReceived((DYBundle) obj);
                        }

                        public void onBundleReceived(DYBundle bundle) {
                        }
                    });
                }
            }
        }
    }
}
