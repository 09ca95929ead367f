package com.evmeto.module.rn.scheme;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.pageschema.annotation.DYScheme;
import com.evmeto.sdk.pageschema.parser.BaseSchemeParser;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * scheme -> rn event
 * rnroute://Anchor/show?roomId=1111
 *
 */
@DYScheme(host = RnRouteSchemeParser.SCHEME)
public class RnRouteSchemeParser extends BaseSchemeParser {
    public static PatchRedirect patchRedirect;
    public static final String SCHEME = "rnroute";
    //做为事件名称在rn中解析
    public static final String NAVIGATE_EVENT = "TRENDY_BOX_NAVIGATE_TO_TARGET";
    //做为params在navigate_event事件中的参数名称
    public static final String SCHEMA_URL_KEY = "schemaUrl";
    /**
     * Each parser gets its own map; if switchPage runs without prepareParams, the event carries an
     * empty map.
     */
    public WritableMap params = Arguments.createMap();

    public RnRouteSchemeParser(@NonNull Context context, @NonNull Uri uri, @NonNull String nativeUrl, @Nullable String h5, @Nullable Bundle extras) {
        super(context, uri, nativeUrl, h5, extras);
        LogUtil.logDebug(true, SCHEME, "schema:" + nativeUrl);
    }

    @Override
    public void switchPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eb603cd1", new Class[0], void.class).isSupport) {
            return;
        }
        LogUtil.logDebug(true, SCHEME, "send to RN: " + uri + ", params: " + params.toHashMap());

        try {
            // A null anywhere in this chain, such as having no current React context, raises a
            // NullPointerException that is caught, so the event is dropped with no error and no
            // log.
            DYReactApplication.getInstance().getReactNativeHost().getCurrentReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(NAVIGATE_EVENT, params);
        } catch (NullPointerException ignored) {

        }
    }

    @Override
    public void prepareParams() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "43b131cd", new Class[0], void.class).isSupport) {
            return;
        }
        params.putString(SCHEMA_URL_KEY, uri.toString());
    }

    @Override
    public boolean isParamsValid() {
        return true;
    }
}
