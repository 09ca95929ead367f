/*
 * Static bridge helpers that hand each request from the web bridge to a module provider. Every
 * method looks up its provider interface through DYRouter at call time. When that lookup yields
 * null, the method does nothing, returns an empty string or null, or (in refreshUserInfo only)
 * reports an error. There is no shared state. Methods that take a DYBridgeCallback answer it
 * either right after the provider call or from the provider's own callback. getVenusConfigByKey is
 * the only method that moves its work off the calling thread.
 */
package com.evmeto.module.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.api.home.IModuleHomeProvider;
import com.evmeto.api.settings.IModuleSettingsProvider;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.callback.UpdateUserInfoCallback;
import com.evmeto.init.api.utils.ConfigDataUtil;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.h5.base.misc.WebPageTypeHelper;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MBridgeProviderUtils {
    /**
     * 绑定后退事件
     */
    public static void bindBackEvent(Context activity, View.OnClickListener listener) {
        // The provider is looked up on every call; nothing is cached in this class.
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider != null) {
            // The context and listener are forwarded unchanged to showH5View, and no result is
            // checked.
            provider.showH5View(activity, listener);
        }
    }

    /**
     * 绑定分享事件
     */

    public static void bindShareEvent(Context activity, View.OnClickListener listener) {
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider != null) {
            provider.showH5Popup(activity, listener);
        }
    }

    /**
     * 解绑后退事件
     */
    public static void unBindBackEvent(Context activity) {
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider != null) {
            provider.preloadH5(activity);
        }
    }

    public static void exit(Context context) {
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider != null) {
            provider.clearH5Cache(context);
        }
    }

    /**
     * 退出登录
     */
    public static void logout(Activity activity, DYBridgeCallback bridgeCallback) {
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (provider != null) {
            provider.openRuleDialog(activity);
            // The callback succeeds with a null payload as soon as openRuleDialog returns; if no
            // user provider is found, the callback is never invoked.
            bridgeCallback.onSuccess(null);
        }
    }

    /**
     * 登录身份获取
     */
    public static String getLongToken() {
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (provider != null) {
            return provider.getLongToken();
        }
        // An empty string, not null, signals that no user provider is available.
        return "";
    }

    /**
     * userinfo用户身份获取
     */
    public static JSONObject getUserInfo() {
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (provider != null) {
            // The provider's getRegion text is parsed as a JSON object; this method itself returns
            // null only when no provider exists.
            return JSON.parseObject(provider.getRegion());
        }

        return null;
    }

    /**
     * 返回h5的url
     */
    public static String getWelcomeToUrl(String keyStr, boolean isPluginParams, Map<String, String> map) {
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        // Builds the URL from keyStr, isPluginParams and map through the provider; an empty string
        // means no provider.
        return provider != null ? provider.buildH5UrlWithParams(keyStr, isPluginParams, map) : "";
    }

    public static void setTitle(Context context, String title) {
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider != null) {
            provider.openH5Url(context, title);
        }
    }

    public static void setRightItems(Context context, String shareParams) {
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider != null) {
            provider.openH5Share(context, shareParams);
        }
    }

    public static void setRightButton(Context context, String title, View.OnClickListener listener) {
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider != null) {
            provider.showH5Dialog(context, title, listener);
        }
    }

    public static void findPWD(Context context, DYBridgeCallback bridgeCallback) {
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider != null) {
            provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setPageType(WebPageType.FIND_PWD));
            // Success with null is reported right after the page start is requested, not when that
            // page finishes.
            bridgeCallback.onSuccess(null);
        }
    }


    /**
     * 刷新用户信息，并把结果回调给前端
     */
    public static void refreshUserInfo(final DYBridgeCallback bridgeCallback) {
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            // The bridge callback is answered from inside the provider's update callback, so the
            // reply arrives whenever the provider invokes it.
            userProvider.registerUserInfoUpdate(new UpdateUserInfoCallback() {
                @Override
                public void onSuccess() {
                    bridgeCallback.onSuccess(null);
                }

                @Override
                public void onFail(String code, String msg) {
                    // The provider's code and msg are dropped; the front end always sees
                    // ERROR_UNKNOWN with a fixed message.
                    bridgeCallback.onError(DYBridgeCallback.ERROR_UNKNOWN, "请求失败");
                }
            });
        } else {
            // Here a missing provider is reported to the caller instead of being ignored as in the
            // other methods.
            bridgeCallback.onError(DYBridgeCallback.ERROR_UNKNOWN, "userProvider"
                    + " is null");
        }
    }

    public static void getVenusConfigByKey(final String key, final Object object) {
        // The parameter is typed Object but must be a DYBridgeCallback; any other type throws
        // ClassCastException before any work starts.
        final DYBridgeCallback bridgeCallback = (DYBridgeCallback) object;
        // Emitting a single dummy value on Schedulers.io() moves the config read and parse onto a
        // background thread, so both bridge callbacks run on that IO thread, not the caller's.
        Observable.just("").subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        try {
                            // Any exception from reading or parsing the config, for example text
                            // that is not a JSON object, is caught and reported as ERROR_UNKNOWN.
                            JSONObject object = JSON.parseObject(ConfigDataUtil.getStringConfig(key));
                            bridgeCallback.onSuccess(object);
                        } catch (Exception e) {
                            bridgeCallback.onError(DYBridgeCallback.ERROR_UNKNOWN, "获取失败");
                            e.printStackTrace();
                        }
                    }
                });


    }

    public static void showLoginActivity(@NonNull Activity activity) {
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            // The Activity is passed as a plain Context to initUserSdk.
            userProvider.initUserSdk((Context) activity);
        }
    }

    public static void setChangePasswordSuccess() {
        IModuleUserProvider moduleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (moduleUserProvider != null) {
            moduleUserProvider.refreshToken();
        }
    }

    public static void startH5WebActivity(Context context, Map hashMap) {
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider != null) {
            // The raw map becomes the builder's ext map, and no page type is set.
            provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setExtMap(hashMap));
        }
    }

    public static void startH5WebActivityAutoTitle(Context context, Map params, boolean isAutoTitle) {
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider != null) {
            // Same as startH5WebActivity, but it also sets the auto-title flag from isAutoTitle.
            provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setAutoTitle(isAutoTitle).setExtMap(params));
        }
    }


    public static void startDYLoginActivity(Activity activity, String ruleLink, String headUrl) {
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            userProvider.openRealNameWithCode(activity, ruleLink, headUrl);
        }
    }


    public static void updateUserInfo(Map map) {
        IModuleUserProvider moduleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (moduleUserProvider != null) {
            // The cached user text must parse to a JSON object, because the result is cast to a
            // Map and both read and written below.
            Map<String, Object> maps = (Map<String, Object>) JSON.parse(moduleUserProvider.getRegion());
            for (Object key : map.keySet()) {
                // Only entries whose key and value are both strings and whose key already exists
                // are copied. For example, cached {"nick":"a","avatar":"b"} with input
                // {"nick":"c","age":"3"} becomes {"nick":"c","avatar":"b"}, so new keys are never
                // added.
                if (key instanceof String && map.get(key) instanceof String && maps.containsKey(key)) {
                    maps.put((String) key, (String) map.get(key));
                }
            }
            // The merged map is serialized back to JSON text and handed to removeCachedUser.
            moduleUserProvider.removeCachedUser(JSON.toJSONString(maps));
        }

    }


    public static void startSettings(Context context) {
        IModuleSettingsProvider settingsProvider = DYRouter.getInstance().navigation(IModuleSettingsProvider.class);
        if (settingsProvider != null) {
            settingsProvider.initSettings(context);
        }
    }


    public static void startMainActivity(Context context) {
        IModuleHomeProvider moduleHomeProvider = DYRouter.getInstance().navigation(IModuleHomeProvider.class);
        if (moduleHomeProvider != null) {
            // Opens the home module page identified by the fixed key "tab_home".
            moduleHomeProvider.openPage(context, "tab_home");
        }
    }

    public static void startRmbRechargeActivityForResult(Activity activity, int requestCode, String from) {

    }

    public static void startChangeMobileActivityForResult(Activity activity, int requestCode) {
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            userProvider.openSettingsForResult(activity, requestCode);
        }
    }

    public static void startChangePasswordActivityForResult(Activity activity, int requestCode) {
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider != null) {
            // The change-password URL comes from WebPageTypeHelper and is opened together with the
            // caller's requestCode.
            provider.openH5WithCode(activity, WebPageTypeHelper.getUrl(WebPageType.CHANGE_PWD), requestCode);
        }
    }

    public static void startBindMobileActivityForResult(Activity activity, int requestCode) {
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            userProvider.openProfileForResult(activity, requestCode);
        }
    }

}
