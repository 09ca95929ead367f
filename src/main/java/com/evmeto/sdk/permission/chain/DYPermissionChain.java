/*
 * Builds the three-task permission chain for one permission type and runs it from the head. The
 * constructor fetches the type's permissions and texts from PermissionConfigFactory and wraps them
 * in one PermissionInfo shared by every task. It then appends the granted check, the denied-tip
 * check and the tip-then-request task, in that order. start hands control to the first task, and
 * each task decides whether the next one runs.
 */
package com.evmeto.sdk.permission.chain;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.permission.callback.IDYSettingGuideDialogCallback;
import com.evmeto.sdk.permission.config.IPermissionInfoCreator;
import com.evmeto.sdk.permission.config.PermissionConfigFactory;
import com.evmeto.sdk.permission.config.PermissionInfo;

/**
 * Description runs the permission tasks of a permission type as a chain of responsibility
 */
public class DYPermissionChain {

    public static PatchRedirect patchRedirect;
    public IPermissionTask head;

    public DYPermissionChain(Context context,
                             int type,
                             IDYPermissionCallback callback,
                             boolean isRequired,
                             IDYSettingGuideDialogCallback settingGuideDialogCallback) {
        IPermissionInfoCreator creator = PermissionConfigFactory.createPermissionInfoCreator(type);
        // Unknown type: no tasks are added, head stays null, and start returns without calling
        // either callback.
        if (creator == null) {
            return;
        }
        PermissionInfo info = new PermissionInfo.Builder(context, type, callback)
                .setPermissions(creator.getPermissions())
                .setDescriptions(creator.getDeniedTips())
                .setTitles(creator.getPermissionTips())
                .setSettingGuideCallback(settingGuideDialogCallback)
                .setRequired(isRequired)
                .build();

        // Order matters: an already granted request must stop before any tip or request appears,
        // and the denied-tip check must run before the task that marks the tip as shown.
        addTask(new CheckPermissionGrantedTask(info));
        addTask(new CheckShowPermissionDeniedTipTask(info));
        addTask(new RequestPermissionWithTipTask(info));
    }

    public void addTask(IPermissionTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, "5bc6abed", new Class[]{IPermissionTask.class}, Void.TYPE).isSupport) {
            return;
        }
        // Appends at the tail by walking next links from head, so each added task should be a new
        // instance not already in the list.
        if (head == null) {
            head = task;
        } else {
            IPermissionTask p = head;
            while (p.getNext() != null) {
                p = p.getNext();
            }
            p.setNext(task);
        }
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "af4ce3ee", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (head != null) {
            head.start();
        }
    }
}
