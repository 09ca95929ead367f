/*
 * Holds the Sentry settings that DYSentryManager reads. Each setting is a raw string bound by
 * fastjson to the JSON key in its JSONField annotation. A null field means the key was absent, and
 * DYSentryManager then keeps Sentry's default. Flags are on only when the value is "1", and
 * numbers and rates are parsed when the options are applied. toString prints every field, so the
 * whole config can be logged at init and attached to events when attachSentryConfig is "1".
 */
package com.evmeto.sdk.crash;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class SentryConfig implements Serializable {
    /**
     * Redirect handle for the PatchProxy call in toString.
     */
    public static PatchRedirect patch$Redirect;

    /**
     * Master switch: any value other than exactly "1", including null, makes init return before
     * Sentry starts.
     */
    @JSONField(name = "sentry_switch")
    public String sentrySwitch;
    @JSONField(name = "sentry_switch_rate")
    public String sentrySwitchRate;
    /**
     * Null or empty falls back to the DSN built into DYSentryManager.
     */
    @JSONField(name = "sentry_dsn")
    public String sentryDsn;

    /**
     * This timeout and the flush timeout below are parsed as longs.
     */
    @JSONField(name = "sentry_shutdown_timeout_millis")
    public String shutdownTimeoutMillis;   //最大等待发送crash时间
    @JSONField(name = "sentry_flush_timeout_millis")
    public String flushTimeoutMillis;

    /**
     * From here on, flags read "1" as on and any other string as off, and null keeps the default.
     */
    @JSONField(name = "sentry_debug")
    public String debug;  //是否开启调试日志
    @JSONField(name = "sentry_enable_ndk")
    public String enableNdk; //是否监控ndk崩溃
    /**
     * Parsed as an int, like the other count fields below.
     */
    @JSONField(name = "sentry_max_depth")
    public String maxDepth;
    @JSONField(name = "sentry_client_name")
    public String sentryClientName;   //发送客户端名称
    @JSONField(name = "sentry_cache_dir_path")
    public String cacheDirPath;   //缓存目录路径
    @JSONField(name = "sentry_max_cache_items")
    public String maxCacheItems;   //缓存文件最大数量
    @JSONField(name = "sentry_max_queue_size")
    public String maxQueueSize; //发送sentry事件在队列最大值
    @JSONField(name = "sentry_max_breadcrumbs")
    public String maxBreadcrumbs; //breadcrumbs最大值

    /**
     * sampleRate, tracesSampleRate and profilesSampleRate are decimal strings parsed as doubles
     * and passed on without a range check.
     */
    @JSONField(name = "sentry_sample_rate")
    public String sampleRate;
    @JSONField(name = "sentry_traces_sample_rate")
    public String tracesSampleRate;
    @JSONField(name = "sentry_attach_threads")
    public String attachThreads;   //是否添加所有线程信息到events
    @JSONField(name = "sentry_attach_stacktrace")
    public String attachStacktrace;

    @JSONField(name = "sentry_enable_auto_session_tracking")
    public String enableAutoSessionTracking;
    /**
     * Parsed as a long.
     */
    @JSONField(name = "sentry_session_tracking_interval_millis")
    public String sessionTrackingIntervalMillis;
    @JSONField(name = "sentry_server_name")
    public String serverName; //服务名
    @JSONField(name = "sentry_attach_server_name")
    public String attachServerName; //是否添加服务名
    @JSONField(name = "sentry_enable_uncaught_exception_handler")
    public String enableUncaughtExceptionHandler; //是否监控UncaughtException
    @JSONField(name = "sentry_print_uncaught_stack_trace")
    public String printUncaughtStackTrace; //是否打印原生的UncaughtException
    /**
     * The connection and read timeouts are parsed as ints, not longs.
     */
    @JSONField(name = "sentry_connection_timeout_millis")
    public String connectionTimeoutMillis;
    @JSONField(name = "sentry_read_timeout_millis")
    public String readTimeoutMillis;
    @JSONField(name = "sentry_send_default_pii")
    public String sendDefaultPii; //是否发送个人信息
    @JSONField(name = "sentry_enable_scope_sync")
    public String enableScopeSync;
    @JSONField(name = "sentry_enable_external_configuration")
    public String enableExternalConfiguration;
    /**
     * Parsed as a long, as are maxTraceFileSize and idleTimeout.
     */
    @JSONField(name = "sentry_max_attachment_size")
    public String maxAttachmentSize;  //Files larger than this size are dropped
    @JSONField(name = "sentry_enable_deduplication")
    public String enableDeduplication;
    @JSONField(name = "sentry_enable_shutdown_hook")
    public String enableShutdownHook;
    @JSONField(name = "sentry_profiles_sample_rate")
    public String profilesSampleRate;
    @JSONField(name = "sentry_max_trace_file_size")
    public String maxTraceFileSize;
    @JSONField(name = "sentry_idle_timeout")
    public String idleTimeout;
    @JSONField(name = "sentry_send_client_reports")
    public String sendClientReports;

    @JSONField(name = "sentry_anr_enabled")
    public String anrEnabled; //anr开启
    /**
     * Parsed as a long.
     */
    @JSONField(name = "sentry_anr_timeout_interval_millis")
    public String anrTimeoutIntervalMillis;//anr超时时间
    @JSONField(name = "sentry_anr_report_in_debug")
    public String anrReportInDebug;//是否debug模式启用ANR

    @JSONField(name = "sentry_enable_activity_lifecycle_breadcrumbs")
    public String enableActivityLifecycleBreadcrumbs; //注册activity生命周期
    @JSONField(name = "sentry_enable_app_lifecycle_breadcrumbs")
    public String enableAppLifecycleBreadcrumbs;
    @JSONField(name = "sentry_enable_system_event_breadcrumbs")
    public String enableSystemEventBreadcrumbs;
    @JSONField(name = "sentry_enable_app_component_breadcrumbs")
    public String enableAppComponentBreadcrumbs;
    @JSONField(name = "sentry_enable_user_interaction_breadcrumbs")
    public String enableUserInteractionBreadcrumbs;
    @JSONField(name = "sentry_enable_auto_activity_lifecycle_tracing")
    public String enableAutoActivityLifecycleTracing;
    @JSONField(name = "sentry_enable_activity_lifecycle_tracing_auto_finish")
    public String enableActivityLifecycleTracingAutoFinish; //自动结束activity的生命周期tracing
    /**
     * This flag and attachScreenshot are compared with "1" directly rather than through
     * parseSwitch, with the same result.
     */
    @JSONField(name = "sentry_enable_user_interaction_tracing")
    public String enableUserInteractionTracing; //用户交互跟踪
    @JSONField(name = "sentry_attach_screenshot")
    public String attachScreenshot; //添加屏幕截图
    @JSONField(name = "sentry_collect_additional_context")
    public String collectAdditionalContext; //收集额外上下文
    @JSONField(name = "sentry_enable_frames_tracking")
    public String enableFramesTracking; //FrameMetrics
    /**
     * Checked for each outgoing event rather than at init; when "1", this object's toString is
     * attached as sentry_config.txt.
     */
    @JSONField(name = "sentry_attach_sentry_config")
    public String attachSentryConfig;

    /**
     * Lists every field in declaration order, DSN included, and a null field shows as 'null'. When
     * the proxy reports isSupport, its result is returned instead.
     */
    @Override
    public String toString() {
        PatchProxyResult proxy;
        return !(proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "e5f65d3c", new Class[0], String.class)).isSupport ? "SentryConfig{sentrySwitch='" + this.sentrySwitch + "', sentrySwitchRate='" + this.sentrySwitchRate + "', sentryDsn='" + this.sentryDsn + "', shutdownTimeoutMillis='" + this.shutdownTimeoutMillis + "', flushTimeoutMillis='" + this.flushTimeoutMillis + "', debug='" + this.debug + "', enableNdk='" + this.enableNdk + "', maxDepth='" + this.maxDepth + "', sentryClientName='" + this.sentryClientName + "', cacheDirPath='" + this.cacheDirPath + "', maxCacheItems='" + this.maxCacheItems + "', maxQueueSize='" + this.maxQueueSize + "', maxBreadcrumbs='" + this.maxBreadcrumbs + "', sampleRate='" + this.sampleRate + "', tracesSampleRate='" + this.tracesSampleRate + "', attachThreads='" + this.attachThreads + "', attachStacktrace='" + this.attachStacktrace + "', enableAutoSessionTracking='" + this.enableAutoSessionTracking + "', sessionTrackingIntervalMillis='" + this.sessionTrackingIntervalMillis + "', serverName='" + this.serverName + "', attachServerName='" + this.attachServerName + "', enableUncaughtExceptionHandler='" + this.enableUncaughtExceptionHandler + "', printUncaughtStackTrace='" + this.printUncaughtStackTrace + "', connectionTimeoutMillis='" + this.connectionTimeoutMillis + "', readTimeoutMillis='" + this.readTimeoutMillis + "', sendDefaultPii='" + this.sendDefaultPii + "', enableScopeSync='" + this.enableScopeSync + "', enableExternalConfiguration='" + this.enableExternalConfiguration + "', maxAttachmentSize='" + this.maxAttachmentSize + "', enableDeduplication='" + this.enableDeduplication + "', enableShutdownHook='" + this.enableShutdownHook + "', profilesSampleRate='" + this.profilesSampleRate + "', maxTraceFileSize='" + this.maxTraceFileSize + "', idleTimeout='" + this.idleTimeout + "', sendClientReports='" + this.sendClientReports + "', anrEnabled='" + this.anrEnabled + "', anrTimeoutIntervalMillis='" + this.anrTimeoutIntervalMillis + "', anrReportInDebug='" + this.anrReportInDebug + "', enableActivityLifecycleBreadcrumbs='" + this.enableActivityLifecycleBreadcrumbs + "', enableAppLifecycleBreadcrumbs='" + this.enableAppLifecycleBreadcrumbs + "', enableSystemEventBreadcrumbs='" + this.enableSystemEventBreadcrumbs + "', enableAppComponentBreadcrumbs='" + this.enableAppComponentBreadcrumbs + "', enableUserInteractionBreadcrumbs='" + this.enableUserInteractionBreadcrumbs + "', enableAutoActivityLifecycleTracing='" + this.enableAutoActivityLifecycleTracing + "', enableActivityLifecycleTracingAutoFinish='" + this.enableActivityLifecycleTracingAutoFinish + "', enableUserInteractionTracing='" + this.enableUserInteractionTracing + "', attachScreenshot='" + this.attachScreenshot + "', collectAdditionalContext='" + this.collectAdditionalContext + "', enableFramesTracking='" + this.enableFramesTracking + "', attachSentryConfig='" + this.attachSentryConfig + "'}" : (String) proxy.result;
    }
}
