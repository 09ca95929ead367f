/*
 * Turns WebView SSL errors into a single user prompt. The first error opens a dialog that asks
 * whether to keep loading despite the certificate error, and later errors queue while it is open.
 * The user's answer is applied to the first handler and then to every queued one. dialogEnabled is
 * static and affects all instances, while dialogShowing and pendingHandlers belong to each helper.
 */
package com.evmeto.lib.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.lib.ui.dialog.CMDialog;

public class SslErrorDialogHelper {

    public static PatchRedirect patchRedirect;

    /**
     * When false, every SSL error is cancelled without a prompt.
     */
    public static boolean dialogEnabled = true;
    /**
     * True from dialog.show until the user answers; while it is true, new handlers are queued.
     */
    public boolean dialogShowing = false;
    public boolean proceedChoice = false;
    /**
     * Handlers waiting for the open dialog's answer; null when none are waiting.
     */
    public List<SslErrorHandler> pendingHandlers;

    public static void setDialogEnabled(boolean newDialogEnabled) {
        dialogEnabled = newDialogEnabled;
    }

    /**
     * The dialog needs the view's context to be a live Activity. A non-Activity context, or a
     * finishing or destroyed Activity, gets the handler cancelled at once. Example: three errors
     * in a row show one dialog, and pressing continue proceeds all three.
     */
    public void onReceivedSslError(WebView view,
                                   final SslErrorHandler handler,
                                   SslError sslError) {
        if (PatchProxy.proxy(new Object[]{view, handler, sslError}, this, patchRedirect, false, "9f33a157",
                new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, void.class).isSupport) {
            return;
        }
        if (dialogEnabled) {
            if (dialogShowing) {
                if (pendingHandlers == null) {
                    pendingHandlers = new ArrayList<>();
                }
                pendingHandlers.add(handler);
                return;
            }
            Context context = view.getContext();
            if (!(context instanceof Activity)) {
                handler.cancel();
                return;
            }
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                handler.cancel();
                return;
            }

            if (dialogShowing) {
                if (pendingHandlers == null) {
                    pendingHandlers = new ArrayList<>();
                }
                pendingHandlers.add(handler);
                return;
            }

            dialogShowing = true;

            CMDialog dialog = new CMDialog.Builder(context)
                    .setContent("当前站点证书错误，网络可能被劫持，是否继续加载？")
                    .setRightButton("继续", new CMDialog.CMOnClickListener() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public boolean onClick(View v) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "75bf2615",
                                    new Class[]{View.class}, boolean.class);
                            if (result.isSupport) {
                                return (Boolean) result.result;
                            }
                            // Proceeds this error, then settles the queued handlers the same way.
                            handler.proceed();
                            setProceedChoice(SslErrorDialogHelper.this, true);
                            return false;
                        }
                    }).setLeftButton("取消", new CMDialog.CMOnClickListener() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public boolean onClick(View v) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "81d6d297",
                                    new Class[]{View.class}, boolean.class);
                            if (result.isSupport) {
                                return (Boolean) result.result;
                            }
                            handler.cancel();
                            setProceedChoice(SslErrorDialogHelper.this, false);
                            return false;
                        }
                    }).build();
            // A touch outside cannot close the dialog, so only the buttons or a cancel of the
            // dialog answer it.
            dialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog, for example with back, counts as a refusal for this handler
            // and all queued ones.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    handler.cancel();
                    setProceedChoice(SslErrorDialogHelper.this, false);
                }
            });
            dialog.show();
        } else {
            handler.cancel();
        }

    }

    /**
     * Static entry point used by the dialog listeners; it passes the answer on to that helper's
     * queue.
     */
    public static void setProceedChoice(SslErrorDialogHelper helper, boolean proceedChoice) {
        if (PatchProxy.proxy(new Object[]{helper, Byte.valueOf(proceedChoice ? (byte) 1 : (byte) 0)}, null, patchRedirect, true,
                "6edfe586", new Class[]{SslErrorDialogHelper.class, boolean.class}, void.class).isSupport) {
            return;
        }
        helper.resolvePendingHandlers(proceedChoice);
    }

    /**
     * Clears dialogShowing before draining, so the next error after this opens a new dialog. Every
     * queued handler gets the same answer, then the list is dropped.
     */
    private void resolvePendingHandlers(boolean proceedChoice) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(proceedChoice ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                "ab71f4ba", new Class[]{boolean.class}, void.class).isSupport) {
            return;
        }
        this.proceedChoice = proceedChoice;
        dialogShowing = false;
        if (pendingHandlers == null) {
            return;
        }

        for (SslErrorHandler handler : pendingHandlers) {
            if (proceedChoice) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        }
        pendingHandlers.clear();
        pendingHandlers = null;
    }
}
