/*
 * Holds a Promise until a login result arrives on the EventBus. The constructor registers the
 * instance, a success event resolves the Promise with true, and a cancel event rejects it with a
 * "cancel login" exception. Either outcome marks the wrapper released and unregisters it on the UI
 * thread, so later events are ignored.
 */
package com.evmeto.module.rn.event;

import com.evmeto.api.user.event.LoginCanceledMsgEvent;
import com.evmeto.api.user.event.LoginSuccesMsgEvent;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.UiThreadUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * 等待登录结果并回调给RN的Promise
 */
public class LoginPromiseWrapper implements Serializable {
    public final Promise mPromise;

    /**
     * This flag is set once a result has been delivered and keeps the promise from being settled
     * twice.
     */
    public boolean mIsReleased;

    public LoginPromiseWrapper(@NotNull Promise promise) {
        mPromise = promise;
        EventBus.getDefault().register(this);
    }


    public void onEventMainThread(LoginSuccesMsgEvent event) {
        if (!mIsReleased) {
            mPromise.resolve(true);
            release();
        }
    }


    public void release() {
        mIsReleased = true;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().unregister(LoginPromiseWrapper.this);
            }
        });
    }

    public void onEventMainThread(LoginCanceledMsgEvent event) {
        if (!mIsReleased) {
            mPromise.reject(new RuntimeException("cancel login"));
            release();
        }
    }
}
