/*
 * Base fragment that forwards each lifecycle callback to a lazily created FragmentMvpDelegate,
 * obtained through getTitleSafe, and adds visibility hooks on top. onFirstVisible fires once both
 * onActivityCreated and the first setUserVisibleHint(true) have called tryLazyLoad, in either
 * order. After that, setUserVisibleHint, onResume and onPause route visibility changes to
 * onVisible and onInvisible. These callbacks share the flags that drive this, and onDestroy resets
 * them. Each override returns early when PatchProxy.proxy reports isSupport.
 */
package com.evmeto.module.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.SoraFragment;
import com.evmeto.module.base.mvp.delegate.FragmentMvpDelegate;
import com.evmeto.module.base.mvp.delegate.FragmentMvpDelegateImpl;
import com.evmeto.module.base.mvp.delegate.MvpDelegateCallback;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>>  extends SoraFragment implements MvpDelegateCallback<V, P> {

    // 热修复补丁重定向
    public static PatchRedirect patch$Redirect;

    public P presenter;
    public FragmentMvpDelegate<V, P> mvpDelegate;

    /**
     * 创建Presenter
     */
    @Override
    @NonNull
    public abstract P requirePresenter();

    @Override
    @NonNull
    public P getPresenter() {
        return presenter;
    }

    @Override
    @NonNull
    public V getMvpView() {
        //noinspection unchecked
        return (V) this;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @NonNull
    public FragmentMvpDelegate<V, P> getTitleSafe() {
        // One delegate is built on first use and cached in mvpDelegate, and every lifecycle
        // forward below goes through this method.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "bead7331", new Class[0],
                FragmentMvpDelegate.class);
        if (result.isSupport) {
            return (FragmentMvpDelegate) result.result;
        }

        if (mvpDelegate == null) {
            mvpDelegate = new FragmentMvpDelegateImpl<>(this, this, true, true);
        }
        return mvpDelegate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patch$Redirect, false, "1dc8a9fd",
                new Class[]{Bundle.class}, void.class).isSupport) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        getTitleSafe().onActivityCreated(savedInstanceState);
        // This is one of the two tryLazyLoad calls needed before onFirstVisible; the other comes
        // from the first visible hint.
        tryLazyLoad();
    }

    @Override
    public void onAttach(Context activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patch$Redirect, false, "6eafbae0",
                new Class[]{Context.class}, void.class).isSupport) {
            return;
        }
        super.onAttach(activity);
        getTitleSafe().onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patch$Redirect, false, "c0bd44ba",
                new Class[]{Bundle.class}, void.class).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        getTitleSafe().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "8e17c00b", new Class[0], void.class).isSupport) {
            return;
        }
        super.onDestroy();
        // The flags go back to their initial values, so a reused instance runs the first-visible
        // and first-resume logic again.
        getTitleSafe().onDestroy();

        isViewPrepared = false;
        isDataLoaded = false;
        isFirstVisibleHint = true;
        isFirstInvisibleHint = true;
        isFirstResume = true;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "0b68b37c", new Class[0], void.class).isSupport) {
            return;
        }
        super.onDestroyView();
        getTitleSafe().onDestroyView();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "02e549a3", new Class[0], void.class).isSupport) {
            return;
        }
        super.onDetach();
        getTitleSafe().onDetach();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "8d3bd402", new Class[0], void.class).isSupport) {
            return;
        }
        super.onPause();
        getTitleSafe().onPause();
        // onInvisible runs on pause only if the fragment counts as user-visible;
        // getUserVisibleHint stays true unless setUserVisibleHint(false) was called.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "f833b316", new Class[0], void.class).isSupport) {
            return;
        }
        super.onResume();
        getTitleSafe().onResume();
        // The first resume is skipped because the lazy-load path covers the first display; from
        // the second resume on, a fragment still marked visible gets onVisible.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, patch$Redirect, false, "6fe503ae",
                new Class[]{Bundle.class}, void.class).isSupport) {
            return;
        }
        super.onSaveInstanceState(outState);
        getTitleSafe().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "e5a2f9e7", new Class[0], void.class).isSupport) {
            return;
        }
        super.onStart();
        getTitleSafe().onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "d75037a0", new Class[0], void.class).isSupport) {
            return;
        }
        super.onStop();
        getTitleSafe().onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patch$Redirect, false, "6269c601",
                new Class[]{View.class, Bundle.class}, void.class).isSupport) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        getTitleSafe().onViewCreated(view,savedInstanceState);
        // Runs at the end of every onViewCreated, including each time the view is recreated.
        onPageHide();
    }

    public void onPageHide() {
    }

    ////////////////////////////////////////////////////////////


    public boolean isViewPrepared; // 标识fragment视图已经初始化完毕
    public boolean isDataLoaded = false; // 标识已经触发过懒加载数据
    /**
     * The first setUserVisibleHint(true) sets this to false, so only that call goes to
     * tryLazyLoad.
     */
    public boolean isFirstVisibleHint = true;
    /**
     * The first setUserVisibleHint(false) clears this and goes to onFirstInvisible instead of
     * onInvisible.
     */
    public boolean isFirstInvisibleHint = true;
    public boolean isFirstResume = true;

    /**
     * 设置是否对用户可见时触发此方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, patch$Redirect,
                false, "67814d3c", new Class[]{boolean.class}, void.class).isSupport) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Example: hints true, false, true lead to tryLazyLoad, then onFirstInvisible, then
        // onVisible. A false hint that comes first does not use up the first visible one.
        if (isVisibleToUser) {
            if (isFirstVisibleHint) {
                isFirstVisibleHint = false;
                tryLazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (isFirstInvisibleHint) {
                isFirstInvisibleHint = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * Runs at most once per lazy-load cycle, from tryLazyLoad; a new cycle starts only after
     * onDestroy resets isDataLoaded.
     */
    public void onFirstVisible() {
    }

    public void onFirstInvisible() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * 懒加载: 第一次调用只标记就绪, 第二次调用且尚未加载时触发 onFirstVisible
     */
    public synchronized void tryLazyLoad() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "784bcc58", new Class[0], void.class).isSupport) {
            return;
        }
        // synchronized makes the check and the update of both flags one step against other calls
        // on this fragment. Once loaded, later calls only set isViewPrepared again and never fire
        // onFirstVisible again.
        if (isViewPrepared && !isDataLoaded) {
            isDataLoaded = true;
            onFirstVisible();
        } else {
            isViewPrepared = true;
        }
    }

    public void resetViewPrepared() {
        // After this, the next tryLazyLoad only marks ready again; it does not refire
        // onFirstVisible while isDataLoaded stays true.
        isViewPrepared = false;
    }


}
