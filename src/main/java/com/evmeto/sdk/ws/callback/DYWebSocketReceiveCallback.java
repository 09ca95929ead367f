/*
 * Parses WebSocket reply text with fastjson into a typed DYWebSocketReceiver. The payload type is
 * read from the concrete subclass's generic declaration when the object is built. Subclasses still
 * implement onMessage and onError.
 */
package com.evmeto.sdk.ws.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.ws.DYWebSocketReceiver;

import java.lang.reflect.ParameterizedType;

public abstract class DYWebSocketReceiveCallback<T> extends AbsWebSocketCallback<T> {
    public static PatchRedirect patchRedirect;
    /**
     * Holds the Class of payload type T, not of the receiver, despite the declared type.
     */
    public final Class<DYWebSocketReceiver<T>> receiverClass;
    public static final String TAG = "DYWebSocketCallback";

    public DYWebSocketReceiveCallback() {
        DyNetworkBusinessManager.logMessage("connstructor start time\uff1a" + System.currentTimeMillis());
        // Type argument declared by the concrete subclass
        this.receiverClass = (Class<DYWebSocketReceiver<T>>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        DyNetworkBusinessManager.logMessage("connstructor end time\uff1a" + System.currentTimeMillis());
    }

    @Override
    public DYWebSocketReceiver<T> parseReceiver(String contentText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentText}, this, patchRedirect, false, "a3a40efc", new Class[]{String.class}, DYWebSocketReceiver.class);
        if (result.isSupport) {
            return (DYWebSocketReceiver) result.result;
        }
        // The TypeReference varargs constructor puts receiverClass in place of the type variable
        // T, so fastjson builds a DYWebSocketReceiver whose payload has type Foo rather than a
        // generic map.
        return JSON.parseObject(contentText, new TypeReference<DYWebSocketReceiver<T>>(this.receiverClass) {
            public static PatchRedirect patchRedirect;
        });
    }
}
