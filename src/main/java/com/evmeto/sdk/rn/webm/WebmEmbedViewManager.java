/*
 * Exposes WebmRootView to React Native as a view whose "dyProps" prop starts the embedded app a
 * single time. Results that JS sends back for a view are re-emitted as the bubbling
 * "onDyCanvasEventCallback" event on that same view. createViewInstance attaches a WebmCallback to
 * each new view. setDyProps turns the prop map into a Bundle for the start call. The exported
 * constants register the event name so JS handlers are bound to it.
 */
package com.evmeto.sdk.rn.webm;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@ReactModule(name = WebmEmbedViewManager.MODULE_NAME)
public class WebmEmbedViewManager extends SimpleViewManager {
    public static final String MODULE_NAME = "";

    @Nullable
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Maps the event's bubbling phase to the JS prop of the same name, so a component's
        // onDyCanvasEventCallback handler receives the event.
        return MapBuilder.builder()
                .put("onDyCanvasEventCallback",
                        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onDyCanvasEventCallback")))
                .build();
    }

    @ReactProp(name = "dyProps")
    public void setDyProps(WebmRootView rootView, @Nullable ReadableMap data) {
        // The root view is started only once
        if (rootView.isActive()) {
            return;
        }
        // startWithCallback adds the view's callback key to this bundle before launching the app.
        rootView.startWithCallback(Arguments.toBundle(data));
    }

    @Override
    @Nonnull
    public String getName() {
        return MODULE_NAME;
    }

    @Nonnull
    @Override
    public WebmRootView createViewInstance(@Nonnull final ThemedReactContext reactContext) {
        final WebmRootView rootView = new WebmRootView(reactContext);
        rootView.setWebmCallback(new WebmCallback() {
            @Override
            public void onCanvasEvent(ReadableMap params) {
                // Copies the incoming map through a HashMap into a fresh writable map for the
                // event emitter.
                WritableMap evt = Arguments.makeNativeMap(params.toHashMap());
                // The cast holds because every view is constructed with the ThemedReactContext
                // that createViewInstance receives.
                ReactContext reactContext = (ReactContext) rootView.getContext();
                // The view's id routes the event to the handler of this specific component
                // instance.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        rootView.getId(),
                        "onDyCanvasEventCallback",
                        evt
                );
            }
        });
        return rootView;
    }
}
