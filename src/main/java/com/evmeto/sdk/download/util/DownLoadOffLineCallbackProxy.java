/*
 * Lets a caller invoke any IDownLoadOffLineCallback method through one static entry point that
 * takes an untyped target, an int method index and an Object array of arguments. call first offers
 * the invocation to PatchProxy and stops if it reports support. Otherwise it casts the target and
 * arguments and dispatches through a switch on the index constants declared here.
 */
package com.evmeto.sdk.download.util;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.download.listener.IDownLoadOffLineCallback;

public class DownLoadOffLineCallbackProxy {
    public static PatchRedirect patch$Redirect;

    /**
     * Indices 0 to 13 follow no interface order and must stay distinct, since each is a switch
     * case label. Changing a value breaks callers that already pass it.
     */
    public static final int onDownloading_1 = 0;
    public static final int onFinishedDownload = 1;
    public static final int onDownloading_2 = 2;
    public static final int onFinishedDownUninstalled = 3;
    public static final int onRemove = 4;
    public static final int onDownloadError = 5;
    public static final int onSelfPause = 6;
    public static final int onPause = 7;
    public static final int initData = 8;
    public static final int onStartDownload = 9;
    public static final int onSaveCallbackData = 10;
    public static final int onFinishedUninstalled = 11;
    public static final int onFinishedInstalled = 12;
    public static final int onWait = 13;

    /**
     * Arguments are positional and cast per index, so call(cb, onDownloading_2, "pkg", 50, 1024L)
     * becomes cb.onDownloading("pkg", 50, 1024L). A wrong type throws ClassCastException, a null
     * Integer or Long throws NullPointerException on unboxing, and too few args throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void call(Object target, int methodIndex, Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target, new Integer(methodIndex), args}, null, patch$Redirect, true,
                "efbd36de", new Class[]{Object.class, Integer.TYPE, Object[].class}, Void.TYPE);
        if(proxy.isSupport) {
            return;
        }

        IDownLoadOffLineCallback callback = (IDownLoadOffLineCallback) target;
        // An index outside 0 to 13 matches no case, so the call does nothing.
        switch (methodIndex) {
            case onDownloading_1:
                callback.onDownloading((String) args[0], (Integer) args[1]);
                break;
            case onFinishedDownload:
                callback.onFinishedDownload((String) args[0]);
                break;
            case onDownloading_2:
                callback.onDownloading((String) args[0], (Integer) args[1], (Long) args[2]);
                break;
            case onFinishedDownUninstalled:
                callback.onFinishedDownUninstalled((String) args[0]);
                break;
            case onRemove:
                callback.onRemove((String) args[0]);
                break;
            case onDownloadError:
                callback.onDownloadError((String) args[0]);
                break;
            case onSelfPause:
                callback.onSelfPause((String) args[0], (String) args[1]);
                break;
            case onPause:
                callback.onPause((String) args[0]);
                break;
            case initData:
                callback.initData((String) args[0]);
                break;
            case onStartDownload:
                callback.onStartDownload((String) args[0]);
                break;
            // No args are read here, so an empty array is enough.
            case onSaveCallbackData:
                callback.onSaveCallbackData();
                break;
            case onFinishedUninstalled:
                callback.onFinishedUninstalled((String) args[0]);
                break;
            case onFinishedInstalled:
                callback.onFinishedInstalled((String) args[0]);
                break;
            case onWait:
                callback.onWait((String) args[0]);
                break;
        }
    }
}
