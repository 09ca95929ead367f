/*
 * Registers the custom text input as React Native's "AndroidTextInput" manager, so JavaScript text
 * inputs are built as RnTextInputView. New views are single-line and show a "done" return key. The
 * manager adds the onTextLengthChanged bubbling event and forwards five extra props to the view's
 * setters. Each prop setter does nothing when the proxy handles it, when the view's context is not
 * a ReactContext, when the value is missing, or when the view is not an RnTextInputView.
 */
package com.evmeto.sdk.rn.nativeviews.input;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.views.textinput.ReactTextInputManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ReactModule(name = "AndroidTextInput")
public class RnTextInputViewManager extends ReactTextInputManager {

    /**
     * Passed to every PatchProxy.proxy call here; when the proxy reports isSupport, the method
     * returns early with the proxy's result.
     */
    public static PatchRedirect patch$Redirect;

    @Override
    public ReactEditText createViewInstance(ThemedReactContext context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, "4ec3f2ab", new Class[]{ThemedReactContext.class}, ReactEditText.class);
        if (proxy.isSupport) {
            return (ReactEditText) proxy.result;
        }
        RnTextInputView view = new RnTextInputView(context);
        // 清除多行输入标志
        view.setInputType(view.getInputType() & ~0x20000);
        // The keyboard's action key shows "done" instead of a newline key, which fits the
        // single-line input set above.
        view.setReturnKeyType("done");
        return view;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "ae7d22d6", new Class[0], Map.class);
        if (proxy.isSupport) {
            return (Map) proxy.result;
        }
        // The event is added to the superclass map, so the built-in events stay registered; if
        // that map is null, it is returned as is and the event is not registered.
        Map<String, Object> eventMap = super.getExportedCustomBubblingEventTypeConstants();
        if (eventMap != null) {
            eventMap.put("onTextLengthChanged", MapBuilder.of("phasedRegistrationNames",
                    MapBuilder.of("bubbled", "onTextLengthChanged")));
        }
        return eventMap;
    }

    /**
     * 设置最大长度
     */
    @ReactProp(name = "maxLength2")
    public void setMaxLength2(ReactEditText view, @Nullable float maxLength2) {
        // The ReactContext check matters because the view casts its context to ReactContext when
        // it emits length events.
        if (PatchProxy.proxy(new Object[]{view, new Float(maxLength2)}, this, patch$Redirect, false, "7272a659", new Class[]{ReactEditText.class, Float.TYPE}, Void.TYPE).isSupport || !(view.getContext() instanceof ReactContext)) {
            return;
        }
        if (view instanceof RnTextInputView) {
            ((RnTextInputView) view).setMaxLength2(maxLength2);
        }
    }

    @ReactProp(name = "filterEmoji")
    public void setFilterEmoji(ReactEditText view, @Nullable Integer filterEmoji) {
        // 1 turns emoji filtering on and any other integer turns it off; a null value is ignored
        // and the current setting stays.
        if (PatchProxy.proxy(new Object[]{view, filterEmoji}, this, patch$Redirect, false, "0592d0f4", new Class[]{ReactEditText.class, Integer.class}, Void.TYPE).isSupport || !(view.getContext() instanceof ReactContext) || filterEmoji == null) {
            return;
        }
        if (view instanceof RnTextInputView) {
            ((RnTextInputView) view).setFilterEmoji(1 == filterEmoji);
        }
    }

    @ReactProp(name = "dividerChar")
    public void setDividerChar(ReactEditText view, @Nullable String seperate) {
        if (PatchProxy.proxy(new Object[]{view, seperate}, this, patch$Redirect, false, "e7e77c5a", new Class[]{ReactEditText.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // An empty or null divider is ignored, so an earlier divider stays in effect.
        if (view.getContext() instanceof ReactContext && !TextUtils.isEmpty(seperate) && view instanceof RnTextInputView) {
            ((RnTextInputView) view).setDividerChar(seperate);
        }
    }

    @ReactProp(name = "dividerLength")
    public void setDividerLength(ReactEditText view, @Nullable Integer maxObjectsLength) {
        if (PatchProxy.proxy(new Object[]{view, maxObjectsLength}, this, patch$Redirect, false, "2d4b7090", new Class[]{ReactEditText.class, Integer.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null count is ignored and the earlier count stays; before any value is set, the view's
        // count is 0.
        if (view.getContext() instanceof ReactContext && maxObjectsLength != null && view instanceof RnTextInputView) {
            ((RnTextInputView) view).setDividerLength(maxObjectsLength);
        }
    }

    @ReactProp(name = "filterChars")
    public void setFilterChars(ReactEditText view, @Nullable ReadableArray filterChars) {
        if (PatchProxy.proxy(new Object[]{view, filterChars}, this, patch$Redirect, false, "0ef2ee9a", new Class[]{ReactEditText.class, ReadableArray.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null or empty array is ignored and the earlier list stays. Otherwise each element is
        // read with getString into a new list that replaces the view's list.
        if (view.getContext() instanceof ReactContext && filterChars != null && filterChars.size() != 0 && view instanceof RnTextInputView) {
            List<String> filterList = new ArrayList<>();
            for (int i = 0; i < filterChars.size(); i++) {
                filterList.add(filterChars.getString(i));
            }
            ((RnTextInputView) view).setFilterChars(filterList);
        }
    }

}
