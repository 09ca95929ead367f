/*
 * Last link of the permission chain. It marks the current permission as tipped in
 * DYPermissionCache, then either asks the user through a tip before requesting or requests
 * straight away. With an Activity context and guidance disabled, a rationale tip is shown: a tip
 * activity when the request is required, a dialog otherwise. Allow hands the request to
 * DYPermissionRequestFactory, while refuse or a back-key cancel reports onPermissionDenied.
 * Without an Activity, or with guidance enabled, the request is made directly.
 */
package com.evmeto.sdk.permission.chain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.sdk.permission.R;
import com.evmeto.sdk.permission.cache.DYPermissionCache;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.permission.chain.request.DYPermissionRequestFactory;
import com.evmeto.sdk.permission.config.PermissionInfo;
import com.evmeto.sdk.permission.ui.PermissionTipDialog;
import com.evmeto.sdk.permission.ui.PermissionTipDialogActivity;

/**
 * Description Request permission after showing tip dialog
 */
public class RequestPermissionWithTipTask extends BasePermissionTask {

    public static PatchRedirect patchRedirect;

    public RequestPermissionWithTipTask(PermissionInfo info) {
        super(info);
    }

    @Override
    public boolean handle(final PermissionInfo info) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "34811b9f", new Class[]{PermissionInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        // The mark is set before the user answers, so even a refusal counts, and a later chain run
        // stops in CheckShowPermissionDeniedTipTask.
        DYPermissionCache.markTipsShown(info.getPermission());
        final Context context = info.getContext();
        // A tip is shown only when both hold: a non-Activity context cannot host it, and with
        // guidance enabled the tip is skipped.
        if (context instanceof Activity && (!info.isGuideEnabled())) {
            if (info.isRequired()) {
                showTipActivity(info, context);
            } else {
                // Same main-thread rule as the denied-tip dialog: calls from other threads are
                // posted with runOnUiThread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    showDialog(info, context);
                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2e5b059a", new Class[0], Void.TYPE).isSupport) {
                                return;
                            }
                            showDialog(info, context);
                        }
                    });
                }
            }
            // The chain stops here, and the outcome arrives later through the button listeners.
            return true;
        }
        requestPermission(info);
        // The body returns true on both paths, so no task placed after this one runs.
        return true;
    }

    private void showDialog(final PermissionInfo info, Context context) {
        if (PatchProxy.proxy(new Object[]{info, context}, this, patchRedirect, false, "ec7e568d", new Class[]{PermissionInfo.class, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Shows info.getTitle() as the body, with refuse as the left button and allow as the
        // right.
        Dialog dialog = new PermissionTipDialog.Builder(context)
                .setTitle(DYResUtils.getString(R.string.sdk_permission_str_title))
                .setContent(info.getTitle())
                .setLeftButton(DYResUtils.getString(R.string.sdk_permission_str_refuse), createRefuseListener(info))
                .setRightButton(DYResUtils.getString(R.string.sdk_permission_str_allow), createAllowListener(info)).build();
        // Outside taps cannot cancel the dialog; the back key still cancels, and the listener
        // below reports that as a denial.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "0e0bdd47", new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
                    return;
                }
                notifyDenied(info);
            }
        });
        dialog.show();
    }

    private void showTipActivity(final PermissionInfo info, Context context) {
        if (PatchProxy.proxy(new Object[]{info, context}, this, patchRedirect, false, "b1e2199e", new Class[]{PermissionInfo.class, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        PermissionTipDialogActivity.show(context,
                DYResUtils.getString(R.string.sdk_permission_str_title),
                info.getTitle(),
                DYResUtils.getString(R.string.sdk_permission_str_refuse),
                DYResUtils.getString(R.string.sdk_permission_str_allow),
                createRefuseListener(info), createAllowListener(info));
    }

    /**
     * Refuse only reports the denial; no request is made.
     */
    private View.OnClickListener createRefuseListener(final PermissionInfo info) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "fad325ed", new Class[]{PermissionInfo.class}, View.OnClickListener.class);
        if (proxyResult.isSupport) {
            return (View.OnClickListener) proxyResult.result;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "be02af59", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                notifyDenied(info);
            }
        };
    }

    /**
     * Allow runs the same request path that handle uses when no tip is shown.
     */
    private View.OnClickListener createAllowListener(final PermissionInfo info) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "35b0b718", new Class[]{PermissionInfo.class}, View.OnClickListener.class);
        if (proxyResult.isSupport) {
            return (View.OnClickListener) proxyResult.result;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "8ebfccd6", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                requestPermission(info);
            }
        };
    }

    /**
     * Reports the denial, skipping a null callback, for both the refuse button and the dialog
     * cancel.
     */
    private void notifyDenied(PermissionInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "85726cd0", new Class[]{PermissionInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        IDYPermissionCallback permissionCallback = info.getCallback();
        if (permissionCallback != null) {
            permissionCallback.onPermissionDenied();
        }
    }

    /**
     * DYPermissionRequestFactory picks a request implementation from info, and that implementation
     * then performs the request with the same info.
     */
    private void requestPermission(PermissionInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "472051ca", new Class[]{PermissionInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        DYPermissionRequestFactory.createRequest(info).request(info);
    }
}
