/*
 * Receives page-load timing and success signals from JavaScript and forwards them to a
 * PerformanceMonitor. track parses the timestamp and picks one monitor method by the event type
 * string. trackException passes the success flag through. Any exception thrown while parsing or
 * recording is logged under TAG instead of being thrown back to the bridge.
 */
package com.evmeto.sdk.rn.nativemodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.rn.performance.PerformanceMonitor;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = DYRNLoadTrackModule.MODULE_NAME)
public class DYRNLoadTrackModule extends DYBaseJavaModule {
    public static final String MODULE_NAME = "DYRNLoadTrack";
    public static final String TAG = "ReactNativeJS";
    public static PatchRedirect patchRedirect;

    /**
     * Taken once in the constructor from PerformanceMonitor.getInstance() and used for every call.
     */
    public final PerformanceMonitor mPerformanceMonitor;

    /**
     * Event type strings sent from JavaScript; each is compared exactly and case-sensitively in
     * track.
     */
    public static final String LOAD_EVENT_CONSTRUCT = "construct";
    public static final String LOAD_EVENT_MOUNT = "mount";
    public static final String LOAD_EVENT_UPDATE = "update";

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    public DYRNLoadTrackModule(ReactApplicationContext context) {
        super(context);
        mPerformanceMonitor = PerformanceMonitor.getInstance();
    }

    /**
     * time arrives as a decimal string of milliseconds; a non-numeric value throws
     * NumberFormatException, which the catch below logs, so nothing is recorded for that call.
     */
    @ReactMethod
    public void track(String uri, String type, String time) {
        if (PatchProxy.proxy(
                new Object[]{
                        uri,
                        type,
                        time,
                },
                this,
                patchRedirect,
                false,
                "090b655c",
                new Class[]{
                        String.class,
                        String.class,
                        String.class,
                },
                Void.TYPE).isSupport) {
            return;
        }

        try {
            long millis = Long.parseLong(time);

            // The checks are independent ifs, but the constants differ, so at most one branch
            // runs; a type matching none of them records nothing.
            if (LOAD_EVENT_CONSTRUCT.equals(type)) {
                mPerformanceMonitor.recordBundleReady(uri, millis);
            }

            if (LOAD_EVENT_MOUNT.equals(type)) {
                mPerformanceMonitor.recordLoadEnd(uri, millis);
            }

            // An "update" event is recorded through recordJsStart, not through a separately named
            // update method.
            if (LOAD_EVENT_UPDATE.equals(type)) {
                mPerformanceMonitor.recordJsStart(uri, millis);
            }
        } catch (Exception e) {
            LogUtil.logThrowable(true, TAG, e.getMessage(), e);
        }
    }

    /**
     * uri identifies the page whose load outcome is being set; the flag is passed unchanged to
     * setSuccess.
     */
    @ReactMethod
    public void trackException(String uri, boolean success) {
        if (PatchProxy.proxy(
                new Object[]{
                        uri,
                        new Byte(success ? (byte) 1 : (byte) 0),
                },
                this,
                patchRedirect,
                false,
                "49fd277d",
                new Class[]{
                        String.class,
                        Boolean.TYPE,
                },
                Void.TYPE).isSupport) {
            return;
        }

        try {
            mPerformanceMonitor.setSuccess(uri, success);
        } catch (Exception e) {
            LogUtil.logThrowable(true, TAG, e.getMessage(), e);
        }
    }
}
