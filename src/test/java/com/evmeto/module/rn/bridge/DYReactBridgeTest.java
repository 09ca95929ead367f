/*
 * Exercises DYReactBridge's two entry points with a React context from RnNativeMapShadows that
 * records, as strings in a list, what reaches JS. dispatchInvocation hands its answer to the
 * callback it is given, while dispatchEvent emits the answer under the callback id. The Storage
 * set is followed by a get of the same key, so the order of the calls matters. Params that are not
 * JSON produce the ERROR_PARAMS_JSON code instead of a result.
 */
package com.evmeto.module.rn.bridge;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.rn.RnNativeMapShadows;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * JS calls the native "DYBridge" module: dispatchInvocation answers through the JS callback,
 * dispatchEvent as a device event named by the callback id, both from the app's bridge modules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.facebook.react.bridge",
        shadows = {RnNativeMapShadows.ShadowReactBridge.class, RnNativeMapShadows.ShadowReadableNativeMap.class,
                RnNativeMapShadows.ShadowWritableNativeMap.class})
public class DYReactBridgeTest {

    @Test
    public void invocationAnswersTheCallbackAndEventsReachJsByCallbackId() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        List<String> js = new ArrayList<>();
        ReactApplicationContext context = RnNativeMapShadows.jsRecordingContext(app, js);
        DYReactBridge bridge = new DYReactBridge(context, null, 0, false);

        // The callback records args[0] as the result code and args[2] as the data; a set is
        // expected to answer code 0 with null data.
        bridge.dispatchInvocation("Storage", "set", "{\"key\":\"coupon\",\"value\":\"A7\"}", args -> js.add("callback " + args[0] + " " + args[2]));
        bridge.dispatchEvent("Storage", "get", "{\"key\":\"coupon\"}", "cb-1");
        bridge.dispatchInvocation("Storage", "set", "not json", args -> js.add("callback " + args[0]));

        assertEquals("callback 0 null", js.get(0));
        // The emitted map holds code as 0.0, an empty msg, and the value the earlier set stored
        // under "coupon".
        assertEquals("emit cb-1 " + new HashMap<>(Map.of("code", 0.0, "msg", "", "data", Map.of("value", "A7"))), js.get(1));
        // With params that are not JSON, only the error code is recorded.
        assertEquals("callback " + DYBridgeCallback.ERROR_PARAMS_JSON, js.get(2));
    }
}
