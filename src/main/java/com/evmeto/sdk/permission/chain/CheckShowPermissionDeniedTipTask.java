/*
 * Second link of the permission chain. If the cache says the tip for the current permission was
 * already shown, it treats the permission as denied and ends the chain; otherwise it passes
 * control on to the next task. On denial it either reports onPermissionDenied directly or, for an
 * Activity with denied-tip text, shows a go-to-settings prompt. That prompt is the tip activity
 * when the request is required and a dialog otherwise. Its buttons report to the setting-guide
 * callback rather than the permission callback, and only the settings button opens the settings
 * page.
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
import com.evmeto.sdk.permission.callback.IDYSettingGuideDialogCallback;
import com.evmeto.sdk.permission.config.PermissionInfo;
import com.evmeto.sdk.permission.ui.PermissionTipDialog;
import com.evmeto.sdk.permission.ui.PermissionTipDialogActivity;
import com.evmeto.sdk.permission.util.DYPermissionUtil;

/**
 * Description check whether need to show permission denied tip dialog
 */
public class CheckShowPermissionDeniedTipTask extends BasePermissionTask {

    public static PatchRedirect patchRedirect;

    public CheckShowPermissionDeniedTipTask(PermissionInfo info) {
        super(info);
    }

    @Override
    public boolean handle(PermissionInfo info) {
        // A supported proxy result replaces the body and decides whether the chain stops.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "f2eff8da", new Class[]{PermissionInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        // RequestPermissionWithTipTask sets this mark before it asks, so a later run for the same
        // permission ends here while the cache still holds the mark, even if the user only refused
        // the earlier tip.
        if (DYPermissionCache.isTipsShown(info.getPermission())) {
            // denied
            handleDenied(info);
            return true;
        }
        // Not yet tipped: returning false lets BasePermissionTask.start move on to the request
        // task.
        return false;
    }

    private void handleDenied(PermissionInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "4e46d2eb", new Class[]{PermissionInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        // Without denied-tip text there is nothing to show, so the denial is reported at once.
        String[] descriptions = info.getDescriptions();
        if (descriptions == null || descriptions.length == 0) {
            IDYPermissionCallback permissionCallback = info.getCallback();
            if (permissionCallback != null) {
                permissionCallback.onPermissionDenied();
            }
            return;
        }
        Context context = info.getContext();
        // A dialog needs an Activity window, and the main-thread hop below needs
        // Activity.runOnUiThread, so any other context just gets the denial.
        if (!(context instanceof Activity)) {
            IDYPermissionCallback callback = info.getCallback();
            if (callback != null) {
                callback.onPermissionDenied();
            }
            return;
        }
        // Required requests use the separate tip activity; optional ones use a dialog over the
        // current Activity.
        if (info.isRequired()) {
            showTipActivity(info, context);
        } else {
            // Dialogs must be built and shown on the main thread, so calls from other threads are
            // posted to the Activity's UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showDialog(info, context);
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9d34d2dd", new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        // The dialog is only created when the posted task runs, using the captured
                        // info and context.
                        showDialog(info, context);
                    }
                });
            }
        }
    }

    private void showTipActivity(PermissionInfo info, Context context) {
        if (PatchProxy.proxy(new Object[]{info, context}, this, patchRedirect, false, "2af1104e", new Class[]{PermissionInfo.class, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Uses the same texts and listeners as showDialog, with info.getDescription() as the body
        // rather than the whole descriptions array.
        PermissionTipDialogActivity.show(context,
                DYResUtils.getString(R.string.sdk_permission_str_title_tip),
                info.getDescription(),
                DYResUtils.getString(R.string.sdk_permission_str_cancel),
                DYResUtils.getString(R.string.sdk_permission_str_goto_setting_page),
                createCancelListener(info),
                createSettingListener(info));
    }

    private void showDialog(PermissionInfo info, Context context) {
        if (PatchProxy.proxy(new Object[]{info, context}, this, patchRedirect, false, "c32f7a1f", new Class[]{PermissionInfo.class, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // The left button cancels and the right one goes to settings; both listeners are built for
        // this call and hold info.
        final Dialog dialog = new PermissionTipDialog.Builder(context)
                .setTitle(DYResUtils.getString(R.string.sdk_permission_str_title_tip))
                .setContent(info.getDescription())
                .setLeftButton(DYResUtils.getString(R.string.sdk_permission_str_cancel), createCancelListener(info))
                .setRightButton(DYResUtils.getString(R.string.sdk_permission_str_goto_setting_page), createSettingListener(info)).build();
        // Back-key dismissal skips the buttons, so this listener makes sure the setting-guide
        // callback still hears onCancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "f18f47a2", new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
                    return;
                }
                IDYSettingGuideDialogCallback settingGuideCallback = info.getSettingGuideCallback();
                if (settingGuideCallback != null) {
                    settingGuideCallback.onCancel();
                }
            }
        });
        // An outside tap cannot cancel the dialog, while the back key still fires the cancel
        // listener above.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shared by the dialog and the tip activity. Tapping cancel only calls onCancel on the
     * setting-guide callback; the permission callback is not told.
     */
    private View.OnClickListener createCancelListener(final PermissionInfo info) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "edc6c10a", new Class[]{PermissionInfo.class}, View.OnClickListener.class);
        if (proxyResult.isSupport) {
            return (View.OnClickListener) proxyResult.result;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "f09524ed", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                IDYSettingGuideDialogCallback settingGuideCallback = info.getSettingGuideCallback();
                if (settingGuideCallback != null) {
                    settingGuideCallback.onCancel();
                }
            }
        };
    }

    /**
     * Opens the settings page first, then reports onConfirm; no permission result is reported from
     * here.
     */
    private View.OnClickListener createSettingListener(final PermissionInfo info) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "8cda4a6b", new Class[]{PermissionInfo.class}, View.OnClickListener.class);
        if (proxyResult.isSupport) {
            return (View.OnClickListener) proxyResult.result;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "ecc1037b", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                DYPermissionUtil.openSettingPage(info.getContext());
                IDYSettingGuideDialogCallback settingGuideCallback = info.getSettingGuideCallback();
                if (settingGuideCallback != null) {
                    settingGuideCallback.onConfirm();
                }
            }
        };
    }
}
