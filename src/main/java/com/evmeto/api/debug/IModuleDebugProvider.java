/*
 * Contract that other modules reach through the router's IDYProvider. Through it they query debug
 * switches such as logging, mock data and hotfix, read debug hosts, ports, config and info, and
 * open or update debug screens. Every method is abstract, so all behaviour comes from the
 * implementing class.
 */
package com.evmeto.api.debug;

import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Debug模块跨模块调用Provider
 */
public interface IModuleDebugProvider extends IDYProvider {
    /**
     * Interface fields are implicitly final, so this patch hook stays null.
     */
    public static PatchRedirect patch$Redirect = null;

    /**
     * 网络调试是否开启
     */
    public boolean isNetworkDebugEnabled();

    /**
     * 是否开启数据Mock
     */
    public boolean isMockEnabled();

    /**
     * 是否为调试模式
     */
    public boolean isDebugMode();

    /**
     * 日志功能是否开启
     */
    public boolean isLogEnabled();

    /**
     * 崩溃上报是否开启
     */
    public boolean isCrashReportEnabled();

    public boolean isPerformanceMonitorOn();

    /**
     * 是否开启H5调试模式
     */
    public boolean isH5DebugOn();

    /**
     * 是否开启测速扫描
     */
    public boolean isSpeedTestOn();

    /**
     * 是否开启安全模式
     */
    public boolean isSafeModeOn();

    public boolean isLeakCanaryOn();

    /**
     * 展示调试面板
     */
    public void showDebugPanel(Context context);

    /**
     * 设置日志功能是否开启
     */
    public void setLogEnabled(boolean enabled);

    /**
     * 返回Debug配置
     */
    public Object getDebugConfig();

    public boolean isDevServerEnabled();

    /**
     * Debug信息
     */
    public Object getDebugInfo();

    /**
     * 返回调试域名列表
     */
    public String[] getDebugHosts();

    /**
     * 返回调试端口列表
     */
    public int[] getDebugPorts();

    /**
     * 是否为测试环境
     */
    public boolean isEnvironmentTest();

    /**
     * 是否开启HotFix
     */
    public boolean isHotfixEnabled();

    /**
     * 是否开启控制台悬浮窗
     */
    public boolean isFloatingViewShown();

    public boolean isStethoEnabled();

    /**
     * Unlike showDebugPanel, this also takes an Intent of launch parameters along with the
     * Context.
     */
    public void launchDebugPage(Context context, Intent params);

    /**
     * 更新Debug配置
     */
    public void updateDebugConfig(boolean performLaunch, String host, String mapping, String port);
}
