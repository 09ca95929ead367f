/*
 * Base Application that prepares the process-wide environment and startup work. attachBaseContext
 * resolves the process name and fills DYEnvConfig from the subclass's abstract getters, then
 * records launch start times except in the widget process. onCreate publishes the instance; only
 * in the main process does it report build and device info on LauncherScheduler and initialize
 * DYRouter. init and startLaunch run the remaining init phases in a fixed order, and init sets
 * launchReady.
 */
package com.evmeto.module.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.bean.BlockInfoBean;
import com.evmeto.lib.dylog.log.BlockInfoLog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.module.base.utils.FontScaleUtil;
import com.evmeto.module.base.utils.LauncherLog;
import com.evmeto.sdk.net.utils.scheduler.LauncherScheduler;

import rx.Observable;
import rx.functions.Action1;

public abstract class DYBaseApplication extends Application implements IAppInitProcessor {

    public static PatchRedirect patchRedirect;

    /**
     * Set in onCreate, so getInstance returns null before onCreate has run.
     */
    public static DYBaseApplication instance;
    public long startTime;
    /**
     * Filled in attachBaseContext, and isWidgetProcess compares against it, so that check is only
     * meaningful afterwards.
     */
    public static String processName;

    public static void asyncInit(DYBaseApplication application) {
        if (PatchProxy.proxy(new Object[]{application}, null, patchRedirect, true, "4ba2a3a4", new Class[]{DYBaseApplication.class}, Void.TYPE).isSupport) {
            return;
        }
        application.reportBlockInfo();
    }

    public static DYBaseApplication getInstance() {
        return instance;
    }

    /**
     * Gathers version name and code, OS version and channel into one BlockInfoBean and logs it;
     * the numeric values are turned into strings first.
     */
    private void reportBlockInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "03bcd253", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        BlockInfoBean bean = new BlockInfoBean();
        bean.versionName = DYAppUtils.getVersionName();
        bean.platform = "android";
        bean.osVersion = String.valueOf(DYDeviceUtils.getOsVersion());
        bean.versionCode = String.valueOf(DYAppUtils.getVersionCode());
        bean.channel = DYManifestUtil.getChannel();
        BlockInfoLog.log(bean);
    }

    /**
     * debug模式
     */
    public abstract boolean isDebugMode();

    /**
     * 获取渠道名
     */
    public abstract String getChannelName();

    /**
     * 获取Application
     */
    public abstract Application getApp();

    /**
     * 初始化模块
     */
    public abstract void initModules();

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, patchRedirect, false, "cc4b4001", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        super.attachBaseContext(base);
        DYBaseApplication.processName = DYAppUtils.resolveProcessName(this);
        // Environment config is filled before the widget check, so every process, the widget
        // process included, gets the application, the debug flag and the channel.
        initEnvConfig();

        // The widget process stops here and never records launch start times.
        if (isWidgetProcess()) {
            return;
        }
        startTime = System.currentTimeMillis();
        LauncherLog.launchStartTime = System.currentTimeMillis();

    }

    @Override
    public Resources getResources() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "686e28de", new Class[0], Resources.class);
        if (proxy.isSupport) {
            return (Resources) proxy.result;
        }
        // Every call wraps the base resources with FontScaleUtil.applyFontScale, so resource reads
        // through the application see its result.
        return FontScaleUtil.applyFontScale(this, super.getResources());
    }

    /**
     * Set by init(), once privacy is accepted and the first init phases have run; the launcher
     * opens no page before. Like the init itself, once per process.
     */
    public static boolean launchReady;

    /**
     * Runs the init phases that need privacy accepted: pre and main init.
     */
    public void init() {
        runPreInit();
        runMainInit();
        // Set last, so launchReady becomes true only after both phases have returned; if either
        // one throws, it stays false.
        launchReady = true;
    }

    /**
     * Runs the phases that follow the home's start: async, delay and idle init.
     */
    public void startLaunch() {
        // Does not check launchReady, so running this after init is left to the caller.
        runAsyncInit();
        runDelayInit();
        runIdleInit();
    }

    public boolean isLaunchReady() {
        return launchReady;
    }

    /**
     * 初始化基础环境变量
     */
    public void initEnvConfig() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "959ebc6c", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // These values come from the subclass's abstract methods and are set from
        // attachBaseContext, before onCreate.
        DYEnvConfig.application = getApp();
        DYEnvConfig.debug = isDebugMode();
        DYEnvConfig.channel = getChannelName();
    }

    /**
     * widget process
     *
     * @return 是否是widget process
     */
    public boolean isWidgetProcess() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7fa944d3", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        // Example: for package p, the widget process is named p:widgetProvider. TextUtils.equals
        // treats a null processName as not matching.
        return TextUtils.equals(DYBaseApplication.processName, DYAppUtils.getPackageName2() + ":widgetProvider");
    }


    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "896074f3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onCreate();
        instance = this;

        // Only the process whose name equals the application's declared processName gets the block
        // report and router init; other processes skip both.
        if (TextUtils.equals(getApplicationInfo().processName, DYAppUtils.resolveProcessName(this))) {
            // The report is subscribed on LauncherScheduler instead of running inline. Its errors
            // are printed only in debug builds and are otherwise dropped.
            Observable.just(true)
                    .subscribeOn(LauncherScheduler.getInstance())
                    .subscribe(
                            new Action1<Boolean>() {
                                public static PatchRedirect patchRedirect;

                                @Override
                                public void call(Boolean aBoolean) {
                                    if (PatchProxy.proxy(new Object[]{aBoolean}, this, patchRedirect, false, "b8495e2f", new Class[]{Boolean.class}, Void.TYPE).isSupport) {
                                        return;
                                    }
                                    asyncInit(DYBaseApplication.this);
                                }
                            },
                            new Action1<Throwable>() {
                                public static PatchRedirect patchRedirect;

                                @Override
                                public void call(Throwable throwable) {
                                    if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "d02e3197", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                                        return;
                                    }
                                    if (DYEnvConfig.debug) {
                                        throwable.printStackTrace();
                                    }
                                }
                            });
            // DYRouter.init is bracketed by two launch-time log points so its cost shows in the
            // launch log.
            LauncherLog.logLaunchTime("DYRouter start");
            DYRouter.init(this);
            LauncherLog.logLaunchTime("DYRoute end");
        }
    }
}
