/*
 * Base for static config modules fetched by key code together with a client id and the app version
 * code. requestFromServer scans the returned list for the entry matching this module's key and
 * parses its data. It then reports onConfigUpdate's result through onLoadConfigEnd. Empty results,
 * no matching key, or a network error all report false.
 */
package com.evmeto.init.api.config;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.evmeto.init.api.bean.ConfigData;
import com.evmeto.init.api.net.MInitApiHelper;
import com.evmeto.init.common.config.BaseConfigInit;
import com.evmeto.init.common.utils.DataTransformUtil;
import com.evmeto.lib.utils.DYAppUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * desc: 静态模块类型
 *
 */
public abstract class BaseStaticConfigInit<T> extends BaseConfigInit<T> {

    @CallSuper
    @Override
    public void cacheDataToMemory(T mConfig) {
        this.mConfig = mConfig;
    }

    public Observable<List<ConfigData>> getObservable() {
        // A client id that is empty falls back to the fixed "android1" value.
        return MInitApiHelper.create2(getNetConfig()).getStaticConfigByKeyCodes(key, TextUtils.isEmpty(getNetConfig().clientAid) ? "android1" : getNetConfig().clientAid, String.valueOf(DYAppUtils.getVersionCode()));
    }

    @CallSuper
    @Override
    public void onLoadConfigEnd(boolean result) {
        super.onLoadConfigEnd(result);
    }

    @Override
    public final void requestFromServer(final String version) {
        isRequesting.set(true);
        getObservable().subscribe(new Action1<List<ConfigData>>() {
            @Override
            public void call(List<ConfigData> resData) {
                isRequesting.set(false);
                if (resData != null && !resData.isEmpty()) {
                    // Only the first entry whose key matches is used; the return stops the scan so
                    // onLoadConfigEnd runs once.
                    for (ConfigData configData : resData) {
                        if (TextUtils.equals(configData.key, key)) {
                            // An entry with an empty version uses the version passed to
                            // requestFromServer.
                            String tempVersion = TextUtils.isEmpty(configData.version) ? version : configData.version;
                            onLoadConfigEnd(onConfigUpdate(tempVersion, transforData(configData.data), configData.data));
                            return;
                        }
                    }
                    onLoadConfigEnd(false);
                } else {
                    onLoadConfigEnd(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                isRequesting.set(false);
                onLoadConfigEnd(false);
            }
        });
    }


    @Nullable
    public T transforData(String string) {
        return DataTransformUtil.parseObject(string, getType());
    }
}
