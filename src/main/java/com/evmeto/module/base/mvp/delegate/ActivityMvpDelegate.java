/*
 * Interface mirroring ten Activity lifecycle callbacks, each taking what the matching Activity
 * method receives.
 */
package com.evmeto.module.base.mvp.delegate;

import android.os.Bundle;

import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * The activity lifecycle as the MVP plumbing sees it (MvpActivity forwards each callback).
 */
public interface ActivityMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {
    /**
     * ActivityMvpDelegateImpl makes or reuses the presenter here, and its onDestroy detaches it.
     */
    void onCreate(Bundle savedInstanceState);

    void onContentChanged();

    void onPostCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void onDestroy();
}
