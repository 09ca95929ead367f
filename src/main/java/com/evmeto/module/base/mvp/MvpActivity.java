/*
 * Base activity that ties an MVP presenter to the Android lifecycle: each lifecycle callback calls
 * super, then the same method on one lazily created ActivityMvpDelegate. onCreate sets up in this
 * order: content view, initViews, the delegate's onCreate, initData, initListeners. The activity
 * itself is the MVP view, and only setPresenter writes the presenter field. Each override first
 * calls PatchProxy.proxy; when the result reports isSupport, it returns at once, or returns the
 * proxy's result, and skips its own body.
 */
package com.evmeto.module.base.mvp;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.mvp.delegate.ActivityMvpDelegate;
import com.evmeto.module.base.mvp.delegate.ActivityMvpDelegateImpl;
import com.evmeto.module.base.mvp.delegate.MvpDelegateCallback;

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends SoraActivity implements MvpDelegateCallback<V,P> {

    // 热修复补丁重定向
    public static PatchRedirect patch$Redirect;

    public P presenter;
    public ActivityMvpDelegate mvpDelegate;

    /**
     * 创建Presenter
     */
    @Override
    @NonNull
    public abstract P requirePresenter();

    @Override
    @NonNull
    public P getPresenter() {
        // Returns what setPresenter last stored, so this is null until setPresenter has run.
        return presenter;
    }

    /**
     * The cast erases to MvpView, so an activity that does not implement MvpView throws
     * ClassCastException here; one that implements MvpView but not V fails later, where the caller
     * uses the result as V.
     */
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
    public ActivityMvpDelegate<V, P> getMvpDelegate() {
        // If the proxy does not supply a delegate, one is built on first use and cached, so every
        // lifecycle forward reaches the same instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "05837658", new Class[0],
                ActivityMvpDelegate.class);
        if (result.isSupport) {
            return (ActivityMvpDelegate) result.result;
        }
        if (mvpDelegate == null) {
            mvpDelegate = new ActivityMvpDelegateImpl<>(this, this, true);
        }
        return mvpDelegate;
    }


    /**
     * The framework calls this whenever setContentView runs, so with a nonzero applyDarkStyle it
     * fires inside onCreate and creates the delegate before the delegate's own onCreate.
     */
    @Override
    public void onContentChanged() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "761c79e8", new Class[0], void.class).isSupport) {
            return;
        }
        super.onContentChanged();
        getMvpDelegate().onContentChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patch$Redirect, false, "7fad9e70",
                new Class[]{Bundle.class}, void.class).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // A return of 0 skips setContentView and leaves the subclass to set its content, for
        // example in initViews. Any other value is passed as a layout resource id. applyDarkStyle
        // is called twice, so it should return the same value both times.
        if(applyDarkStyle()!=0){
            setContentView(applyDarkStyle());
        }
        // Views are set up before the delegate's onCreate, data and listeners after it, so
        // initData and initListeners can rely on what the delegate prepares there.
        initViews();
        getMvpDelegate().onCreate(savedInstanceState);
        initData();
        initListeners();
    }

    public void initViews() {
    }

    public abstract int applyDarkStyle();
    public abstract void initData();
    public abstract void initListeners();

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "43f568a8", new Class[0], void.class).isSupport) {
            return;
        }
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "8ef58f50", new Class[0], void.class).isSupport) {
            return;
        }
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patch$Redirect, false, "c96b09dd",
                new Class[]{Bundle.class}, void.class).isSupport) {
            return;
        }
        super.onPostCreate(savedInstanceState);
        getMvpDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "6516b7b6", new Class[0], void.class).isSupport) {
            return;
        }
        super.onRestart();
        getMvpDelegate().onRestart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "9e694700", new Class[0], void.class).isSupport) {
            return;
        }
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, patch$Redirect, false, "87388119",
                new Class[]{Bundle.class}, void.class).isSupport) {
            return;
        }
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "c23e098d", new Class[0], void.class).isSupport) {
            return;
        }
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "98b77ca0", new Class[0], void.class).isSupport) {
            return;
        }
        super.onStop();
        getMvpDelegate().onStop();
    }

}
