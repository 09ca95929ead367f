/*
 * Waits on the EventBus for the SaveImageEvent that matches this request and resolves the Promise
 * with that event's result. The constructor registers the instance, and release marks it done and
 * unregisters it on the UI thread.
 */
package com.evmeto.module.rn.event;

import android.text.TextUtils;

import com.evmeto.api.h5.event.SaveImageEvent;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.UiThreadUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class SaveImagePromiseWrapper implements Serializable {
    public final Promise mPromise;
    public final String img;
    public final int type;

    public boolean mIsReleased;

    public SaveImagePromiseWrapper(@NotNull Promise promise, String img, int type) {
        mPromise = promise;
        this.img = img;
        this.type = type;
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(SaveImageEvent event) {
        // An event belongs to this request only if it has the same img, compared null-safely by
        // TextUtils.equals, and the same type; any other event is ignored and the wrapper stays
        // registered.
        if (null != event && TextUtils.equals(img, event.img) && type == event.type) {
            if (!mIsReleased) {
                mPromise.resolve(event.result);
                release();
            }
        }

    }


    public void release() {
        mIsReleased = true;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().unregister(SaveImagePromiseWrapper.this);
            }
        });
    }

}
