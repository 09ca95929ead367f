/*
 * Starts the Sentry crash reporter from a SentryConfig and labels reports with data from a
 * SentryDataCallback. init checks its inputs, the on/off switch and a random sample, then calls
 * SentryAndroid.init. The configure callback of that call goes through configureOptions into
 * applyConfig, which copies each non-null config string onto the Sentry options. After init
 * returns, the user and the channel tag are set on Sentry. Flags count as on only when they equal
 * ENABLED_FLAG, and numeric strings are parsed by DYNumberUtils. Every method except hasValue
 * first offers its call to PatchProxy and skips its own body when the proxy reports isSupport.
 */
package com.evmeto.sdk.crash;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import io.sentry.Attachment;
import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.protocol.User;

public class DYSentryManager {

    /**
     * Redirect handle passed to the PatchProxy.proxy call in each of this class's own methods; the
     * anonymous callbacks below declare their own.
     */
    public static PatchRedirect patchRedirect;

    /**
     * The only string any flag treats as on: "1" enables, while "0", "true", " 1" or an empty
     * string all read as off.
     */
    public static final String ENABLED_FLAG = "1";

    /**
     * All three arguments are required. If any is null, if the sentry switch is not exactly "1",
     * or if the sample misses, the method returns without starting Sentry and without setting the
     * user or tag.
     */
    public void init(Application application, SentryConfig sentryConfig, SentryDataCallback sentryDataCallback) {
        PatchProxyResult initProxyResult = PatchProxy.proxy(new Object[]{application, sentryConfig, sentryDataCallback}, this, patchRedirect, false, "b6add53c", new Class[]{Application.class, SentryConfig.class, SentryDataCallback.class}, Void.TYPE);
        if (initProxyResult.isSupport) {
            return;
        }
        if (application == null || sentryConfig == null || sentryDataCallback == null) {
            return;
        }
        // The process name is captured here so the options callback, which runs later inside
        // SentryAndroid.init, can log it.
        String processName = DYAppUtils.getProcessName();
        DYLogSdk.info("DYSentryManager", "init processName:" + processName + " sentryConfig:" + sentryConfig);
        if (!parseSwitch(sentryConfig.sentrySwitch)) {
            return;
        }
        // Only a sampled share of launches, given by the switch rate, enables Sentry
        double switchRate = parseRate(sentryConfig.sentrySwitchRate);
        // Math.random gives a value in [0, 1). With a rate of 0.3, a draw of 0.25 continues and a
        // draw of 0.3 or more returns, so about 30% of launches start Sentry. A rate of 1 or more
        // always continues, and 0 or less never does.
        double random = Math.random();
        DYLogSdk.info("DYSentryManager", "init processName:" + processName + " switchRate:" + switchRate + " random:" + random);
        if (random >= switchRate) return;
        // SentryAndroid.init hands fresh options to configure before starting the SDK, so every
        // option has to be set inside this callback rather than afterwards.
        SentryAndroid.init(application, new Sentry.OptionsConfiguration<SentryAndroidOptions>() {

            public static PatchRedirect patchRedirect;

            @Override
            public void configure(@NonNull SentryAndroidOptions sentryAndroidOptions) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sentryAndroidOptions}, this, patchRedirect, false, "35cdf873", new Class[]{SentryAndroidOptions.class}, Void.TYPE);
                if (proxyResult.isSupport) {
                    return;
                }
                // The outer instance is passed explicitly so the static bridge can reach the
                // private applyConfig; sentryConfig and processName are captured from init's
                // locals.
                configureOptions(DYSentryManager.this, sentryConfig, processName, sentryAndroidOptions);
            }
        });
        // User and tag are set only after SentryAndroid.init has run, so they land on the started
        // SDK; each getter's value is passed on as returned, without null checks.
        User user = new User();
        user.setId(sentryDataCallback.getUserId());
        user.setUsername(sentryDataCallback.getUsername());
        user.setIpAddress(sentryDataCallback.getIpAddress());
        Sentry.setUser(user);
        Sentry.setTag("appChannel", sentryDataCallback.getAppChannel());
    }

    /**
     * Static entry point from the options callback into the instance's private applyConfig; with
     * no proxy it only forwards its arguments.
     */
    public static void configureOptions(DYSentryManager dySentryManager, SentryConfig sentryConfig, String processName, SentryAndroidOptions sentryAndroidOptions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dySentryManager, sentryConfig, processName, sentryAndroidOptions}, null, patchRedirect, true, "60b4f2c5", new Class[]{DYSentryManager.class, SentryConfig.class, String.class, SentryAndroidOptions.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        dySentryManager.applyConfig(sentryConfig, processName, sentryAndroidOptions);
    }

    /**
     * Copies the config onto the Sentry options field by field. A null field keeps Sentry's
     * default; because hasValue rejects only null, an empty string still counts as set and, for a
     * flag, turns it off. The DSN and environment are always set, and a beforeSend hook is always
     * installed. str is the process name and only goes into the log line.
     */
    private void applyConfig(SentryConfig sentryConfig, String str, @NonNull SentryAndroidOptions options) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sentryConfig, str, options}, this, patchRedirect, false, "6ca4b047", new Class[]{SentryConfig.class, String.class, SentryAndroidOptions.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // Unlike the other fields, the DSN is tested with TextUtils.isEmpty, so an empty string
        // falls back as well as null.
        String sentryDsn = sentryConfig.sentryDsn;
        if (TextUtils.isEmpty(sentryDsn)) {
            // Built-in DSN used when the config has none
            sentryDsn = "https://YOUR_SENTRY_PUBLIC_KEY@sentry.example/8";
        }
        DYLogSdk.info("DYSentryManager", "configure processName:" + str);
        options.setDsn(sentryDsn);
        // Millisecond values are parsed as longs by DYNumberUtils, and its result is passed to
        // Sentry as is.
        if (hasValue(sentryConfig.shutdownTimeoutMillis)) {
            options.setShutdownTimeoutMillis(parseLong(sentryConfig.shutdownTimeoutMillis));
        }
        if (hasValue(sentryConfig.flushTimeoutMillis)) {
            options.setFlushTimeoutMillis(parseLong(sentryConfig.flushTimeoutMillis));
        }
        // Each flag below is true only when its string equals ENABLED_FLAG: "1" turns it on, "0"
        // turns it off, and null keeps Sentry's default.
        if (hasValue(sentryConfig.debug)) {
            options.setDebug(parseSwitch(sentryConfig.debug));
        }
        if (hasValue(sentryConfig.enableNdk)) {
            options.setEnableNdk(parseSwitch(sentryConfig.enableNdk));
        }
        // Depth, cache item, queue and breadcrumb limits are parsed as ints.
        if (hasValue(sentryConfig.maxDepth)) {
            options.setMaxDepth(parseInt(sentryConfig.maxDepth));
        }
        if (hasValue(sentryConfig.sentryClientName)) {
            options.setSentryClientName(sentryConfig.sentryClientName);
        }
        if (hasValue(sentryConfig.cacheDirPath)) {
            options.setCacheDirPath(sentryConfig.cacheDirPath);
        }
        if (hasValue(sentryConfig.maxCacheItems)) {
            options.setMaxCacheItems(parseInt(sentryConfig.maxCacheItems));
        }
        if (hasValue(sentryConfig.maxQueueSize)) {
            options.setMaxQueueSize(parseInt(sentryConfig.maxQueueSize));
        }
        if (hasValue(sentryConfig.maxBreadcrumbs)) {
            options.setMaxBreadcrumbs(parseInt(sentryConfig.maxBreadcrumbs));
        }
        // The environment ignores the config and follows DYEnvConfig.debug, giving "Debug" or
        // "Release" on every configure.
        options.setEnvironment(DYEnvConfig.debug ? "Debug" : "Release");
        // Rates are parsed as doubles; a sampleRate of "0.5" reaches Sentry as 0.5, with no range
        // check here.
        if (hasValue(sentryConfig.sampleRate)) {
            options.setSampleRate(parseRate(sentryConfig.sampleRate));
        }
        if (hasValue(sentryConfig.tracesSampleRate)) {
            options.setTracesSampleRate(parseRate(sentryConfig.tracesSampleRate));
        }
        if (hasValue(sentryConfig.attachThreads)) {
            options.setAttachThreads(parseSwitch(sentryConfig.attachThreads));
        }
        if (hasValue(sentryConfig.attachStacktrace)) {
            options.setAttachStacktrace(parseSwitch(sentryConfig.attachStacktrace));
        }
        if (hasValue(sentryConfig.enableAutoSessionTracking)) {
            options.setEnableAutoSessionTracking(parseSwitch(sentryConfig.enableAutoSessionTracking));
        }
        if (hasValue(sentryConfig.sessionTrackingIntervalMillis)) {
            options.setSessionTrackingIntervalMillis(parseLong(sentryConfig.sessionTrackingIntervalMillis));
        }
        if (hasValue(sentryConfig.serverName)) {
            options.setServerName(sentryConfig.serverName);
        }
        if (hasValue(sentryConfig.attachServerName)) {
            options.setAttachServerName(parseSwitch(sentryConfig.attachServerName));
        }
        if (hasValue(sentryConfig.enableUncaughtExceptionHandler)) {
            options.setEnableUncaughtExceptionHandler(parseSwitch(sentryConfig.enableUncaughtExceptionHandler));
        }
        if (hasValue(sentryConfig.printUncaughtStackTrace)) {
            options.setPrintUncaughtStackTrace(parseSwitch(sentryConfig.printUncaughtStackTrace));
        }
        // Connection and read timeouts take ints, unlike the other millisecond fields, which take
        // longs.
        if (hasValue(sentryConfig.connectionTimeoutMillis)) {
            options.setConnectionTimeoutMillis(parseInt(sentryConfig.connectionTimeoutMillis));
        }
        if (hasValue(sentryConfig.readTimeoutMillis)) {
            options.setReadTimeoutMillis(parseInt(sentryConfig.readTimeoutMillis));
        }
        if (hasValue(sentryConfig.sendDefaultPii)) {
            options.setSendDefaultPii(parseSwitch(sentryConfig.sendDefaultPii));
        }
        if (hasValue(sentryConfig.enableScopeSync)) {
            options.setEnableScopeSync(parseSwitch(sentryConfig.enableScopeSync));
        }
        if (hasValue(sentryConfig.enableExternalConfiguration)) {
            options.setEnableExternalConfiguration(parseSwitch(sentryConfig.enableExternalConfiguration));
        }
        if (hasValue(sentryConfig.maxAttachmentSize)) {
            options.setMaxAttachmentSize(parseLong(sentryConfig.maxAttachmentSize));
        }
        if (hasValue(sentryConfig.enableDeduplication)) {
            options.setEnableDeduplication(parseSwitch(sentryConfig.enableDeduplication));
        }
        if (hasValue(sentryConfig.enableShutdownHook)) {
            options.setEnableShutdownHook(parseSwitch(sentryConfig.enableShutdownHook));
        }
        if (hasValue(sentryConfig.profilesSampleRate)) {
            options.setProfilesSampleRate(parseRate(sentryConfig.profilesSampleRate));
        }
        if (hasValue(sentryConfig.maxTraceFileSize)) {
            options.setMaxTraceFileSize(parseLong(sentryConfig.maxTraceFileSize));
        }
        if (hasValue(sentryConfig.idleTimeout)) {
            options.setIdleTimeout(parseLong(sentryConfig.idleTimeout));
        }
        if (hasValue(sentryConfig.sendClientReports)) {
            options.setSendClientReports(parseSwitch(sentryConfig.sendClientReports));
        }
        if (hasValue(sentryConfig.anrEnabled)) {
            options.setAnrEnabled(parseSwitch(sentryConfig.anrEnabled));
        }
        if (hasValue(sentryConfig.anrTimeoutIntervalMillis)) {
            options.setAnrTimeoutIntervalMillis(parseLong(sentryConfig.anrTimeoutIntervalMillis));
        }
        if (hasValue(sentryConfig.anrReportInDebug)) {
            options.setAnrReportInDebug(parseSwitch(sentryConfig.anrReportInDebug));
        }
        if (hasValue(sentryConfig.enableActivityLifecycleBreadcrumbs)) {
            options.setEnableActivityLifecycleBreadcrumbs(parseSwitch(sentryConfig.enableActivityLifecycleBreadcrumbs));
        }
        if (hasValue(sentryConfig.enableAppLifecycleBreadcrumbs)) {
            options.setEnableAppLifecycleBreadcrumbs(parseSwitch(sentryConfig.enableAppLifecycleBreadcrumbs));
        }
        if (hasValue(sentryConfig.enableSystemEventBreadcrumbs)) {
            options.setEnableSystemEventBreadcrumbs(parseSwitch(sentryConfig.enableSystemEventBreadcrumbs));
        }
        if (hasValue(sentryConfig.enableAppComponentBreadcrumbs)) {
            options.setEnableAppComponentBreadcrumbs(parseSwitch(sentryConfig.enableAppComponentBreadcrumbs));
        }
        if (hasValue(sentryConfig.enableUserInteractionBreadcrumbs)) {
            options.setEnableUserInteractionBreadcrumbs(parseSwitch(sentryConfig.enableUserInteractionBreadcrumbs));
        }
        if (hasValue(sentryConfig.enableAutoActivityLifecycleTracing)) {
            options.setEnableAutoActivityLifecycleTracing(parseSwitch(sentryConfig.enableAutoActivityLifecycleTracing));
        }
        if (hasValue(sentryConfig.enableActivityLifecycleTracingAutoFinish)) {
            options.setEnableActivityLifecycleTracingAutoFinish(parseSwitch(sentryConfig.enableActivityLifecycleTracingAutoFinish));
        }
        // This flag and attachScreenshot are compared with ENABLED_FLAG directly rather than
        // through parseSwitch, giving the same on/off result without the proxy check.
        if (hasValue(sentryConfig.enableUserInteractionTracing)) {
            options.setEnableUserInteractionTracing(ENABLED_FLAG.equals(sentryConfig.enableUserInteractionTracing));
        }
        if (hasValue(sentryConfig.attachScreenshot)) {
            options.setAttachScreenshot(ENABLED_FLAG.equals(sentryConfig.attachScreenshot));
        }
        if (hasValue(sentryConfig.collectAdditionalContext)) {
            options.setCollectAdditionalContext(parseSwitch(sentryConfig.collectAdditionalContext));
        }
        if (hasValue(sentryConfig.enableFramesTracking)) {
            options.setEnableFramesTracking(parseSwitch(sentryConfig.enableFramesTracking));
        }
        // The hook runs for each event before it is sent and returns that same event, so it never
        // drops or replaces events; at most it adds an attachment to the hint.
        options.setBeforeSend(new SentryOptions.BeforeSendCallback() {

            public static PatchRedirect patchRedirect;

            @Override
            public SentryEvent execute(@NonNull SentryEvent sentryEvent, @NonNull Hint hint) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sentryEvent, hint}, this, patchRedirect, false, "478fd1a4", new Class[]{SentryEvent.class, Hint.class}, SentryEvent.class);
                if (proxyResult.isSupport) {
                    return (SentryEvent) proxyResult.result;
                }
                // attachSentryConfig is read at send time through the static isSwitchOn, which
                // forwards to parseSwitch. When it equals "1", the whole config's toString,
                // encoded in the platform default charset, is attached as sentry_config.txt.
                if (isSwitchOn(DYSentryManager.this, sentryConfig.attachSentryConfig)) {
                    hint.addAttachment(new Attachment(sentryConfig.toString().getBytes(), "sentry_config.txt", "text/plain"));
                }
                return sentryEvent;
            }
        });
    }

    /**
     * Only null means unset; an empty or blank string passes.
     */
    private boolean hasValue(String str) {
        return str != null;
    }

    /**
     * Exact, case-sensitive match with ENABLED_FLAG; null gives false, so a missing switch reads
     * as off.
     */
    private boolean parseSwitch(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "c616733d", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return ENABLED_FLAG.equals(str);
    }

    private double parseRate(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "5d7ac7ef", new Class[]{String.class}, Double.TYPE);
        if (proxyResult.isSupport) {
            return ((Double) proxyResult.result).doubleValue();
        }
        return DYNumberUtils.toDouble(str);
    }

    /**
     * Delegates to DYNumberUtils.toInt for counts and int timeouts.
     */
    private int parseInt(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "e38b464f", new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        return DYNumberUtils.toInt(str);
    }

    /**
     * Delegates to DYNumberUtils.toLong for millisecond and byte-size values.
     */
    private long parseLong(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "534b6d94", new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupport) {
            return ((Long) proxyResult.result).longValue();
        }
        return DYNumberUtils.toLong(str);
    }

    /**
     * Static bridge that lets the beforeSend callback run the private parseSwitch of the outer
     * instance.
     */
    public static boolean isSwitchOn(DYSentryManager dySentryManager, String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dySentryManager, str}, null, patchRedirect, true, "c12667ac", new Class[]{DYSentryManager.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return dySentryManager.parseSwitch(str);
    }
}
