/*
 * Static registry that routes network-layer events to at most one listener of each kind: token
 * results, log uploads, HTTP errors and dot reports. Callers register listeners through
 * registerCallback or setHttpExceptionCallback. Later, notifyCallback, notifyHttpException,
 * logMessage and reportDot forward each event to whichever listener is stored at that moment, and
 * do nothing when none is set. The listeners sit in public static fields, so the whole process
 * shares them and a later registration replaces an earlier one. Each notifying method first calls
 * PatchProxy.proxy and returns early if it reports isSupport.
 */
package com.evmeto.sdk.net.business;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;

/**
 * 业务管理器
 */
public class DyNetworkBusinessManager {

    public static PatchRedirect patchRedirect;

    /**
     * Business codes passed as the first argument of notifyCallback and registerCallback; each
     * switch acts only on the codes it lists and ignores any other value.
     */
    public static final int TYPE_LOG_UPLOAD = 1;//上报日志
    public static final int TYPE_TOKEN_FAILED = 2;//token获取失败
    public static final int TYPE_TOKEN_REFRESHED = 3;//token刷新成功
    public static final int TYPE_DOT = 4;//打点


    /**
     * One listener slot per kind; registering again overwrites the previous listener, and a null
     * slot means events of that kind are dropped.
     */
    public static UpdateTokenCallback updateTokenCallback;
    public static LogUploadCallback logUploadCallback;
    public static HttpExceptionCallback httpExceptionCallback;
    public static DotCallback dotCallback;

    /**
     * Dispatches on businessCode. For log uploads, code picks the variant: extras must hold
     * exactly five items (four Strings and an Exception) or exactly four Strings, and any other
     * length is ignored. A ClassCastException, including one thrown inside the listener, is caught
     * and only logged. For example, notifyCallback(TYPE_LOG_UPLOAD, TYPE_WITHOUT_EXCEPTION, from,
     * api, param, resp) calls onUpload with those four strings. The two token codes call
     * onUpdateToken(false) and onUpdateToken(true).
     */
    public static void notifyCallback(int businessCode, int code, Object... extras) {
        // The proxy receives extras as a single Object[] element, so the varargs array is passed
        // as one argument.
        Object[] objArray = new Object[]{new Integer(businessCode), new Integer(code), extras};
        Class<?>[] clsArray = new Class[]{Integer.TYPE, Integer.TYPE, Object[].class};
        PatchRedirect patchRedirect = DyNetworkBusinessManager.patchRedirect;
        if (PatchProxy.proxy(objArray, null, patchRedirect, true, "ab16c84b", clsArray, Void.TYPE).isSupport) {
            return;
        }
        switch (businessCode) {
            case TYPE_LOG_UPLOAD:
                if (logUploadCallback != null) {
                    if (code == LogUploadCallback.TYPE_WITH_EXCEPTION) {
                        if (extras != null && extras.length == 5) {
                            try {
                                logUploadCallback.onUploadWithException(
                                        (String) extras[0], (String) extras[1], (String) extras[2], (String) extras[3],
                                        (Exception) extras[4]);
                            } catch (ClassCastException e) {
                                MasterLog.verbose(e.getLocalizedMessage());
                            }
                        }
                    } else if (code == LogUploadCallback.TYPE_WITHOUT_EXCEPTION) {
                        if (extras != null && extras.length == 4) {
                            try {
                                logUploadCallback.onUpload(
                                        (String) extras[0], (String) extras[1], (String) extras[2], (String) extras[3]
                                );
                            } catch (ClassCastException e) {
                                MasterLog.verbose(e.getLocalizedMessage());
                            }
                        }
                    }
                }

                break;

            case TYPE_TOKEN_FAILED:
                if (updateTokenCallback != null) {
                    updateTokenCallback.onUpdateToken(false);
                }
                break;
            case TYPE_TOKEN_REFRESHED:
                if (updateTokenCallback != null) {
                    updateTokenCallback.onUpdateToken(true);
                }
                break;
        }

    }

    /**
     * Stores callback only if it implements the interface matching businessCode; a mismatched type
     * or an unlisted code leaves the slot unchanged. The token listener is registered under
     * TYPE_TOKEN_FAILED, yet it also receives TYPE_TOKEN_REFRESHED events because both notify
     * cases read the same field.
     */
    public static void registerCallback(int businessCode, BusinessCallback callback) {
        switch (businessCode) {
            case TYPE_LOG_UPLOAD:
                if (callback instanceof LogUploadCallback) {
                    logUploadCallback = (LogUploadCallback) callback;
                }
                break;
            case TYPE_TOKEN_FAILED:
                if (callback instanceof UpdateTokenCallback) {
                    updateTokenCallback = (UpdateTokenCallback) callback;
                }
                break;
            case TYPE_DOT:
                if (callback instanceof DotCallback) {
                    dotCallback = (DotCallback) callback;
                }
                break;
        }
    }

    /**
     * Unlike registerCallback, this accepts null, which clears the listener.
     */
    public static void setHttpExceptionCallback(HttpExceptionCallback callback) {
        httpExceptionCallback = callback;
    }

    public static void notifyHttpException(int errorCode, String url, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), url, errorMsg}, null, patchRedirect, true, "0f065e7f", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (httpExceptionCallback != null) {
            httpExceptionCallback.onHttpException(errorCode, url, errorMsg);
        }
    }

    /**
     * Sends a plain log line to the log method of the log-upload listener, so that listener must
     * be registered under TYPE_LOG_UPLOAD.
     */
    public static void logMessage(String content) {
        if (PatchProxy.proxy(new Object[]{content}, null, patchRedirect, true, "6aab92e9", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (logUploadCallback != null) {
            logUploadCallback.log(content);
        }
    }

    public static void reportDot(String dotId, HashMap<String, String> params) {
        if (PatchProxy.proxy(new Object[]{dotId, params}, null, patchRedirect, true, "3da77de6", new Class[]{String.class, HashMap.class}, Void.TYPE).isSupport) {
            return;
        }
        if (dotCallback != null) {
            dotCallback.onDot(dotId, params);
        }
    }

    /**
     * token 回调
     */
    public interface UpdateTokenCallback extends BusinessCallback {
        public static PatchRedirect patchRedirect = null;

        /**
         * @param isSuccess true 代表刷新token成功
         */
        public void onUpdateToken(boolean isSuccess);
    }

    /**
     * 日志上传
     */
    public interface LogUploadCallback extends BusinessCallback {
        public static PatchRedirect patchRedirect = null;
        /**
         * Values of the code argument to notifyCallback for TYPE_LOG_UPLOAD; they select
         * onUploadWithException or onUpload.
         */
        public static int TYPE_WITH_EXCEPTION = 1;
        public static int TYPE_WITHOUT_EXCEPTION = 2;

        /**
         * 上传日志
         */
        public void onUpload(String from, String apiname, String param, String response);

        /**
         * 带了异常的上传
         */
        public void onUploadWithException(String from, String apiname, String param, String response, Exception e);

        /**
         * 输出日志
         */
        public void log(String content);
    }

    /**
     * 上报错误状态码以及错误信息
     */
    public interface HttpExceptionCallback {
        public static PatchRedirect patchRedirect = null;

        public void onHttpException(int errorCode, String url, String errorMsg);
    }

    public interface DotCallback extends BusinessCallback {
        public static PatchRedirect patchRedirect = null;

        public void onDot(String dotId, HashMap<String, String> params);
    }

    public interface BusinessCallback {
        public static PatchRedirect patchRedirect = null;
        public static int DEFAULT_CODE = -1;
    }
}
