/*
 * Debug-time reporting helpers whose static methods each react to an exception or message
 * according to DYEnvConfig.debug. In debug builds the toast and throwExeceptionInfo methods show
 * the stack trace in a scrollable dialog over the top activity, or in a plain toast when none is
 * available, and log it through DYLogSdk. Outside debug these methods print the trace or do
 * nothing. e instead rethrows in debug, wrapped in this class, and anrCheck turns slow main-thread
 * calls into such a report. Each static method first offers its call to PatchProxy and returns
 * early when the proxy reports support.
 */
package com.evmeto.sdk.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.manager.DYActivityManager;

public class DYNewDebugException extends RuntimeException {
    /**
     * Consulted by each PatchProxy.proxy call in this class; a supported result makes the method
     * return without running its body.
     */
    public static PatchRedirect patch$Redirect;

    public static final String TAG = "DYNewDebugException";
    /**
     * When true, anrCheck routes slow-call reports to toast; when false, it only prints them.
     */
    public static boolean isNotStrict = true;

    /**
     * Passed to ToastUtils.show for the fallback toast shown when no activity or context is
     * available.
     */
    public static final int TOAST_DURATION = 3000;

    /**
     * Wraps the cause so e can rethrow it unchecked in debug builds.
     */
    public DYNewDebugException(Throwable cause) {
        super(cause);
    }

    public static void anrCheck(Object object, String methodname, long cost) {
        Class[] argTypes = new Class[]{Object.class, String.class, long.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object, methodname, cost}, null, patch$Redirect, true, "5bb89539", argTypes, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        // Only calls over 100 ms made on the main thread are reported. For example, a cost of 150
        // on the UI thread builds the anr leak message, while 150 on a worker thread, or exactly
        // 100 anywhere, does nothing.
        if (cost > 100 && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // The message names the class of object, the method name and the cost, so object must
            // not be null here.
            Throwable throwable = new RuntimeException("anr leak: " + object.getClass().getName() + "." + methodname + "() cost " + cost + "ms, may cause lag in UI thread!");
            if (isNotStrict) {
                toast(throwable);
            } else {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * release环境，异常捕获后直接处理；
     * debug环境，直接抛出异常；
     * 与 {@code toast, throwExeceptionInfo}的区别
     */
    public static void e(Throwable e) {
        Class[] argTypes = new Class[]{Throwable.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, null, patch$Redirect, true, "7c71b5e3", argTypes, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        // Debug builds rethrow so the failure surfaces at once; release builds only print the
        // trace and continue.
        if (DYEnvConfig.debug) {
            throw new DYNewDebugException(e);
        }

        e.printStackTrace();
    }

    /**
     * 显示异常信息，不强制处理异常情况
     */
    public static void throwExeceptionInfo(Throwable e) {
        Class[] argTypes = new Class[]{Throwable.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, null, patch$Redirect, true, "06e3e948", argTypes, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        // Outside debug only the trace is printed; no dialog is shown and no log call is made.
        if (!DYEnvConfig.debug) {
            e.printStackTrace();
            return;
        }

        final Activity activity = DYActivityManager.getInstance().getTopActivity();
        // Without a top activity there is nothing to attach a dialog to, so the trace goes into a
        // toast instead.
        if (activity == null) {
            ToastUtils.show(Log.getStackTraceString(e), DYNewDebugException.TOAST_DURATION);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_debug_throwable, null);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(Log.getStackTraceString(e));
        // Lets long traces scroll inside the dialog's text view.
        tvMsg.setMovementMethod(new ScrollingMovementMethod());

        builder.setView(view)
                .setPositiveButton("警惕！房间进房出现了异常，烦请上报给负责人", new DialogInterface.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Class[] argTypes = new Class[]{DialogInterface.class, int.class};
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog,which}, this, patchRedirect, false, "a282d8f4", argTypes, void.class);
                        if (proxyResult.isSupport) {
                            return;
                        }
                        // The button only shows a reminder toast and closes the dialog.
                        ToastUtils.show("记得反馈给相关负责人");
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
        // Both the full trace and the bare message go to the error log once the dialog is shown.
        DYLogSdk.error(TAG, Log.getStackTraceString(e));
        DYLogSdk.error(TAG, e.getMessage());
    }

    /**
     * Same flow as throwExeceptionInfo; only the button label differs.
     */
    public static void toast(Throwable e) {
        Class[] argTypes = new Class[]{Throwable.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, null, patch$Redirect, true, "981f174a", argTypes, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        if (!DYEnvConfig.debug) {
            e.printStackTrace();
            return;
        }

        final Activity activity = DYActivityManager.getInstance().getTopActivity();
        if (activity == null) {
            ToastUtils.show(Log.getStackTraceString(e), DYNewDebugException.TOAST_DURATION);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_debug_throwable, null);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(Log.getStackTraceString(e));
        tvMsg.setMovementMethod(new ScrollingMovementMethod());

        builder.setView(view)
                .setPositiveButton("是我操作有问题", new DialogInterface.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Class[] argTypes = new Class[]{DialogInterface.class, int.class};
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog,which}, this, patchRedirect, false, "9b0a26a7", argTypes, void.class);
                        if (proxyResult.isSupport) {
                            return;
                        }
                        ToastUtils.show("记得反馈给相关负责人");
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
        DYLogSdk.error(TAG, Log.getStackTraceString(e));
        DYLogSdk.error(TAG, e.getMessage());
    }

    public static void toast(String msg) {
        Class[] argTypes = new Class[]{String.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, null, patch$Redirect, true, "cc6f1516", argTypes, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        // Release builds return silently here, unlike the Throwable overload, which prints the
        // trace.
        if (!DYEnvConfig.debug) {
            return;
        }

        final Activity activity = DYActivityManager.getInstance().getTopActivity();
        // A new Throwable captures the caller's stack, so the message is shown together with where
        // it came from; only the trace is logged afterwards.
        Throwable e = new Throwable(msg);
        if (activity == null) {
            ToastUtils.show(Log.getStackTraceString(e), DYNewDebugException.TOAST_DURATION);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_debug_throwable, null);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(Log.getStackTraceString(e));
        tvMsg.setMovementMethod(new ScrollingMovementMethod());

        builder.setView(view)
                .setPositiveButton("是我操作有问题", new DialogInterface.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Class[] argTypes = new Class[]{DialogInterface.class, int.class};
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog,which}, this, patchRedirect, false, "4df87ffb", argTypes, void.class);
                        if (proxyResult.isSupport) {
                            return;
                        }
                        ToastUtils.show("记得反馈给相关负责人");
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
        DYLogSdk.error(TAG, Log.getStackTraceString(e));
    }


    /**
     * Like toast(String), but builds the dialog on the given context instead of the top activity;
     * a null context falls back to the toast.
     */
    public static void toast(Context context, String msg) {
        Class[] argTypes = new Class[]{Context.class, String.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, msg}, null, patch$Redirect, true, "508cb93b", argTypes, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        if (!DYEnvConfig.debug) {
            return;
        }

        Throwable e = new Throwable(msg);
        if (context == null) {
            ToastUtils.show(Log.getStackTraceString(e), DYNewDebugException.TOAST_DURATION);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_debug_throwable, null);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(Log.getStackTraceString(e));
        tvMsg.setMovementMethod(new ScrollingMovementMethod());

        builder.setView(view)
                .setPositiveButton("是我操作有问题", new DialogInterface.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Class[] argTypes = new Class[]{DialogInterface.class, int.class};
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog,which}, this, patchRedirect, false, "4cd33a56", argTypes, void.class);
                        if (proxyResult.isSupport) {
                            return;
                        }
                        ToastUtils.show("记得反馈给相关负责人");
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
        // Only the trace is logged; it already begins with the message.
        DYLogSdk.error(TAG, Log.getStackTraceString(e));
    }
}
