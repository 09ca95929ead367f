/*
 * Restricts which React Native bridge methods may be exposed, keyed by each native module's
 * registered name. The static table maps a module name to the set of @ReactMethod names it may
 * expose, and a module missing from the table is allowed nothing. isAllowed answers for one module
 * and method pair. verifyBridgeMethods applies isAllowed to every Java module of a React context
 * and throws on the first method it rejects. Checks run only while enabled is true, and it starts
 * as false.
 */
package com.evmeto.module.rn.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.common.internal.Sets;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * RN桥接接口白名单过滤工具类
 */
public class WhiteListChecker {
    public static PatchRedirect patchRedirect;
    /**
     * Filled once in the static initializer below; keys must match the value returned by
     * NativeModule.getName, not Java class names.
     */
    public static final Map<String, Set<String>> whiteList = new HashMap<>();
    /**
     * Public and mutable; verifyBridgeMethods does nothing until some caller sets this to true.
     */
    public static boolean enabled = false;

    static {
        // null means every method of the module is allowed
        final Set<String> all = null;

        // Built-in and community React Native modules, each allowed in full.
        whiteList.put("TimePickerAndroid", all);
        whiteList.put("ToastAndroid", all);
        whiteList.put("UIManager", all);
        whiteList.put("HeadlessJsTaskSupport", all);
        whiteList.put("JSCSamplingProfiler", all);
        whiteList.put("IntentAndroid", all);
        whiteList.put("I18nManager", all);
        whiteList.put("RNGestureHandlerModule", all);
        whiteList.put("DeviceInfo", all);
        whiteList.put("DevSettings", all);
        whiteList.put("PlatformConstants", all);
        whiteList.put("NativeAnimatedModule", all);
        whiteList.put("CameraRollManager", all);
        whiteList.put("RNMeasureText", all);
        whiteList.put("FileReaderModule", all);
        whiteList.put("ReanimatedModule", all);
        whiteList.put("RNCNetInfo", all);
        whiteList.put("DatePickerAndroid", all);
        whiteList.put("Timing", all);
        whiteList.put("JSCHeapCapture", all);
        whiteList.put("ShareModule", all);
        whiteList.put("SourceCode", all);
        whiteList.put("Networking", all);
        whiteList.put("WebSocketModule", all);
        whiteList.put("AccessibilityInfo", all);
        whiteList.put("BlobModule", all);
        whiteList.put("NetInfo", all);
        whiteList.put("AsyncSQLiteDBStorage", all);
        whiteList.put("PermissionsAndroid", all);
        whiteList.put("AppState", all);
        whiteList.put("RNC_AsyncSQLiteDBStorage", all);
        whiteList.put("ExceptionsManager", all);
        whiteList.put("Vibration", all);
        whiteList.put("DeviceEventManager", all);
        whiteList.put("RNCWebView", all);
        whiteList.put("ImageStoreManager", all);
        whiteList.put("DialogManagerAndroid", all);
        whiteList.put("ImagePickerManager", all);
        whiteList.put("ImageEditingManager", all);
        whiteList.put("Clipboard", all);
        whiteList.put("ImageLoader", all);
        whiteList.put("StatusBarManager", all);

        // App modules; where a set is given, any other @ReactMethod on that module makes
        // verifyBridgeMethods throw, so DYRCTDotModule may expose only addDot and trackEvent.
        whiteList.put("DYRCTTimer", all);
        whiteList.put("DYRCTDotModule", Sets.newHashSet("addDot", "trackEvent"));
        whiteList.put("DYRNCommonAPI", all);
        whiteList.put("DYActivityRNManager", Sets.newHashSet("readGlobalConfigWithKey", "readActivityConfigWithKey", "encodeSTTObject", "isLandscape", "getBottomStatusHeight"));
        whiteList.put("DYRCTLocationModule", Sets.newHashSet("getLocationDatas"));
        whiteList.put("DYBridge", all);
        whiteList.put("DYRNManager", Sets.newHashSet("invoke", "callbackInvoke", "excuteCallback", "removeCallback"));
        whiteList.put("DYRNEventEmitterManager", Sets.newHashSet("nativeEmit"));
        whiteList.put("DYRNNavigatorManager", all);
        whiteList.put("DYRCTWBCloudVerify", Sets.newHashSet("startWBCloudVerify"));
        whiteList.put("DYRNPageResultManager", Sets.newHashSet("setYubaLocationResult", "setLocationResult", "setResultOK", "setResultOKByCode", "sendCertEventBus"));
        whiteList.put("DYRNUserManager", Sets.newHashSet("isLogin", "logout", "updateUserInfo", "getUserInfo", "requestUserInfo"));
        whiteList.put("DYRNApmManager", all);
        whiteList.put("DYRCTMatchNewsModule", Sets.newHashSet("redirectMatchNewsDetail", "redirectVodDetail", "setNavigationBarImmersion", "isNavigationBarHidden", "jumpToPlayerActivity", "redirectVodMatchNewsTag"));
        whiteList.put("DYRNLoadTrack", all);
        whiteList.put("DYBuildConfig", all);
        whiteList.put("DYCoreEventEmitter", all);
        whiteList.put("DYRCTToast", all);
        whiteList.put("DYRNDarkMode", all);
        // Method names are matched exactly and case-sensitively, so a bridge method added to or
        // renamed in this module must also be added to this list.
        whiteList.put("DYActivityRNComponentBridge", Sets.newHashSet("adClick", "adExposure", "addBroadcast", "callJs", "createView", "dismissH5WebActivity", "dismissView", "getFansEmblem",
                "getGiftModelWithId", "getLevelImage", "getUserStateInfo", "hideReactDialog", "interactWithView", "openIncentiveAd", "playEffectAnimation",
                "preloadEffectSvgaFiles", "readInfo", "removeView", "requestAdInfo", "rotateScreen", "saveActivityStaticInfo", "saveActivityStaticInfoAsync",
                "showBroadcastView", "showH5WebActivity", "showReactDialog", "updateGold", "userSendGift"));

        whiteList.put("DYRCTLogModule", all);
        whiteList.put("DYRNNetworkManager", all);
        whiteList.put("DYRCTDevice", all);
        whiteList.put("RNSVGSvgViewManager", all);
        whiteList.put("RNSVGRenderableManager", all);

        whiteList.put("DYRNImageMonitor", all);
        whiteList.put("DYRCTVideoControl", all);

        whiteList.put("Flipper", all);


        //广告落地页
        whiteList.put("RNAdLandingPageAppointmentView", all);
        whiteList.put("RNAdLandingPageVideoPlayerView", all);

    }


    public static void verifyBridgeMethods(ReactContext reactContext) {
        if (PatchProxy.proxy(new Object[]{reactContext}, null, patchRedirect, true, "4ded9100", new Class[]{ReactContext.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null context or a disabled checker skips every check instead of failing.
        if (reactContext != null && enabled) {
            Collection<NativeModule> nativeModules = reactContext.getCatalystInstance().getNativeModules();
            if (nativeModules != null) {
                for (NativeModule nativeModule : nativeModules) {
                    // Only BaseJavaModule subclasses are inspected; other NativeModule
                    // implementations pass unchecked.
                    if (nativeModule instanceof BaseJavaModule) {
                        String name = nativeModule.getName();
                        // getDeclaredMethods sees only methods declared on the module's own
                        // runtime class, so @ReactMethod methods inherited from a superclass are
                        // not checked. Its order is also unspecified, so when several methods are
                        // disallowed, the one reported can differ between runs.
                        for (Method method : nativeModule.getClass().getDeclaredMethods()) {
                            // Methods without @ReactMethod, such as getName, are not checked at
                            // all.
                            if (((ReactMethod) method.getAnnotation(ReactMethod.class)) != null) {
                                String methodName = method.getName();
                                if (!isAllowed(name, methodName)) {
                                    // The exception propagates to the caller and stops the scan at
                                    // the first disallowed method; the message names it as
                                    // module.method.
                                    throw new RuntimeException("桥接接口不在白名单中:" + name + "." + methodName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean isAllowed(String moduleName, String methodName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{moduleName, methodName}, null, patchRedirect, true, "be632330", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // containsKey must come first because get returns null both for a missing module and for a
        // fully allowed one, so without it an unknown module would pass. For example, ToastAndroid
        // with any method gives true, DYRCTDotModule with addDot gives true, DYRCTDotModule with
        // any other name gives false, and an unlisted module gives false.
        if (!whiteList.containsKey(moduleName)) {
            return false;
        }
        Set<String> set = whiteList.get(moduleName);
        return set == null || set.contains(methodName);
    }
}
