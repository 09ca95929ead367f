/*
 * Static helpers that let React Native code reach other modules. Each forwarding method asks
 * DYRouter.getInstance().navigation for a provider interface: the user provider, the H5 provider
 * or the debug provider. When a provider comes back, the method hands its arguments on unchanged;
 * when none does, it does nothing or returns null. Many methods first call PatchProxy.proxy with a
 * hash string, their arguments and their parameter types. When that result reports isSupport, the
 * method returns at once, with the proxy's result where it has one, and skips its body. For debug
 * data, MiniAppConst.rnDebugAvailable decides between MiniAppDevToolUtil and the debug provider.
 */
package com.evmeto.module.rn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evmeto.api.debug.IModuleDebugProvider;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.callback.ModifyNickNameGeeTestSubscriber;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.h5.base.misc.WebPageTypeHelper;
import com.evmeto.module.rn.miniapp.data.MiniAppConst;
import com.evmeto.module.rn.miniapp.debug.bean.RnServerDebugInfo;
import com.evmeto.module.rn.utils.MiniAppDevToolUtil;
import com.evmeto.sdk.sharebridge.ShareBridge;
import com.facebook.react.ReactPackage;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

public class MRnProviderUtil {
    /**
     * The only field of the class. Every PatchProxy.proxy call here receives it, with null as the
     * target because the methods are static, and nothing in this class assigns it.
     */
    public static PatchRedirect patchRedirect;

    public static void logRnMessage(String message) {
    }

    public static void initRnContext(Context context) {
    }

    public static void reportRnEvent(Context context, String first, String second, String third, String fourth) {
    }

    public static void startRnWithParams(Context context, HashMap<String, Object> hashMap) {
    }

    public static void openRnPage(String pageName, Bundle bundle) {
    }

    public static void trackRnEvent(Context context, String first, String second, boolean flag, String third) {
    }

    public static void showRnMessage(Context context, String message, int value) {
    }

    public static void openH5Activity(Context context, Map map) {
        // The object array and the Class array must stay in the order of the parameters, because
        // they describe the call to PatchProxy.
        if (PatchProxy.proxy(new Object[]{context, map}, null, patchRedirect, true, "d13640b4", new Class[]{Context.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null provider skips the launch silently, so the caller gets no sign that nothing
        // opened.
        IModuleH5Provider iModuleH5Provider = (IModuleH5Provider) DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (iModuleH5Provider != null) {
            // The map becomes the builder's ext map. No other builder field is set, so the page's
            // target has to come from the map's entries.
            iModuleH5Provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setExtMap(map));
        }
    }

    public static void openUserAction(Activity activity, int requestCode) {
        // There is no PatchProxy check here, so the router lookup runs on every call.
        IModuleH5Provider iModuleH5Provider = (IModuleH5Provider) DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (iModuleH5Provider != null) {
            // The URL is whatever WebPageTypeHelper resolves for WebPageType.CHANGE_PWD, and
            // requestCode is passed on unchanged with it.
            iModuleH5Provider.openH5WithCode(activity, WebPageTypeHelper.getUrl(WebPageType.CHANGE_PWD), requestCode);
        }
    }

    public static void openUserActionAlt(Activity activity, int requestCode) {

    }

    public static void openUserModule(Activity activity, int requestCode) {
        // new Integer boxes the int so that it fits the Object array, while Integer.TYPE in the
        // Class array records the primitive parameter type.
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null, patchRedirect, true, "eacf7fcc", new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            // requestCode goes unchanged to openSettingsForResult, alongside the activity.
            iModuleUserProvider.openSettingsForResult(activity, requestCode);
        }
    }

    public static void openUserPage(Activity activity, String source, String code) {
        if (PatchProxy.proxy(new Object[]{activity, source, code}, null, patchRedirect, true, "c8774d51", new Class[]{Activity.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            // source and code are passed through untouched to openRealNameWithCode.
            iModuleUserProvider.openRealNameWithCode(activity, source, code);
        }
    }

    public static void modifyNickName(Activity activity, String nickName, String challenge, String validate, ModifyNickNameGeeTestSubscriber callback) {
        if (PatchProxy.proxy(new Object[]{activity, nickName, challenge, validate, callback}, null, patchRedirect, true, "371cfe14", new Class[]{Activity.class, String.class, String.class, String.class, ModifyNickNameGeeTestSubscriber.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            // This method never calls the callback itself, so with no user provider the callback
            // is never invoked.
            iModuleUserProvider.modifyNickName(activity, nickName, challenge, validate, callback);
        }
    }

    public static void openActivityWithParams(Activity activity, Map activityParams) {
    }

    public static RnServerDebugInfo getServerDebugInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "a2633873", new Class[0], RnServerDebugInfo.class);
        if (proxy.isSupport) {
            // A supported proxy result replaces the whole lookup below and must be an
            // RnServerDebugInfo, or the cast throws.
            return (RnServerDebugInfo) proxy.result;
        }
        // With rnDebugAvailable false, the debug provider's getDebugConfig result is cast to
        // RnServerDebugInfo, or the method returns null without a provider. With the flag true,
        // MiniAppDevToolUtil answers and the router is not consulted.
        if (!MiniAppConst.rnDebugAvailable) {
            IModuleDebugProvider iModuleDebugProvider = (IModuleDebugProvider) DYRouter.getInstance().navigation(IModuleDebugProvider.class);
            if (iModuleDebugProvider != null) {
                return (RnServerDebugInfo) iModuleDebugProvider.getDebugConfig();
            }
            return null;
        }
        return MiniAppDevToolUtil.getDebugInfo();
    }

    public static boolean isDebugEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "a4f25d33", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            // proxy.result is unboxed, so it must be a non-null Boolean.
            return ((Boolean) proxy.result).booleanValue();
        }
        // This follows the same flag as getServerDebugInfo. For example, with the flag true the
        // answer is MiniAppDevToolUtil.isDevMode(). With the flag false it is the provider's
        // isEnvironmentTest(), or false when there is no provider.
        if (MiniAppConst.rnDebugAvailable) {
            return MiniAppDevToolUtil.isDevMode();
        }
        IModuleDebugProvider iModuleDebugProvider = (IModuleDebugProvider) DYRouter.getInstance().navigation(IModuleDebugProvider.class);
        if (iModuleDebugProvider != null) {
            return iModuleDebugProvider.isEnvironmentTest();
        }
        return false;
    }

    public static ReactPackage getDebugReactPackage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e0fe911e", new Class[0], ReactPackage.class);
        if (proxy.isSupport) {
            return (ReactPackage) proxy.result;
        }
        IModuleDebugProvider iModuleDebugProvider = (IModuleDebugProvider) DYRouter.getInstance().navigation(IModuleDebugProvider.class);
        if (iModuleDebugProvider != null) {
            // Unlike getServerDebugInfo, this ignores rnDebugAvailable and always goes through the
            // debug provider. Its getDebugInfo result is cast to ReactPackage.
            return (ReactPackage) iModuleDebugProvider.getDebugInfo();
        }
        return null;
    }

    public static void refreshUser() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "4d2fa6a7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            // Refreshing the user means only asking the provider for refreshToken, and nothing is
            // returned to the caller.
            iModuleUserProvider.refreshToken();
        }
    }

    public static ReactPackage getUserReactPackage(int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, null, patchRedirect, true, "769fb46d", new Class[]{Integer.TYPE}, ReactPackage.class);
        if (proxy.isSupport) {
            return (ReactPackage) proxy.result;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            // type is passed to getExtra unchanged, and the result is cast to ReactPackage, so
            // null comes back either from the provider or when there is none.
            return (ReactPackage) iModuleUserProvider.getExtra(type);
        }
        return null;
    }

    public static void openUserCenter(@NonNull Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "f7d4aecc", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            iModuleUserProvider.openSettings(activity);
        }
    }

    public static String getLongToken() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "65641c53", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // Without a provider the result is the empty string. A provider may still return null,
        // which is passed back as is, so callers can see either.
        if (iModuleUserProvider == null) {
            MasterLog.debug("DYRNNetworkManager", "longToken is null");
            return "";
        }
        String longToken = iModuleUserProvider.getLongToken();
        // Only whether the token is null is logged; its value is replaced by a placeholder and
        // never written out.
        MasterLog.debug("DYRNNetworkManager", "longToken is " + (longToken == null ? "null" : "<hidden>"));
        return longToken;
    }

    public static void openUserModuleWithCode(Activity activity, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null, patchRedirect, true, "28e07eae", new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            // This is the same request-code pattern as openUserModule, but it goes to
            // openProfileForResult.
            iModuleUserProvider.openProfileForResult(activity, requestCode);
        }
    }

    public static ReactPackage getDefaultReactPackage() {
        return null;
    }

    public static ReactPackage getMiniAppReactPackage() {
        return null;
    }

    public static ReactPackage getCodePushReactPackage() {
        return null;
    }

    public static ReactPackage getDevReactPackage() {
        return null;
    }

    public static Class getRnActivityClass() {
        return null;
    }

    public static ReactPackage getBridgeReactPackage() {
        return null;
    }

    /*
     * The RN packages other modules add to the hosts. This app has no common, sdk, room, image
     * or webm module that supplies one, so these give none and the hosts skip them.
     */
    public static ReactPackage getCommonReactPackage() {
        return null;
    }

    public static ReactPackage getSdkReactPackage() {
        return null;
    }

    public static ReactPackage getRoomReactPackage(int type) {
        return null;
    }

    public static ReactPackage getImageReactPackage() {
        return null;
    }

    public static ReactPackage getWebmReactPackage() {
        return null;
    }

    /** Shares what an RN page hands over (title, content, link, imageUrl, platform) as the H5 bridge does. */
    public static void share(Activity activity, HashMap<String, Object> map) {
        // A new ShareBridge is built for each call around the given activity, and the map is
        // passed as is.
        new ShareBridge(activity).shareFromMap(map);
    }

    public static void showLogin(Activity activity) {
        // This has no PatchProxy check, so the router lookup runs on every call.
        IModuleUserProvider iModuleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (iModuleUserProvider != null) {
            iModuleUserProvider.openLogin(activity);
        }
    }

    /** Saves an image (type 0: URL, 1: base64) to the album; the result comes as a SaveImageEvent. */
    public static void saveImage(Activity activity, String img, int type) {
        // img and type reach the H5 provider unchanged, and without a provider nothing is saved
        // and no event follows from here.
        IModuleH5Provider iModuleH5Provider = (IModuleH5Provider) DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (iModuleH5Provider != null) {
            iModuleH5Provider.saveImage(activity, img, type);
        }
    }

    /*
     * Live rooms, videos, room messages and the recharge page belong to modules this app doesn't
     * have; RN pages asking for them get nothing.
     */
    public static void openRoom(Activity activity, String isVertical, String roomId, String verticalSrc, String isAudioRoom) {
    }

    public static void openVideo(Activity activity, String vid, String coverSrc, boolean isVertical, String sourcePage) {
    }

    public static void sendCppMsg(Activity activity, HashMap<String, Object> map) {
    }

    public static void mockCppMsg(String message) {
    }

    public static void openChargePage(Activity activity) {
    }

    public static void startChargePage(Activity activity, int requestCode) {
    }
}
