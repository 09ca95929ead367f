/*
 * Dialog fragment that turns lifecycle events and visibility hints into first-visible, visible,
 * first-invisible and invisible callbacks for subclasses. onFirstVisible fires through a two-call
 * gate in getTitleSafe, fed by onActivityCreated and the first visible hint; onCreateDialog sets
 * that hint itself. After the first show, onResume and later visible hints call onVisible, while
 * onPause and later hidden hints call onInvisible.
 */
package com.evmeto.module.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYBaseLazyDialogFragment extends SoraDialogFragment {

    public static PatchRedirect patchRedirect51;

    public final static String TAG = DYBaseLazyDialogFragment.class.getSimpleName();

    public boolean loaded2 = false;

    public boolean created;
    //第一次onResume标记
    public boolean firstResume = true;
    //第一次可见标记
    public boolean firstVisible = true;
    //第一次不可见标记
    public boolean firstInvisible = true;

    /**
     * Two-call gate: the first call only sets created, and the second fires onFirstVisible and
     * sets loaded2. Any call after that only sets created again, so onFirstVisible runs at most
     * once. The method is synchronized so two callers cannot both pass the check.
     */
    public synchronized void getTitleSafe() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect51, false, "8b7f8361", new Class[0], Void.TYPE).isSupport) return;
        if (this.created && !this.loaded2) {
            this.loaded2 = true;
            onFirstVisible();
        } else {
            this.created = true;
        }
    }

    public boolean onPageHide() {
        // Stays true until the first setUserVisibleHint(true).
        return this.firstVisible;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect51, false, "87f12943", new Class[]{Bundle.class}, Void.TYPE).isSupport) return;
        super.onActivityCreated(savedInstanceState);
        getTitleSafe();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect51, false, "c6251310", new Class[]{Bundle.class}, Dialog.class);
        if (proxy.isSupport) {
            return (Dialog) proxy.result;
        }
        // Marking the fragment visible here supplies one of the two calls getTitleSafe needs;
        // onActivityCreated supplies the other.
        setUserVisibleHint(true);
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Fragment生命周期
     * 依附的Activity Instant将要销毁时，onInvisible();
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect51, false, "d86efeef", new Class[0], Void.TYPE).isSupport) return;
        super.onPause();
        // Only a fragment whose hint is visible reports hiding on pause; one whose hint is false
        // gets no callback.
        if (getUserVisibleHint())
            onInvisible();
    }

    /**
     * Fragment生命周期
     * 依附的Activity Instant首次创建或已存在时，都需要触发（注意屏幕旋转）
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect51, false, "1816eec5", new Class[0], Void.TYPE).isSupport) return;
        super.onResume();
        // The first resume is skipped because the first visible hint already covers the first
        // show; only later resumes call onVisible.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{isVisibleToUser ? (byte) 1 : (byte) 0}, this, patchRedirect51, false, "6f1e1090", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) return;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                getTitleSafe();
            } else {
                onVisible();
            }
        } else {
            if (firstInvisible) {
                firstInvisible = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * 页面名称
     */
    @Override
    public String getPageName() {
        return "";
    }


    public void onFirstInvisible() {
    }


    public void onFirstVisible() {
    }


    public void onInvisible() {
    }


    public void onVisible() {
    }
}
