/*
 * Base for config modules whose data comes from a subclass-supplied Observable of raw strings.
 * requestFromServer marks the module as requesting, subscribes, parses the string with the
 * module's type, and passes onConfigUpdate's result to onLoadConfigEnd. On error it reports false.
 */
package com.evmeto.init.api.config;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.evmeto.init.common.config.BaseConfigInit;
import com.evmeto.init.common.utils.DataTransformUtil;

import rx.Observable;
import rx.functions.Action1;

/**
 * desc: 动态模块会从远程更新配置，所以要实现该类，并实现相应的方法
 *
 */
public abstract class BaseDynamicsConfigInit<T> extends BaseConfigInit<T> {

    @CallSuper
    @Override
    public void cacheDataToMemory(T mConfig) {
        this.mConfig = mConfig;
    }

    @CallSuper
    @Override
    public void onLoadConfigEnd(boolean result) {
        super.onLoadConfigEnd(result);
    }

    @Override
    public final void requestFromServer(final String version) {
        // isRequesting is set before subscribing and cleared in both the success and error
        // callbacks; when getObservable returns null nothing is subscribed.
        isRequesting.set(true);
        Observable<String> observable = getObservable();
        if (observable != null) {
            observable.subscribe(new Action1<String>() {
                @Override
                public void call(String data) {
                    isRequesting.set(false);
                    onLoadConfigEnd(onConfigUpdate(version, transforData(data), data));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    isRequesting.set(false);
                    onLoadConfigEnd(false);
                }
            });
        }
    }


    public abstract Observable<String> getObservable();

    @Nullable
    public T transforData(String string) {
        return DataTransformUtil.parseObject(string, getType());
    }

    public void refresh(@Nullable String version) {
        // Without version control, refresh does nothing.
        if (versionControl) {
            requestFromServer(version);
        }
    }
}
