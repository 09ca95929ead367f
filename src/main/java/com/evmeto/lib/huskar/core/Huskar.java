/*
 * Starts the patch framework and gates every entry point on one switch kept in SharedPreferences.
 * In the main process, init builds a multi-patch processor, starts a PatchExecutor with it, hands
 * that executor to a background executor and registers the resource patch service. Other processes
 * only bind a processor. preloadIfNeed can load a mock or local patch earlier, without a
 * processor, when a preload flag or preload file is present. savePreloadTag writes that flag. Load
 * state and loaded patches are read from static fields of PatchCache.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.background.PatchBackgroundExecutor;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;
import com.evmeto.lib.huskar.core.resource.DefaultResourceResultService;
import com.evmeto.lib.huskar.core.resource.ResourcePatch;
import com.evmeto.lib.huskar.core.resource.ResourcePatchService;
import com.evmeto.lib.huskar.core.resource.ResourcePatcher;
import com.evmeto.lib.utils.DYAppUtils;

import java.io.File;
import java.util.List;

/**
 * Project:huskar
 * <p>
 * 补丁框架启动类
 */
public class Huskar {
    public static final String KEY_SP_DEUG = "DebugSp";
    public static final String HUSKAR_SWITCH = "huskar_switch";//Huskar开关
    /**
     * The app version code is part of the key, so a flag saved under one version is not read after
     * an upgrade; with version code 123 the key is "huskar_is_preload_tag_123".
     */
    public static final String HUSKAR_IS_PRELOAD_TAG = "huskar_is_preload_tag_" + DYAppUtils.getVersionCode();
    public static final String HUSKAR_PRELOAD_FILE_PATH = "huskar_preload_file_path";

    public static PatchRedirect patch$Redirect;

    public static void checkResource(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_SP_DEUG, Context.MODE_PRIVATE);
        boolean switchOpen = sp.getBoolean(HUSKAR_SWITCH, false);
        // In debug builds work runs only when the switch has been stored as true. In non-debug
        // builds this check never returns early.
        if (DYEnvConfig.debug && !switchOpen) {
            return;
        }
        resourcePatch(context);
    }

    public static List<Patch> getPatchCache() {
        // Returns the shared static list itself, so every caller sees the same instance.
        return PatchCache.patches;
    }


    public static boolean hasPreloadTag(SharedPreferences sharedPreferences) {
        // Besides answering, this fills in a default preload path when none is stored, so the
        // first call writes to preferences.
        String filePath = sharedPreferences.getString(HUSKAR_PRELOAD_FILE_PATH, "");
        if(TextUtils.isEmpty(filePath)){
            filePath = LocalPatchCache.PATCH_LOCAL_PATH_PRE + File.separator+"huskar_preload_patch.json";
            sharedPreferences.edit().putString(HUSKAR_PRELOAD_FILE_PATH,filePath).apply();
        }
        File file = new File(filePath);
        // Only the file's existence counts; its contents are not checked here.
        return file.exists();
    }

    public static void init(Context context, PatchLoadCallback callback) {
        SharedPreferences sp = context.getSharedPreferences(KEY_SP_DEUG, Context.MODE_PRIVATE);
        boolean switchOpen = sp.getBoolean(HUSKAR_SWITCH, false);
        if (DYEnvConfig.debug && !switchOpen) {
            return;
        }

        String processName = DYAppUtils.resolveProcessName(context);
        String packageProName = context.getApplicationInfo().processName;
        // The main process is the one whose resolved name equals the application's default process
        // name.
        if (TextUtils.equals(packageProName, processName)) {
            //主进程
            MultiPatchProcessor processor = new MultiPatchProcessor();
            processor.bind(context, true, processName);
            // The processor passed here links the main-process executor to the processor bound
            // above; preloadIfNeed passes null instead.
            PatchExecutor executor = new PatchExecutor(context, new PatchManipulateImp(), callback, processor);
            executor.start();
            new PatchBackgroundExecutor(context).init(callback, executor);
            ResourcePatchService.setPatchProcessor(new ResourcePatch(), DefaultResourceResultService.class);
        } else {
            //其他进程
            MultiPatchProcessor processor = new MultiPatchProcessor();
            processor.bind(context, false, processName);
        }
    }

    /**
     * Nothing in this class sets this flag; it only reports the value kept in PatchCache.
     */
    public static boolean isPatchLoadEnd() {
        return PatchCache.IS_PATCH_LOAD_END;
    }

    /**
     * 尝试预先加载
     *
     * @param context
     */
    public static boolean preloadIfNeed(Context context, PatchLoadCallback callback) {
        SharedPreferences sp = context.getSharedPreferences(KEY_SP_DEUG, Context.MODE_PRIVATE);
        boolean switchOpen = sp.getBoolean(HUSKAR_SWITCH, false);
        if (DYEnvConfig.debug && !switchOpen) {
            return false;
        }
        String processName = DYAppUtils.resolveProcessName(context);
        String packageProName = context.getApplicationInfo().processName;
        if (TextUtils.equals(packageProName, processName)) {
            // Because of short-circuiting, hasPreloadTag, and its write of the default path, runs
            // only when the stored flag is false.
            if (sp.getBoolean(HUSKAR_IS_PRELOAD_TAG, false)||hasPreloadTag(sp)) {
                callback.logNotify("Huskar", "start to preload patch!");
                PatchExecutor executor = new PatchExecutor(context, new PatchManipulateImp(), callback, null);
                // 先检查是否存在mock补丁
                if(!executor.loadMockPatch()){
                    executor.loadLocalPatch();
                }
                return true;
            }
        }
        return false;
    }

    public static void resourcePatch(Context context) {
        ResourcePatcher.resourcePatchProcess(context);
    }

    /**
     * 保存预加载标签
     *
     * @param context  ctx
     * @param isPreload 是否需要预加载
     */
    public static boolean savePreloadTag(Context context, boolean isPreload) {
        // commit writes synchronously and returns whether the write succeeded, unlike the
        // asynchronous apply used in hasPreloadTag.
        return context.getSharedPreferences(KEY_SP_DEUG, Context.MODE_PRIVATE).edit().putBoolean(HUSKAR_IS_PRELOAD_TAG, isPreload).commit();
    }
}
