/*
 * A base DialogFragment that inflates its layout once and reuses it, creates a handler on demand,
 * and reports the page to PointManager when it becomes visible. createView inflates the layout on
 * the first call and then runs initView and onInitView. onActivityCreated then calls initData.
 * onResume and setUserVisibleHint(true) call onPageShow, which sets the page id from getPointName.
 * onDestroy clears the handler's queue. Each overridden or proxied method first asks PatchProxy;
 * when the result reports isSupport, that result is returned, or the method simply returns, and
 * the body below is skipped.
 */
package com.evmeto.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.sdk.dot.PointManager;

/**
 * 基类Fragment
 */

public abstract class SoraDialogFragment extends DialogFragment implements DYIMagicHandler {

    /**
     * Passed to every PatchProxy.proxy call in this class, together with a per-method key, the
     * arguments and their types.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Fragment名称
     */
    public final String tag = "ZC_" + getClass().getSimpleName();
    public boolean loaded;
    /**
     * 标记 fragment 的 View 是否显示给用户
     */
    public boolean userVisible = false;
    /**
     * Stays null until getMagicHandler first runs; onDestroy touches it only if it was created.
     */
    public DYMagicHandler magicHandler = null;
    /**
     * 缓存的View对象，防止多次实例化FragmentView
     */
    public View rootView;

    /**
     * 获取当前页面标题
     */
    private String getTitleSafe() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "84c07a61", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // TextUtils.isEmpty is true for null as well as "", so a null page name becomes "".
        // getPageName is called twice, so both calls need to return the same value.
        return TextUtils.isEmpty(getPageName()) ? "" : getPageName();
    }

    private void onPageShow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "414c0bb9", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // getPointName returns "" unless a subclass overrides it, so by default the page id set
        // here is empty.
        PointManager.getInstance().setPageId(getPointName());
    }

    private void onPageHide() {
    }

    /**
     * Fragment的页面点名称，重写此方法获取打点事件名称
     */
    public String getPointName() {
        return "";
    }

    /**
     * Fragment的页面名称
     */
    public abstract String getPageName();

    /**
     * Built on the first call from getActivity() and this object as the DYIMagicHandler callback.
     * The field is never reset, so every later call, including one after onDestroy, returns the
     * same instance.
     */
    public DYMagicHandler getMagicHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b142fcfe", new Class[0], DYMagicHandler.class);
        if (proxy.isSupport) {
            return (DYMagicHandler) proxy.result;
        }
        if (magicHandler == null) {
            magicHandler = DYMagicHandlerFactory.create(getActivity(), this);
        }
        return magicHandler;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 实例化View并关联相关
     *
     * @param viewId             Fragment的布局资源Id
     */
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int viewId) {
        // The first call inflates viewId, then runs initView(this, view) and then onInitView.
        // Later calls return the cached view and ignore viewId, so neither hook runs again. For
        // example, a second onCreateView after the view was torn down gets back the same view
        // object with its old state.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState, new Integer(viewId)}, this, patchRedirect, false, "cd736431", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class, Integer.TYPE}, View.class);
        if (proxy.isSupport) {
            return (View) proxy.result;
        }
        // A View can have only one parent, and re-adding a view that is still attached throws
        // IllegalStateException; that is why it is detached from its old parent first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // 先从原父布局移除，以便重新添加
                parent.removeView(rootView);
            }
        } else {
            // With attachToRoot false, container only supplies layout params, and the caller adds
            // the view itself.
            rootView = inflater.inflate(viewId, container, false);
            initView(getFragment(), rootView);
            onInitView();
        }
        return rootView;
    }

    public Fragment getFragment() {
        return this;
    }

    @Override
    public Context getContext() {
        // The host activity is returned instead of the framework's context; it is null when the
        // fragment is not attached.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "25d60479", new Class[0], Context.class);
        if (proxy.isSupport) {
            return (Context) proxy.result;
        }
        return getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "36933197", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Runs after super, so the activity exists. savedInstanceState is null on a first creation
        // and non-null when the fragment is restored.
        initData(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach, onCreate, onDetach, onStart and onStop do nothing beyond the proxy check and
        // the call to super.
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "392829c3", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "01b4e66e", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "12bf923b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        if (magicHandler != null) {
            // Runs after super.onDestroy and removes the handler's callbacks and messages with a
            // null token.
            magicHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cd573a52", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4ad72614", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onPause();
        // getUserVisibleHint defaults to true, so a fragment whose hint is never set reports on
        // every pause and resume. One set to false by a pager stays silent here.
        if (getUserVisibleHint()) {
            onPageHide();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5299623f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        if (getUserVisibleHint()) {
            onPageShow();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6b055105", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bc541f9e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onStop();
    }

    /**
     * 监听Fragment中是否对用户可见，即Fragment是否展示
     *
     * @param isVisibleToUser true：Fragment展示  false：Fragment隐藏
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b7153905", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // A show is reported on every true, even a repeated one. A hide is reported only for true
        // followed by false. For example, true, true, false, false gives show, show, hide,
        // nothing. userVisible is updated last, so the check sees the previous value.
        if (isVisibleToUser) {
            onPageShow();
        } else if (!isVisibleToUser && userVisible) {
            onPageHide();
        }
        userVisible = isVisibleToUser;
    }

    /**
     * Hook that runs right after initView, only when createView actually inflates.
     */
    public void onInitView() {
    }

    /**
     * 初始化参数
     */
    public void initArguments(Bundle savedInstanceState) {
    }

    /**
     * 初始化标记关联
     */
    public void initView(Fragment fragment, View v) {
    }

    /**
     * 初始化数据
     */
    public void initData(Bundle savedInstanceState) {
    }
}
