/*
 * Runs config init in three ordered stages on one shared ConfigInitTask. init starts a server time
 * check, and when it completes stage 2 runs. The login token is then checked, and stage 1 runs
 * whatever the outcome of that check. Stage 0 waits for both that path and loadConfig; the two may
 * finish in either order, and stage 0 runs once, from whichever finishes last.
 */
package com.evmeto.module.base;

import com.evmeto.init.api.Logger;
import com.evmeto.init.api.config.ConfigInitTask;
import com.evmeto.init.api.net.RequestInterceptor;
import com.evmeto.init.common.InitLogger;
import com.evmeto.init.common.config.NetConfig;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.base.utils.BaseConstants;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.callAdapter.CallAdapterFactory;
import com.evmeto.sdk.net.converter.FastJsonConverterFactory;
import com.evmeto.sdk.net.utils.scheduler.LauncherThreadScheduler;
import com.orhanobut.logger.MasterLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigInitManager implements DYNetTime.OnCheckComplteListener {

    public static PatchRedirect patchRedirect;

    /**
     * 准备阶段
     * 时间同步之后
     */
    public static final int PROCESSSTAGE_AFTER_TIME_SYNC = 2;

    /**
     * 准备阶段
     * token检查之后
     */
    public static final int PROCESSSTAGE_AFTER_TOKEN_CHECK = 1;

    /**
     * 在主界面呈现之后加载的一些内容
     */
    public static final int PROCESSSTAGE_AFTER_MAINACT = 0;

    public final ConfigInitTask mConfigInitTask;



    public boolean mPrepared = false;
    public boolean mMainActInitialized;
    /**
     * Guards stage 0 with compareAndSet so it runs at most once, even if loadLazyConfigs is
     * reached several times.
     */
    public final AtomicBoolean mAllInitialized = new AtomicBoolean(false);

    public static final String TAG = "ConfigInitManager";

    /**
     * Holder idiom: instance is built when LazyHolder is first loaded, which the JVM does once and
     * thread-safely, so getInstance2 returns one shared object.
     */
    public static class LazyHolder {

        public static PatchRedirect patchRedirect;

        public static final ConfigInitManager instance = new ConfigInitManager();

        public static ConfigInitManager getInstance2() {
            return instance;
        }
    }

    /**
     * 获取管理类实例
     *
     * @return 实例
     */
    public static ConfigInitManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d67cc9a6", new Class[0], ConfigInitManager.class);
        if (result.isSupport) {
            return (ConfigInitManager) result.result;
        }
        return LazyHolder.getInstance2();
    }

    private ConfigInitManager() {
        InitLogger.logger = new Logger();
        // Network config for the task: requests pass through RequestInterceptor, call adapters are
        // built with LauncherThreadScheduler, and bodies are converted with FastJson.
        NetConfig netConfig = new NetConfig(new RequestInterceptor(), new CallAdapterFactory(LauncherThreadScheduler.getInstance(), null), FastJsonConverterFactory.create());
        netConfig.clientAid = BaseConstants.getClientAid();
        mConfigInitTask = new ConfigInitTask(netConfig);
        mConfigInitTask.clearCache(1000 * 1000);
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "99052d78", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Passes this as the listener, so onCheckComplete continues the chain when the time check
        // ends.
        DYNetTime.checkServerTime(this);
    }

    public void loadConfig() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "71372c2a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Sets the main-screen half of the stage 0 precondition; stage 0 still waits if the token
        // path has not yet set mPrepared.
        mMainActInitialized = true;
        loadLazyConfigs();
    }

    @Override
    public void onCheckComplete() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6596438e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (DYEnvConfig.debug) {
            MasterLog.info(TAG, "PROCESSSTAGE_AFTER_TIME_SYNC");
        }
        mConfigInitTask.initStage(PROCESSSTAGE_AFTER_TIME_SYNC);
        checkToken();
    }

    private void checkToken() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3c6dabe6", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // A logged-out user has no token to check, so loading continues at once.
        if (!UserBox.getUserInfoApi().isLogin()) {
            loadConfigAfterCheckToken();
            return;
        }
        // 未发起token检查时直接继续加载
        if (!ModuleBaseEnv.getListener().checkToken(new ModuleBaseEnv.CheckTokenCallback() {

            public static PatchRedirect patchRedirect;

            // Success, completion and failure all lead to the same continuation, so a failed token
            // check does not stall config loading.
            @Override
            public void onSuccess() {

                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a96d98c0", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                loadConfigAfterCheckToken();

            }

            @Override
            public void onComplete() {

                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a28c2a42", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                loadConfigAfterCheckToken();

            }

            @Override
            public void onFailure(String string) {
                if (PatchProxy.proxy(new Object[]{string}, this, patchRedirect, false, "2d58543a", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                loadConfigAfterCheckToken();
            }
        })) {
            loadConfigAfterCheckToken();
        }
    }

    private void loadConfigAfterCheckToken() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d11b79c2", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (DYEnvConfig.debug) {
            MasterLog.info(TAG, "PROCESSSTAGE_AFTER_TOKEN_CHECK");
        }
        // Set before the loadLazyConfigs call below, which needs it to be true to reach stage 0.
        mPrepared = true;
        mConfigInitTask.initStage(PROCESSSTAGE_AFTER_TOKEN_CHECK);
        loadLazyConfigs();

    }

    private void loadLazyConfigs() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "00b9f908", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Example: if loadConfig runs first, mMainActInitialized is true but mPrepared is false,
        // so nothing happens. When the token path later sets mPrepared and calls in, both are
        // true, compareAndSet turns false into true, and stage 0 runs. Any later call finds the
        // flag already true and skips.
        if (mMainActInitialized && mPrepared) {
            boolean res = mAllInitialized.compareAndSet(false, true);
            if (res) {
                if (DYEnvConfig.debug) {
                    MasterLog.info(TAG, "PROCESSSTAGE_AFTER_MAINACT");
                }
                mConfigInitTask.initStage(PROCESSSTAGE_AFTER_MAINACT);
            }
        }

    }



}
