/*
 * Decides what the launch screen does after start: it either shows the launch page so the privacy
 * prompt can run, or starts device-identity setup and app initialization and then routes to the
 * home screen, a home tab or a deep-link target taken from the launching intent. Control runs from
 * launch to checkPrivacy to startInit to dispatchActivity, which may call handleScheme or
 * hasJumpUrl. Each method first offers its call to PatchProxy with patchRedirect and returns at
 * once when the result reports isSupport, returning the patched result where the method has one.
 * Routing and hiding the launch page go through getView(), so the view must be attached.
 */
package com.evmeto.module.launch.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.init.common.utils.TextUtil;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.DYIdentifyHelper;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.mvp.MvpBasePresenter;
import com.evmeto.module.launch.LaunchGlobalVaries;
import com.evmeto.module.launch.MLaunchProviderUtils;
import com.evmeto.module.launch.iview.ILauncherView;
import com.evmeto.module.launch.privacy.PrivacyMgr;
import com.evmeto.module.launch.utils.DidInitializer;
import com.orhanobut.logger.MasterLog;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LauncherPresenter extends MvpBasePresenter<ILauncherView> {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "LauncherPresenter";

    /**
     * Static, so every presenter in the process shares it; initApplication sets it before the
     * first application init, and later presenters then skip that init.
     */
    public static boolean initStarted;
    /**
     * Set true by startInit, even when dispatchActivity later returns early because the
     * application is not launch ready.
     */
    public boolean initialized = false;

    /**
     * When the privacy prompt is still due, only the launch page is shown and nothing is
     * initialized here; otherwise identity setup starts without waiting and initialization follows
     * with the activity's own intent.
     */
    private void checkPrivacy(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "41ce6c41", new Class[]{Activity.class}, void.class).isSupport) {
            return;
        }
        PrivacyMgr privacyMgr = new PrivacyMgr();
        if (privacyMgr.shouldShowPrivacy()) {
            DYLogSdk.info("Step-LaunchPrivacy", "10.checkPrivacyNotice确定需要展示弹窗，即将展示Dialog");
            getView().showLaunchPage();
            return;
        }
        initIdentify();
        startInit(activity.getIntent());
    }

    private void startInit(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "3244133b", new Class[]{Intent.class}, void.class).isSupport) {
            return;
        }
        MasterLog.debug(TAG, "start init");
        // Marked before initApplication and routing, so isInitialized reports true even if routing
        // then does nothing.
        initialized = true;
        initApplication();
        // isHandledExternally returns false, so dispatchActivity runs on every startInit.
        boolean isHandleExternal = isHandledExternally(intent);
        if (!isHandleExternal) {
            dispatchActivity(intent);
        }
    }

    private boolean isHandledExternally(Intent intent) {
        return false;
    }

    /**
     * True only for a non-null intent whose extras hold a non-empty "jump_url" string; a missing
     * bundle or an empty value gives false.
     */
    private boolean hasJumpUrl(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "8dd98b77", new Class[]{Intent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (intent == null) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        String buri = bundle.getString("jump_url");
        if (TextUtils.isEmpty(buri)) {
            return false;
        }
        return true;
    }

    private void initApplication() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3c5026fb", new Class[0], void.class).isSupport) {
            return;
        }
        // Stops a second DYBaseApplication init when another presenter instance launches in the
        // same process.
        if (initStarted) {
            return;
        }
        initStarted = true;
        DYBaseApplication.getInstance().init();
    }

    private void initIdentify() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bbe63b56", new Class[0], void.class).isSupport) {
            return;
        }
        // observeOn moves the callback onto an io thread, so identity initialization does not
        // block the caller and may finish after startInit has begun.
        Observable.just(true).observeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void call(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, this, patchRedirect, false, "3ad8ea74", new Class[]{Boolean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // -1: no supplier answers on this device; requests queued meanwhile are released
                if (DYIdentifyHelper.getInstance().initialize(DYEnvConfig.application) < 0) {
                    DYIdentifyHelper.getInstance().finishRequest();
                }
            }
        }, new Action1<Throwable>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "92ae181b", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // A failure also releases queued identity requests, the same as a negative
                // initialize result.
                DYIdentifyHelper.getInstance().finishRequest();
            }
        });
    }

    public void launch(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "d34e598c", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        checkPrivacy(activity);
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void setLaunchFlag() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dab8fe0c", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        LaunchGlobalVaries.getInstance().configured = true;
    }

    private void dispatchActivity(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "bda28482", new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.debug(TAG, "disPatchActivity");
        // When the application is not launch ready, the method returns before any navigation and
        // the launch page stays shown.
        if (!DYBaseApplication.getInstance().isLaunchReady()) {
            return;
        }
        // The order sets priority: a data URI wins over a jump_url extra, and anything else,
        // including a null intent, opens the home screen.
        if (intent == null) {
            MLaunchProviderUtils.startHome(getView().getContext());
        } else if (intent.getData() != null) {
            handleScheme(intent);
            DidInitializer.isNewUser = true;
        } else if (hasJumpUrl(intent)) {
            Bundle bundle = intent.getExtras();
            // Read again with an empty default only for the log line, because hasJumpUrl has
            // already shown the value is non-empty.
            String jumpUrl = bundle.getString("jump_url", "");
            DYLogSdk.info(TAG, "jumpUrl:" + jumpUrl);
            MLaunchProviderUtils.startHomeTab(getView().getContext(), bundle.getString("jump_url"));
            DidInitializer.isNewUser = true;
        } else {
            MLaunchProviderUtils.startHome(getView().getContext());
        }
        // Every branch above reaches this line, so the launch page hides once a target screen has
        // been started.
        getView().hideLaunchPage();
    }

    private void handleScheme(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "d640ec68", new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        Uri data = intent.getData();
        if (data != null && data.getScheme() != null) {
            String scheme = data.getScheme();
            String schemeUrl = data.toString();
            DYLogSdk.info(TAG, "schemeUrl:" + schemeUrl);
            if (TextUtils.equals(scheme, "trendybox") && !TextUtil.isEmpty(schemeUrl)) {
                MLaunchProviderUtils.startHomeTab(getView().getContext(), schemeUrl);
                return;
            } else {
                MLaunchProviderUtils.startHome(getView().getContext());
                return;
            }
        }
        MLaunchProviderUtils.startHome(getView().getContext());
    }
}
