/*
 * Base fragment that inflates its view from getLayoutId, runs setupView and then initView on the
 * new view, and reports visibility changes once a view exists. onCreateView is final, so
 * subclasses shape the view only through those hooks. isViewCreated gates setUserVisibleHint, so
 * onVisibilityChanged is not called from there before the view is inflated. onDestroyView clears
 * that flag and ends the held subscription.
 */
package com.evmeto.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import rx.Subscription;

/**
 * Fragment基类 <br>
 * 1. 子类返回了layoutId,就可以不需要再去调用onCreateView了 <br>
 * 2. 重写{@link #setupView(View)}设置可以做一些初始化view和属性的操作  <br>
 * 3. 重写{@link #initView()}可以在super之前和之后写方法.  <br>
 *
 */
public abstract class BindFragment extends Fragment {

    public static PatchRedirect patchRedirect;

    /**
     * 是否ViewCreated好了
     */
    public boolean isViewCreated = false;
    public Subscription subscription;

    /**
     * 可见状态切换的时间
     */
    public long lastVisibleTime;

    public abstract int getLayoutId();

    @Nullable
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // When PatchProxy reports isSupport, its result replaces the whole body; every method here
        // starts with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container}, this, patchRedirect, false, "a0dada8c", new Class[]{LayoutInflater.class, ViewGroup.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        View view;
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the returned view itself.
        view = inflater.inflate(getLayoutId(), container, false);
        setupView(view);
        initView();
        return view;
    }


    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "efeb07ec", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        View view = createView(inflater, container);
        // The flag is set before the dispatch so that later hints are forwarded. The current hint
        // is sent once here to cover any hint that was set before the view existed.
        isViewCreated = true;
        onVisibilityChanged(getUserVisibleHint());
        return view;
    }

    /**
     * 设置视图
     *
     * @param rootView 根视图
     */
    public void setupView(View rootView) {

    }

    public abstract void initView();

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c36c07b8", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroyView();
        // Only an active subscription is ended; a null or already ended one is left alone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        isViewCreated = false;
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b42184f8", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetach();
    }

    /**
     * 为onVisibilityChanged分发下事件,
     * 但是要注意要在onViewCreated之后才能调用
     *
     * @param isVisibleToUser 是否是可见的
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "930a3406", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onCreateView are dropped here, and onCreateView replays the
        // stored hint instead.
        if (isViewCreated)
            onVisibilityChanged(isVisibleToUser);
    }

    /**
     * 外部继续setUserHintVisible的时候也会调用这个方法
     *
     * @param visible isVisibleToUser
     */
    public void onVisibilityChanged(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "8e2139f7", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The time is stamped on every change, both to visible and to hidden.
        lastVisibleTime = System.currentTimeMillis();
    }
}
