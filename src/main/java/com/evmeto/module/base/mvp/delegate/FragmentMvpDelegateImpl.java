/*
 * Ties the presenter to the fragment's view rather than to the fragment. onViewCreated gets or
 * creates the presenter through the callback and attaches the view, and onDestroyView detaches it
 * with a retain flag. The flag needs keepPresenterInstance and one of two things: a configuration
 * change of the host activity, or keepPresenterOnBackstack with a fragment that is not being
 * removed. All other callbacks do nothing.
 */
package com.evmeto.module.base.mvp.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * Creates the fragment's presenter and attaches the view once the fragment's view exists;
 * detaches it when the view goes (keeping the presenter while the fragment is kept).
 */
public class FragmentMvpDelegateImpl<V extends MvpView, P extends MvpPresenter<V>> implements FragmentMvpDelegate<V, P> {
    public final Fragment fragment;
    public final MvpDelegateCallback<V, P> callback;
    public final boolean keepPresenterInstance;
    public final boolean keepPresenterOnBackstack;

    public FragmentMvpDelegateImpl(Fragment fragment, MvpDelegateCallback<V, P> callback, boolean keepPresenterInstance,
                                   boolean keepPresenterOnBackstack) {
        this.fragment = fragment;
        this.callback = callback;
        this.keepPresenterInstance = keepPresenterInstance;
        this.keepPresenterOnBackstack = keepPresenterOnBackstack;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        P presenter = callback.getPresenter();
        // A presenter kept from an earlier view of the same fragment is reattached instead of
        // rebuilt.
        if (presenter == null) {
            presenter = callback.requirePresenter();
            callback.setPresenter(presenter);
        }
        presenter.attachView(callback.getMvpView());
    }

    @Override
    public void onDestroyView() {
        P presenter = callback.getPresenter();
        if (presenter != null) {
            // && binds tighter than ||, so this reads keepInstance && (configChange ||
            // (onBackstack && !removing)). For example, keepInstance true, no rotation,
            // onBackstack true and not removing gives true, while removing gives false. A fragment
            // without an activity counts as no configuration change.
            boolean retain = keepPresenterInstance && (fragment.getActivity() != null && fragment.getActivity().isChangingConfigurations()
                    || keepPresenterOnBackstack && !fragment.isRemoving());
            presenter.detachView(retain);
        }
    }

    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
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

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDetach() {
    }
}
