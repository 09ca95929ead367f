/*
 * Config base for modules without version control: refresh calls onRefresh, no observable is
 * supplied so no server request subscribes, and going offline does nothing.
 */
package com.evmeto.init.api.config;

import androidx.annotation.Nullable;

import rx.Observable;

/**
 * desc: 无版本控制模块
 *
 */
public abstract class BaseNoVerConfigInit extends BaseDynamicsConfigInit {

    @Override
    public void refresh(@Nullable String version) {
        onRefresh();
    }

    public abstract void onRefresh();

    @Override
    public Observable<String> getObservable() {
        return null;
    }

    /**
     * 由于无版本控制会一直能使用
     */
    @Override
    public void onConfigOffline() {
    }

}
