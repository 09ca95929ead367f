/*
 * Bridge handlers for screen and theme queries, soft-keyboard resizing, closing React Native pages
 * and a two-button dialog. Most handlers answer at once with a JSONObject, while closeRnPage and
 * closeDuplicateRnPage post their work to the UI thread first. Theme-change subscriptions share
 * two static fields guarded by the UI.class lock. onThemeChange creates the callback map and
 * registers one ThemeChangeListener on the default EventBus for the first subscriber, and
 * offThemeChange unregisters and clears both when the last callback is removed. In between, the
 * listener pushes getCurrentThemeMode to every stored callback on each matching event.
 */
package com.evmeto.module.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.eventbus.BaseEvent;
import com.evmeto.module.h5.base.misc.ScreenHeightAdjustResizeUtil;
import com.evmeto.sdk.rn.middles.DYPageManager;
import com.facebook.react.bridge.UiThreadUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.lib.ui.dialog.CMDialog;
import tv.douyu.lib.ui.utils.DensityUtils;

public class UI extends BridgeHandler {
    /**
     * Event code that ThemeChangeListener treats as a theme change; EVENT_LIVE_ROOM_THEME_CHANGED
     * is handled the same way.
     */
    public static final int EVENT_THEME_CHANGED = 38;

    public static final int EVENT_LIVE_ROOM_THEME_CHANGED = 39;
    public static PatchRedirect patch$Redirect;
    /**
     * Callbacks keyed by eventId. The map is null while no listener is registered, and it is set
     * or cleared together with sThemeChangeListener under the UI.class lock.
     */
    public static Map<String, DYBridgeCallback> sThemeChangeCallbacks;
    public static ThemeChangeListener sThemeChangeListener;


    /**
     * Removing an unknown or already removed eventId, or calling this with no subscriptions at
     * all, changes nothing and still reports success.
     */
    public static void offThemeChange(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "f0df631c", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        String eventID = (String) args.get("eventId");
        // Both static fields are read and written only inside this lock: here, in onThemeChange
        // and in the listener.
        synchronized (UI.class) {
            if (sThemeChangeCallbacks != null) {
                sThemeChangeCallbacks.remove(eventID);
                // Stop listening once the last callback is gone
                if (sThemeChangeCallbacks.size() == 0) {
                    EventBus.getDefault().unregister(sThemeChangeListener);
                    sThemeChangeListener = null;
                    sThemeChangeCallbacks = null;
                }
            }
        }
        callback.onSuccess(null);
    }

    /**
     * The callback is stored, not answered now. It receives {"value": "dark"} or {"value":
     * "light"} on each later theme event until offThemeChange removes its eventId. Registering an
     * eventId that is already present replaces the earlier callback.
     */
    public static void onThemeChange(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "4477786e", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        String eventID = (String) args.get("eventId");
        synchronized (UI.class) {
            // The first subscriber sets up the event listener
            if (sThemeChangeCallbacks == null) {
                sThemeChangeCallbacks = new HashMap<>();
                sThemeChangeListener = new ThemeChangeListener();
                EventBus.getDefault().register(sThemeChangeListener);
            }
            sThemeChangeCallbacks.put(eventID, callback);
        }
    }

    public static void isLandscape(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "3bdd88bd", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Answers {"value": true} in landscape and {"value": false} otherwise.
        boolean landscape = DYWindowUtils.isLandscapeMode();
        JSONObject json = new JSONObject();
        json.put("value", landscape);
        callback.onSuccess(json);
    }

    public static void supportsDarkMode(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "f67e3531", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        JSONObject json = new JSONObject();
        // Answers {"value": true} without checking anything.
        json.put("value", true);
        callback.onSuccess(json);
    }


    public static void getCurrentMode(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "fd24fc9b", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        callback.onSuccess(getCurrentThemeMode());
    }

    /**
     * Shared by getCurrentMode and ThemeChangeListener, so a query and a pushed change give the
     * same shape: {"value": "dark"} when BaseThemeUtils.isDarkMode() is true, {"value": "light"}
     * otherwise. When the PatchProxy call reports isSupport, its result is returned instead.
     */
    public static JSONObject getCurrentThemeMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, "4595262a", new Class[0], JSONObject.class);
        if (proxyResult.isSupport) {
            return (JSONObject) proxyResult.result;
        }
        boolean isDark = BaseThemeUtils.isDarkMode();
        JSONObject json = new JSONObject();
        if (isDark) {
            json.put("value", "dark");
        } else {
            json.put("value", "light");
        }
        return json;
    }

    public static void safeEdgesTopHeight(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "79d328f5", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        JSONObject json = new JSONObject();
        // The status bar height is converted from pixels to dp for the given context before being
        // returned, unlike bottomMenuHeight below.
        json.put("value", DensityUtils.px2dp(context, DYWindowUtils.getStatusBarResourceHeight()));
        callback.onSuccess(json);
    }

    public static void adapteSoftInput(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "cb3d97d7", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null context and a non-Activity context both fail with ERROR_PARAMS_NOT_FOUND. With an
        // Activity, its content is resized around the soft keyboard and success is reported.
        if (context == null) {
            callback.onError(ERROR_PARAMS_NOT_FOUND, "上下文为空");
            return;
        }
        if (context instanceof Activity) {
            ScreenHeightAdjustResizeUtil.install((Activity) context);

            callback.onSuccess(null);
            return;
        } else {
            callback.onError(ERROR_PARAMS_NOT_FOUND, "context转型失败");
        }
    }

    public static void updateDragBack(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "40c8b56a", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the success report sits in the try, so an exception thrown by callback.onSuccess is
        // passed to the same callback's onError.
        try {
            callback.onSuccess(null);
            return;

        } catch (Exception e) {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
        }
    }

    public static void closeRnPage(Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "b959ebfd", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Page closing runs on the UI thread, and the callback is answered from there.
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "51450a8e", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                try {
                    // A missing "pageName" is passed on as null. A non-String value throws
                    // ClassCastException, which the catch reports.
                    String pageName = (String) params.get("pageName");
                    DYPageManager.getInstance().closePagesByName(pageName);
                    callback.onSuccess(null);

                } catch (Exception e) {
                    // Uses toString() rather than getMessage(), so the error text includes the
                    // exception class name.
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.toString());
                }
            }
        });
    }

    public static void closeDuplicateRnPage(Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "1dcb429f", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "590a7e2e", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                try {
                    final String pageName = (String) params.get("pageName");
                    // Same flow as closeRnPage, but asks DYPageManager to finish duplicate pages
                    // of that name instead of closing them.
                    DYPageManager.getInstance().finishDuplicatePages(pageName);
                    callback.onSuccess(null);

                } catch (Exception e) {
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.toString());
                }
            }
        });
    }

    public static void isExtendedToStatusBar(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "56aa8e24", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        Activity activity = DYActivityUtils.getActivity(context);
        // Runs on the calling thread and reads the decor view's system UI flags.
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Extended means FULLSCREEN (0x4) or LAYOUT_FULLSCREEN (0x400) is set. Visibility 0x400
        // gives 0x400 & 0x404 = 0x400, so true; 0x0 gives false. The answer uses the key
        // "extended", not "value".
        boolean isExtend = (visibility
                & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
                != 0;
        JSONObject json = new JSONObject();
        json.put("extended", isExtend);
        callback.onSuccess(json);
    }

    public static void bottomMenuHeight(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "7168db06", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The navigation bar height is returned as DYWindowUtils gives it, with no dp conversion.
        int barHeight = DYWindowUtils.getNavigationBarHeight(DYActivityUtils.getActivity(context));
        JSONObject json = new JSONObject();
        json.put("value", barHeight);
        callback.onSuccess(json);
    }

    /**
     * Requires an Activity context, like adapteSoftInput. The dialog texts come from "title",
     * "content", "leftBtnTx" and "rightbtnTx" (lowercase b), and on success the callback is
     * answered only when a button is clicked.
     */
    public static void showCMDialog(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "88266ca7", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (context == null) {
            callback.onError(ERROR_PARAMS_NOT_FOUND, "上下文为空");
            return;
        }
        if (context instanceof Activity) {
            new CMDialog.Builder(context)
                    .setTitle((String) params.get("title"))
                    .setContent((String) params.get("content"))
                    .setLeftButton((String) params.get("leftBtnTx"), new CMDialog.CMOnClickListener() {
                        public static PatchRedirect patch$Redirect;

                        @Override
                        public boolean onClick(View view) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, patch$Redirect, false, "6826aaed", new Class[]{View.class}, Boolean.TYPE);
                            if (proxyResult.isSupport) {
                                return (Boolean) proxyResult.result;
                            }
                            JSONObject result = new JSONObject();
                            // The left button answers {"result": "1"}, the right one {"result":
                            // "0"}.
                            result.put("result", "1");
                            callback.onSuccess(result);
                            return false;
                        }
                    })
                    .setRightButton((String) params.get("rightbtnTx"), new CMDialog.CMOnClickListener() {
                        public static PatchRedirect patch$Redirect;

                        @Override
                        public boolean onClick(View view) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, patch$Redirect, false, "b8a01d5e", new Class[]{View.class}, Boolean.TYPE);
                            if (proxyResult.isSupport) {
                                return (Boolean) proxyResult.result;
                            }
                            JSONObject result = new JSONObject();
                            result.put("result", "0");
                            callback.onSuccess(result);
                            return false;
                        }
                    })
                    .build()
                    .show();
        } else {
            callback.onError(ERROR_PARAMS_NOT_FOUND, "context转型失败");
        }
    }

    /**
     * Single EventBus subscriber shared by all theme callbacks. The private constructor leaves UI
     * as the only place that creates it.
     */
    public static class ThemeChangeListener implements Serializable {

        public static PatchRedirect patch$Redirect;

        private ThemeChangeListener() {
        }

        @Keep
        public void onEventMainThread(BaseEvent event) {
            if (PatchProxy.proxy(new Object[]{event}, this, patch$Redirect, false, "7ecd541a", new Class[]{BaseEvent.class}, Void.TYPE).isSupport) {
                return;
            }
            // Both theme codes fall through to one branch, and any other event code is ignored.
            switch (event.getCode()) {
                case EVENT_THEME_CHANGED:
                case EVENT_LIVE_ROOM_THEME_CHANGED:
                    synchronized (UI.class) {
                        if (sThemeChangeCallbacks != null) {
                            // The mode is computed once per event, and the same JSONObject goes to
                            // every stored callback while the UI.class lock is held.
                            JSONObject json = getCurrentThemeMode();
                            for (Map.Entry<String, DYBridgeCallback> entry : sThemeChangeCallbacks.entrySet()) {
                                entry.getValue().onSuccess(json);
                            }
                        }
                    }
                    break;
                default:
                    return;
            }
        }
    }
}
