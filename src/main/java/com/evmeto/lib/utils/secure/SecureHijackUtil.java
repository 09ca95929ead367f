/*
 * Schedules a one-shot check, five seconds after startHijackCheck, of which package owns the top
 * activity of the most recent running task. If it is not a fixed expected package, a warning
 * dialog is shown on the main thread. The pending check is held in the static
 * hijackCheckSubscription, which both methods share: start refuses to schedule a second check
 * while one is pending, and cancel unsubscribes and clears it.
 */
package com.evmeto.lib.utils.secure;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.orhanobut.logger.MasterLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SecureHijackUtil {
    public static PatchRedirect patchRedirect;
    /**
     * Non-null and still subscribed only while a check is pending. Null or unsubscribed means a
     * new check may be scheduled.
     */
    public static Subscription hijackCheckSubscription;

    /**
     * 对外方法
     */
    public static void startHijackCheck(final Context context) {
        PatchRedirect redirect = SecureHijackUtil.patchRedirect;
        if (!PatchProxy.proxy(new Object[]{context}, null, redirect, true, "401d27da", new Class[]{Context.class}, Void.TYPE).isSupport) {
            // Returns early while a previous check is pending, so repeated calls within five
            // seconds schedule only one check.
            if (!(hijackCheckSubscription == null || hijackCheckSubscription.isUnsubscribed())) {
                return;
            }
            MasterLog.info("SecureHijackUtil", "checkHijack");
            hijackCheckSubscription = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                public static PatchRedirect patchRedirect;

                public void call(Long l) {
                    if (!PatchProxy.proxy(new Object[]{l}, this, patchRedirect, false, "427f8664", new Class[]{Long.class}, Void.TYPE).isSupport) {
                        // getRunningTasks(1) asks only for the most recent task, and its
                        // topActivity package is compared to the expected name ignoring case.
                        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
                        if (runningTasks != null) {
                            String packageName = runningTasks.get(0).topActivity.getPackageName();
                            MasterLog.info("SecureHijackUtil", "checkHijack package = " + packageName);
                            if (!packageName.equalsIgnoreCase("com.evmeto.trendybox")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("警告");
                                builder.setPositiveButton("检测到窗口可能被劫持", null);
                                builder.show();
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                public static PatchRedirect patchRedirect;

                // Errors from the timer chain, or thrown while running the check, are logged here
                // instead of propagating.
                public void call(Throwable throwable) {
                    if (!PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "b1375342", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                        MasterLog.info("SecureHijackUtil", "警告弹窗出错啦~");
                    }
                }
            });
        }
    }

    /**
     * Setting the field to null after unsubscribing lets the next startHijackCheck schedule a
     * fresh check.
     */
    public static void cancelHijackCheck() {
        PatchRedirect redirect = SecureHijackUtil.patchRedirect;
        if (!PatchProxy.proxy(new Object[0], null, redirect, true, "19f36d04", new Class[0], Void.TYPE).isSupport) {
            MasterLog.info("SecureHijackUtil", "cancelHijack");
            if (hijackCheckSubscription != null) {
                hijackCheckSubscription.unsubscribe();
            }
            hijackCheckSubscription = null;
        }
    }
}
