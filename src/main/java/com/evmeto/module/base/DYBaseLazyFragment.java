/*
 * Fragment base that holds back work in onLazyLoad until the fragment has both had its activity
 * created and been marked visible. After that, later resumes, pauses and visibility hints map to
 * onVisible and onInvisible, and the first hidden hint maps to onFirstInvisible. The created and
 * loaded3 flags decide when the load runs.
 */
package com.evmeto.module.base;

import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class DYBaseLazyFragment extends SoraFragment {

    public static PatchRedirect patchRedirect52;

    public boolean created;

    public boolean loaded3 = false;
    //第一次onResume标记
    public boolean firstResume = true;
    //第一次可见标记
    public boolean firstVisible = true;
    //第一次不可见标记
    public boolean firstInvisible = true;

    /**
     * Example: onActivityCreated sets created. When the first visible hint arrives later, created
     * is true and loaded3 is false, so loaded3 becomes true and onLazyLoad runs; the reverse order
     * works the same way. Once loaded3 is true, every call only sets created, so onLazyLoad runs
     * at most once.
     */
    public synchronized void getTitleSafe() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect52, false, "10678f2e", new Class[0], Void.TYPE).isSupport) return;
        if (this.created && !this.loaded3) {
            this.loaded3 = true;
            onLazyLoad();
        } else {
            this.created = true;
        }
    }

    public boolean onPageHide() {
        // True once onLazyLoad has been started.
        return this.loaded3;
    }

    public boolean isFirstVisible() {
        return firstVisible;
    }

    public void resetCreated() {
        // Once loaded3 is true, clearing created does not rearm onLazyLoad. Before that, it makes
        // the gate wait for two more calls.
        this.created = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect52, false, "ab5ce6c4", new Class[]{Bundle.class}, Void.TYPE).isSupport) return;
        super.onActivityCreated(savedInstanceState);
        getTitleSafe();
    }

    /**
     * Fragment生命周期
     * 依附的Activity Instant将要销毁时，onInvisible();
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect52, false, "df3c9e15", new Class[0], Void.TYPE).isSupport) return;
        super.onPause();
        // Hiding is reported only for a fragment whose hint is visible.
        if (getUserVisibleHint())
            onInvisible();
    }

    /**
     * Fragment生命周期
     * 依附的Activity Instant首次创建或已存在时，都需要触发（注意屏幕旋转）
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect52, false, "ae817e62", new Class[0], Void.TYPE).isSupport) return;
        super.onResume();
        // Skipped once, because the first show is handled by the first visible hint.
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
        if (PatchProxy.proxy(new Object[]{isVisibleToUser ? (byte) 1 : (byte) 0}, this, patchRedirect52, false, "8fea1479", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) return;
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


    public void onLazyLoad() {
    }


    public void onInvisible() {
    }


    public void onVisible() {
    }
}
