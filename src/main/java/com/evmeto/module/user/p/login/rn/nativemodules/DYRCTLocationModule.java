/*
 * Gives React Native a promise method that loads the bundled asset city_info.json and returns its
 * "data" array as a list of strings. readFromAsset reads the asset into one string, and
 * getLocationDatas parses it with fastjson and resolves the promise with a map shaped {data:
 * [...]}. Both first pass their arguments to PatchProxy.proxy and return its result instead when
 * it reports isSupport.
 */
package com.evmeto.module.user.p.login.rn.nativemodules;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.rn.nativemodules.DYBaseJavaModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

@ReactModule(name = DYRCTLocationModule.MODULE_NAME)
public class DYRCTLocationModule extends DYBaseJavaModule {

    public static final String MODULE_NAME = "DYRCTLocationModule";
    public static PatchRedirect patch$Redirect;

    public DYRCTLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Trims each line and appends it with no separator, so line breaks and indentation vanish. For
     * example, the lines "{" and "  \"data\": [\"A\"]}" become "{\"data\": [\"A\"]}". An
     * IOException is printed and whatever was read so far is returned, which is empty if the asset
     * never opened.
     */
    private String readFromAsset(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, "44fa3d42", new Class[]{Context.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        StringBuilder dataStringBuilder = new StringBuilder();
        InputStream in = null;
        InputStreamReader isr = null;
        BufferedReader bufReader = null;
        try {
            in = context.getAssets().open("city_info.json");
            // With no explicit charset the reader uses the platform default, which is UTF-8 on
            // Android.
            isr = new InputStreamReader(in);
            bufReader = new BufferedReader(isr);
            String lineData;
            while ((lineData = bufReader.readLine()) != null) {
                String lineValue = lineData.trim();
                dataStringBuilder.append(lineValue);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dataStringBuilder.toString();
    }

    @ReactMethod
    public void getLocationDatas(Promise promise) {
        if (PatchProxy.proxy(new Object[]{promise}, this, patch$Redirect, false, "65e5b5c4", new Class[]{Promise.class}, Void.TYPE).isSupport) {
            return;
        }
        String data = readFromAsset(getReactApplicationContext());
        // An empty string covers both a failed read and an empty asset; either way the promise is
        // rejected with code "-1".
        if (TextUtils.isEmpty(data)) {
            promise.reject("-1", "读取数据失败");

        } else {
            WritableMap locationMap = Arguments.createMap();
            // The "data" field is taken out as JSON text and reparsed as a list of strings, so
            // {"data":["A","B"]} gives [A, B], copied item by item into a bridge array.
            List<String> dataList = JSON.parseArray(JSON.parseObject(data).getString("data"), String.class);
            WritableArray jsArray = Arguments.createArray();
            for (String itemValue : dataList) {
                jsArray.pushString(itemValue);
            }
            locationMap.putArray("data", jsArray);
            promise.resolve(locationMap);
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
