/*
 * Answers the web bridge's system-level queries and actions, mostly by reading device utilities
 * synchronously and answering the DYBridgeCallback once before returning. Missing required
 * parameters are reported through onError rather than thrown, except in getScreenShot.
 * getScreenShot answers later: ShotActivity captures the screen, and the result is decoded and
 * cropped on RxJava's computation scheduler. Static callback maps let callbacks outlive a single
 * call; on each web activity resume, webActivityLifecycleCallback notifies every callback in
 * webViewResumeCallBacks and drops those that no longer accept results.
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.h5.callback.AbsDYWebActivityLifecycleCallback;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.screenshot.ShotActivity;
import com.evmeto.lib.screenshot.ShotResult;
import com.evmeto.lib.screenshot.ShotResultReceiver;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYBitmapUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.secure.ClipboardUtil;
import com.evmeto.sdk.permission.DYPermissionSdk;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 系统方法处理组件
 */
public class System extends BridgeHandler {
    public static System sSystem = new System();

    /**
     * Plain HashMaps with no synchronization, so adding entries and the resume iteration below
     * must happen on the same thread.
     */
    public static Map<String, DYBridgeCallback> backgroundCallbacks = new HashMap<>();
    public static Map<String, DYBridgeCallback> foregroundCallbacks = new HashMap<>();

    /**
     * Entries stay until a resume notification finds their onSuccess returning false.
     */
    public static Map<String, DYBridgeCallback> webViewResumeCallBacks = new HashMap<>();

    /**
     * 获取屏幕尺寸
     *
     * @param context
     * @param params
     * @param cb
     */
    public static void getScreenSize(Context context,
                                     Map<String, Object> params,
                                     DYBridgeCallback cb) {
        JSONObject json = new JSONObject();
        json.put("screenWidth", DYWindowUtils.getDisplayWidth());
        json.put("screenHeight", DYWindowUtils.getDisplayHeight());
        cb.onSuccess(json);
    }

    /**
     * 判断app是否安装
     *
     * @param context
     * @param params
     * @param cb
     */
    public static void isInstall(Context context,
                                 Map<String, Object> params,
                                 DYBridgeCallback cb) {
        String pack = (String) params.get("package");
        if (TextUtils.isEmpty(pack)) {
            cb.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "package");
            return;
        }
        boolean result = false;
        // A version code of -999 is treated as not installed; any other code means installed.
        int version = DYAppUtils.getVersionCode(pack);
        if (version != -999) {
            result = true;
        }
        JSONObject json = new JSONObject();
        json.put("install", result);
        cb.onSuccess(json);
    }

    /**
     * 打开app
     *
     * @param context
     * @param params
     * @param cb
     */
    public static void openApp(Context context,
                               Map<String, Object> params,
                               DYBridgeCallback cb) {

        /*
         * 1.有scheme时用scheme打开
         * 2.没有scheme时用包名判断是否安装并启动
         */
        String androidUrlScheme = (String) params.get("androidUrlScheme");
        // A scheme wins over a package name; "package" is only read when androidUrlScheme is
        // empty.
        if (!TextUtils.isEmpty(androidUrlScheme)) {
            Intent intent = null;
            try {
                intent = new Intent("android.intent.action.VIEW",
                        android.net.Uri.parse(androidUrlScheme));
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                cb.onSuccess(null);
            } catch (Exception e) {
                e.printStackTrace();
                cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "androidUrlScheme格式错误");
            }
        } else {
            String pack = (String) params.get("package");
            if (TextUtils.isEmpty(pack)) {
                cb.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "package");
                return;
            }
            int version = DYAppUtils.getVersionCode(pack);
            if (version != -999) {
                // An installed app with no launcher activity yields a null intent and is reported
                // the same way as a missing app.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(pack);
                if (intent != null) {
                    context.startActivity(intent);
                    cb.onSuccess(null);
                } else {
                    cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "app not install");
                }
            } else {
                cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "app not install");
            }
        }
    }

    /**
     * 按照字节长度截取GBK编码字符串(汉字2个字节,英文1个)
     *
     * @param context
     * @param params
     * @param cb
     */
    public static void subGBKStr(Context context,
                                 Map<String, Object> params,
                                 DYBridgeCallback cb) {
        try {
            String originalStr = "";
            // A missing originalStr becomes "", and any non-string value is converted with
            // toString.
            if (null != params.get("originalStr")) {
                originalStr = params.get("originalStr").toString();
            }

            String bpl = "0";
            if (null != params.get("length")) {
                bpl = params.get("length").toString();
            }
            // "length" is doubled into a byte budget: length 3 gives lc 6.0, and the string "6.0"
            // is handed to DYNumberUtils.parseInt.
            float lc = DYNumberUtils.parseFloat(bpl) * 2;
            int baseElementNum = DYNumberUtils.parseInt(String.valueOf(lc)); //需要的字节数

            int bosslen = originalStr.getBytes("GBK").length;


            int sum = 0;
            String r = "";
            JSONObject json = new JSONObject();

            // When the whole string fits within the budget with room to spare, it is returned
            // untouched. An empty string has bosslen 0, skips this branch, and the loop then
            // yields "".
            if (bosslen > 0 && baseElementNum > bosslen) {
                json.put("resultStr", originalStr);
                cb.onSuccess(json);
                return;
            } else {
                // Characters are taken one at a time and their GBK bytes summed; the first one
                // that would exceed the budget stops the scan. With budget 6, "ab中文字" adds 1, 1,
                // 2, 2 = 6 and breaks at 字, giving "ab中文".
                for (int i = 0; i < originalStr.length(); i++) {
                    String subStr = originalStr.substring(i, i + 1);
                    int l = subStr.getBytes("GBK").length;
                    sum = sum + l;
                    if (sum <= baseElementNum) {
                        r = r + subStr;
                    } else {
                        break;
                    }
                }
            }
            json.put("resultStr", r);
            cb.onSuccess(json);
        } catch (Exception e) {
            // An unsupported GBK encoding or a parsing failure is reported with code 1001.
            cb.onError(1001, "解析错误");
            e.printStackTrace();
        }
    }

    /**
     * 查询是否有权限
     *
     * @param context
     * @param params
     * @param cb
     */
    public static void checkPermission(Context context,
                                       Map<String, Object> params,
                                       DYBridgeCallback cb) {
        String permissionName = (String) params.get("permissionName");
        if (TextUtils.isEmpty(permissionName)) {
            cb.onError(DYBridgeCallback.ERROR_PARAMS_JSON, "待查询的权限名不能为空");
            return;
        }
        // Several permissions may be sent comma-separated, such as "a,b". The single boolean
        // DYPermissionSdk returns for the whole list is sent back as the string "1" or "0".
        String[] permissionList = permissionName.split(",");
        boolean hasPermission = DYPermissionSdk.hasPermissions(context, permissionList);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hasPermission", hasPermission ? "1" : "0");
        cb.onSuccess(jsonObject);
    }

    /**
     * 复制文本到剪贴板
     *
     * @param context
     * @param params
     * @param cb
     */
    public static void copyText(Context context,
                                Map<String, Object> params,
                                DYBridgeCallback cb) {
        // The value is cast, not converted, so a non-text "text" throws ClassCastException;
        // otherwise success follows the clipboard call.
        CharSequence content = (CharSequence) params.get("text");
        ClipboardUtil.setClipboardText(context, content);
        cb.onSuccess(null);
    }

    /**
     * 获取截屏
     *
     * @param context Context
     * @param params  交互参数
     * @param cb      回调
     */
    public static void getScreenShot(final Context context, Map<String, Object> params, final DYBridgeCallback cb) {
        // x, y, width and height arrive in dp and are converted to pixels for the crop. Each must
        // be present and numeric: for a missing value String.valueOf yields "null", so
        // Float.valueOf throws before the capture starts.
        final int x = DYDensityUtils.dip2px(Float.valueOf(String.valueOf(params.get("x"))));
        final int y = DYDensityUtils.dip2px(Float.valueOf(String.valueOf(params.get("y"))));
        final int width = DYDensityUtils.dip2px(Float.valueOf(String.valueOf(params.get("width"))));
        final int height = DYDensityUtils.dip2px(Float.valueOf(String.valueOf(params.get("height"))));
        // ShotActivity reports through this receiver: getFlag marks success and getResult holds
        // the path of the captured image file.
        ShotActivity.Companion.start(context, null, new ShotResultReceiver() {
            @Override
            public void onResult(@NonNull ShotResult shotResult) {
                MasterLog.error("getScreenShot shotResult:" + shotResult);
                if (!shotResult.getFlag() || TextUtils.isEmpty(shotResult.getResult())) {
                    cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "截图失败");
                } else {
                    // Decoding and cropping the screenshot run on the computation scheduler, so cb
                    // is answered from that scheduler's thread rather than the caller's.
                    Observable.just(true)
                            .observeOn(Schedulers.computation())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean b) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(shotResult.getResult());
                                    Bitmap targetBitmap = null;
                                    if (bitmap != null) {
                                        // The crop rectangle must lie inside the decoded
                                        // screenshot; otherwise createBitmap throws and RxJava
                                        // routes the exception to the error action below.
                                        targetBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
                                    }
                                    if (targetBitmap != null) {
                                        JSONObject result = new JSONObject();
                                        result.put("image", DYBitmapUtils.bitmapToString(targetBitmap));
                                        cb.onSuccess(result);
                                    } else {
                                        cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "bitmap is null");
                                    }

                                    // Both bitmaps are recycled only after the converted string
                                    // has been put in the result and passed to cb.
                                    if (bitmap != null) {
                                        bitmap.recycle();
                                    }

                                    if (targetBitmap != null) {
                                        targetBitmap.recycle();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    DYLogSdk.error("Bridge", throwable.getMessage());
                                    cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "截图失败");
                                }
                            });
                }
            }
        });

    }

    /**
     * 获取设备信息
     *
     * @param context Context
     * @param params  交互参数
     * @param cb      回调
     */
    public static void getDeviceInfo(Context context, Map<String, Object> params, DYBridgeCallback cb) {
        JSONObject json = new JSONObject();
        // Every value comes straight from the device utilities; nothing is read from params.
        json.put("uuid", DYUUIDUtils.getUUID());
        json.put("deviceType", DYDeviceUtils.getDeviceType());
        json.put("deviceVersion", DYDeviceUtils.getDeviceVersion());
        json.put("systemName", DYDeviceUtils.getSystemName());
        json.put("systemVersion", DYDeviceUtils.getSystemVersion());
        cb.onSuccess(json);
    }

    public static final AbsDYWebActivityLifecycleCallback webActivityLifecycleCallback =
            new AbsDYWebActivityLifecycleCallback() {
                @Override
                public void onResume() {
                    // An explicit iterator lets callbacks be removed during the loop without a
                    // ConcurrentModificationException.
                    Iterator<Map.Entry<String, DYBridgeCallback>> it = webViewResumeCallBacks.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, DYBridgeCallback> entry = it.next();
                        JSONObject r = new JSONObject();
                        r.put("event", "webActivityOnResume");
                        // Each callback receives {"event":"webActivityOnResume"}. A false return
                        // from onSuccess is the only thing that drops a callback, so working ones
                        // are notified on every later resume.
                        if (!entry.getValue().onSuccess(r)) {
                            it.remove();
                            MasterLog.error("callback 失败，删除引用");
                        }
                    }
                }
            };

}
