/*
 * Implements the activity delegate with only two working hooks. onCreate gets the presenter from
 * the callback, creating and storing one when none exists, then attaches the callback's view.
 * onDestroy detaches it, asking the presenter to keep itself only during a configuration change
 * and only when keeping is enabled. The other callbacks do nothing.
 */
package com.evmeto.module.base.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;

import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * Creates the activity's presenter when the activity is created and attaches the view to it;
 * detaches it when the activity is destroyed (keeping it for a configuration change when asked).
 */
public class ActivityMvpDelegateImpl<V extends MvpView, P extends MvpPresenter<V>> implements ActivityMvpDelegate<V, P> {
    public final Activity activity;
    public final MvpDelegateCallback<V, P> callback;
    public final boolean keepPresenterInstance;

    public ActivityMvpDelegateImpl(Activity activity, MvpDelegateCallback<V, P> callback, boolean keepPresenterInstance) {
        this.activity = activity;
        this.callback = callback;
        this.keepPresenterInstance = keepPresenterInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        P presenter = callback.getPresenter();
        // A presenter the callback still holds, such as one kept across a rotation, is reattached
        // rather than replaced.
        if (presenter == null) {
            presenter = callback.requirePresenter();
            callback.setPresenter(presenter);
        }
        presenter.attachView(callback.getMvpView());
    }

    @Override
    public void onDestroy() {
        P presenter = callback.getPresenter();
        if (presenter != null) {
            // With keepPresenterInstance true, a rotation passes true and finishing the activity
            // passes false. With it false, this always passes false.
            presenter.detachView(keepPresenterInstance && activity.isChangingConfigurations());
        }
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStop() {
    }
}
