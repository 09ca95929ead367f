/*
 * Declares one method for each fragment lifecycle callback, each taking the same arguments as
 * Fragment's own method. V and P tie an implementation to one view type and the presenter for that
 * view. The methods are listed in the order Android calls them, from attach to detach.
 */
package com.evmeto.module.base.mvp.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * The fragment lifecycle as the MVP plumbing sees it (MvpFragment forwards each callback).
 */
public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {
    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();
}
