/*
 * Queues native events on a dedicated background HandlerThread and delivers them to JS through
 * DYRNWebMBizBase_DYRNWebmManager.dispatchEvent. postEvent packs the event name and its JSON
 * string into a Pair message. handleMessage runs on the worker thread and looks up the app's
 * bundle. If the bundle is valid, the event is sent at once; if not, the host is asked to load it
 * and the event is sent from the load-success listener. An event is dropped after release, when
 * the app or bundle is missing, or when loading fails.
 */
package com.evmeto.sdk.rn.webm;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import com.evmeto.sdk.rn.DYReactApplication;
import com.facebook.react.bridge.Arguments;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.rn.update.BundleLoadListener;
import com.evmeto.sdk.rn.update.DYBundle;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.orhanobut.logger.MasterLog;

public class WebmMsgDispatcher implements Handler.Callback {

    public static final int MSG_DISPATCH = 1;
    public static final String LOG_TAG = WebmHelper.TAG;

    public HandlerThread thread;
    public Handler handler;

    public WebmMsgDispatcher(int id) {
        // start must come before getLooper, which waits until the thread's looper exists.
        thread = new HandlerThread("" + id);
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    public void cancelPending() {
        // Removes only messages still in the queue; an event already waiting on a bundle load is
        // still delivered later.
        if (handler != null) {
            handler.removeMessages(MSG_DISPATCH);
        }
    }

    public void release() {
        cancelPending();
        // Nulling the handler first makes postEvent drop new events and handleMessage ignore
        // messages already dequeued; quit then discards what is left in the queue.
        handler = null;
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }

    public void postEvent(String eventName, String eventDataJsonStr) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(
                MSG_DISPATCH, Pair.create(eventName, eventDataJsonStr)
        );
        message.sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Guards against a message taken off the queue just as release runs on another thread.
        if (handler == null || thread == null) {
            return true;
        }
        // The cast relies on postEvent being the only producer of MSG_DISPATCH messages.
        dispatchWhenBundleReady((Pair<String, String>) msg.obj);
        return true;
    }

    private void dispatchWhenBundleReady(final Pair<String, String> args) {
        String[] bundleArgs = "".split("");
        DYReactApplication application = WebmHelper.getApplication();
        if (application == null) {
            return;
        }

        final DYReactHost host = application.getReactNativeHost();
        DYBundle bundle = host.getBundle(bundleArgs[0]);
        if (bundle == null) {
            return;
        }
        if (host.isBundleValid(bundle)) {
            // getReactContext may return null here; sendToJs checks for that and drops the event.
            sendToJs(host.getReactContext(), args);
        } else {
            // Deliver once the bundle has been loaded
            host.requireBundle(bundle, new BundleLoadListener(bundle) {
                @Override
                public void onLoadSuccess(DYBundle result) {
                    sendToJs(host.getReactContext(), args);
                }

                @Override
                public void onLoadError(int status) {

                }
            });
        }
    }

    private void sendToJs(ReactContext host, Pair<String, String> args) {
        if (host == null || args == null) {
            return;
        }
        MasterLog.info(LOG_TAG + args.first);

        WritableMap ret = Arguments.createMap();
        ret.putString("", args.first);
        ret.putString("", args.second);
        host.getJSModule(DYRNWebMBizBase_DYRNWebmManager.class).dispatchEvent(ret);
    }
}
