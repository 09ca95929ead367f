/*
 * Exposes the user provider to React Native as promise-based calls. Each method looks up
 * IModuleUserProvider through DYRouter. When none is found, requestUserInfo and isLogin reject
 * with "error", and the other methods return without settling anything. requestUserInfo and
 * getUserInfo work as a pair: the first registers an update callback and, on success, runs the
 * second. getUserInfo reads the provider's getRegion text as JSON and resolves with it converted
 * to a React map.
 */
package com.evmeto.module.user.p.login.rn.nativemodules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.callback.UpdateUserInfoCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.rn.nativemodules.DYBaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.imagepicker.utils.JsonToReactUtils;
import com.orhanobut.logger.MasterLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

@ReactModule(name = DYRNUserModule.MODULE_NAME)
public class DYRNUserModule extends DYBaseJavaModule {


    public static PatchRedirect patch$Redirect;
    public static final String MODULE_NAME = "DYRNUserManager";
    public static final String TAG = "DYRNUserManager";

    public DYRNUserModule(@NonNull ReactApplicationContext context) {
        super(context);
    }


    @Nullable
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * A failed update rejects with the provider's own code and message. A successful one settles
     * the same promise through getUserInfo.
     */
    @ReactMethod
    public void requestUserInfo(final Promise promise) {
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider == null) {
            promise.reject("error", "provider is null");
            return;
        }
        iModuleUserProvider.registerUserInfoUpdate(new UpdateUserInfoCallback() {
            @Override
            public void onSuccess() {
                getUserInfo(promise);
            }

            @Override
            public void onFail(String code, String message) {
                promise.reject(code, message);
            }
        });
    }

    /**
     * The promise settles only when parsing succeeds. With no provider, or with text that throws
     * JSONException, it is neither resolved nor rejected.
     */
    @ReactMethod
    public void getUserInfo(Promise promise) {
        if (PatchProxy.proxy(new Object[]{promise}, this, patch$Redirect, false, "acf9b00e", new Class[]{Promise.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            String userinfo = iModuleUserProvider.getRegion();
            try {
                JSONObject jsonObject = new JSONObject(userinfo);
                WritableMap reactNativeMap = JsonToReactUtils.convertJsonToMap(jsonObject);
                MasterLog.warn("ReactNativeJS", "userInfo: " + reactNativeMap);
                promise.resolve(reactNativeMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves with the boolean from isOldLogin, so the JavaScript side always gets true or false
     * unless the provider is missing.
     */
    @ReactMethod
    public void isLogin(Promise promise) {
        if (PatchProxy.proxy(new Object[]{promise}, this, patch$Redirect, false, "3c09289a", new Class[]{Promise.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            boolean userinfo = iModuleUserProvider.isOldLogin();
            if (userinfo) {
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        } else {
            promise.reject("error", "provider is null");
        }
    }

    /**
     * With no provider the promise is never settled.
     */
    @ReactMethod
    public void logout(Promise promise) {
        if (PatchProxy.proxy(new Object[]{promise}, this, patch$Redirect, false, "2ec3ef61", new Class[]{Promise.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            // Passes the current activity, which React Native may report as null, on to
            // openRuleDialog, then resolves with null as the bridge's logout answers.
            iModuleUserProvider.openRuleDialog(this.getCurrentActivity());
            promise.resolve(null);
        }
    }

    /**
     * The cast requires a ReadableNativeMap. The map is serialized to a JSON string with fastjson
     * before it is handed to removeCachedUser.
     */
    @ReactMethod
    public void updateUserInfo(ReadableMap nativeMap) {
        if (PatchProxy.proxy(new Object[]{nativeMap}, this, patch$Redirect, false, "a65f9bc9", new Class[]{ReadableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            HashMap<String, Object> hashMap = ((ReadableNativeMap) nativeMap).toHashMap();
            iModuleUserProvider.removeCachedUser(JSON.toJSONString(hashMap));
        }
    }

}
