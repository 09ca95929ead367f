package com.evmeto.module.base.mvp;

import androidx.annotation.UiThread;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * attachView and detachView are marked UiThread, so implementations expect main-thread calls.
 */
public interface MvpPresenter<V extends MvpView> {

    // 热修复补丁重定向
    PatchRedirect patch$Redirect = null;

    /**
     * Attach MvpView to MvpPresenter.
     */
    @UiThread
    void attachView(V mvpView);

    /**
     * Detach MvpView from MvpPresenter.
     */
    @UiThread
    void detachView(boolean retainInstance);

}
