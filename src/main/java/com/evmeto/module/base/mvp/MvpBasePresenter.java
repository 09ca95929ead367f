/*
 * Presenter base that holds its view only through a WeakReference, so the presenter does not keep
 * the view from being garbage collected. attachView replaces the reference and detachView clears
 * it. getView and isViewAttached read the reference back and give null or false once the view is
 * detached or collected.
 */
package com.evmeto.module.base.mvp;

import androidx.annotation.UiThread;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.ref.WeakReference;

public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    // 热修复补丁重定向
    public static PatchRedirect patch$Redirect;

    public WeakReference<V> viewRef;

    @UiThread
    @Override
    public void attachView(V view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patch$Redirect, false, "d73e16f1", new Class[]{MvpView.class},
                void.class).isSupport) {
            return;
        }
        // A second attach just replaces the earlier reference without clearing it.
        viewRef = new WeakReference<V>(view);
    }

    @UiThread
    public V getView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "64c8c32a", new Class[0],
                MvpView.class);
        if (result.isSupport) {
            return (V) result.result;
        }
        // Can be null even while attached, if the view has been collected, so check the result or
        // call isViewAttached first.
        return viewRef == null ? null : viewRef.get();
    }

    @UiThread
    public boolean isViewAttached() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "82010965", new Class[0],
                boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return viewRef != null && viewRef.get() != null;
    }

    @UiThread
    @Override
    public void detachView(boolean retainInstance) {
        if (PatchProxy.proxy(new Object[]{new Byte(retainInstance ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false,
                "31fc8536", new Class[]{boolean.class}, void.class).isSupport) {
            return;
        }
        // retainInstance is ignored here: the reference is cleared and dropped either way.
        if (null != viewRef) {
            viewRef.clear();
            viewRef = null;
        }
    }

}
