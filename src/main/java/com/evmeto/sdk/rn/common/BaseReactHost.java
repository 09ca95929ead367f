/*
 * Extends React Native's ReactNativeHost to supply a Hermes JavaScript executor, a custom UI
 * implementation provider, a bundle-file check, background context start-up, and one
 * bundle-download loading dialog. Each method first calls PatchProxy with a fixed key, and when
 * the result's isSupport is set it returns that result instead of running its own body.
 * initContext and createContext start the React context at most once, guarded by
 * hasStartedCreatingInitialContext. The loadingDialog field is shared by showLoadingDialog, both
 * dismiss methods and the dialog's own dismiss listener, so at most one dialog is held at a time.
 * Subclasses supply the bundle path.
 */
package com.evmeto.sdk.rn.common;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.rn.R;
import com.evmeto.sdk.rn.dialog.BundleLoadingDialog;
import com.evmeto.sdk.rn.middles.DYUIImplementationProvider;
import com.evmeto.sdk.rn.update.DYBundle;
import com.evmeto.sdk.rn.update.DYRnFileUtils;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.facebook.hermes.reactexecutor.HermesExecutorFactory;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.soloader.SoLoader;

import java.io.File;

public abstract class BaseReactHost extends ReactNativeHost {
    public static PatchRedirect patchRedirect;
    /**
     * The single dialog currently held, or null; showLoadingDialog sets it, and both dismiss
     * methods and the dismiss listener reset it to null.
     */
    public BundleLoadingDialog loadingDialog;

    public static final String LOG_TAG = "ReactNativeJS";

    /**
     * File path read by isBundleValid; the file may be absent.
     */
    public abstract String getBundlePath();

    public BaseReactHost(Application application) {
        super(application);
    }

    /**
     * A missing file counts as valid: only a bundle that exists on disk is checked by
     * DYRnFileUtils, so a path to nothing returns true.
     */
    public boolean isBundleValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "81451afd", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        File file = new File(getBundlePath());
        if (file.exists()) {
            return DYRnFileUtils.isBundleFileValid(file);
        }
        return true;
    }

    @UiThread
    public void initContext() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d679147b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            // super.hasInstance() is checked first so that no instance manager is created just to
            // ask it; when none exists yet, the condition is false and createContext runs. Any
            // Throwable from the check is logged and context creation is skipped.
            if (super.hasInstance() && getReactInstanceManager().hasStartedCreatingInitialContext()) {
                return;
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(true, LOG_TAG, e.getMessage(), e);
            return;
        }
        createContext();
    }

    /**
     * Native libraries load in order: hermes, then the debug or release executor library, then the
     * bridge. Each SoLoader failure falls back to System.loadLibrary, which throws if the library
     * is still not found.
     */
    public JavaScriptExecutorFactory createJsExecutorFactory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "578630db", new Class[0], JavaScriptExecutorFactory.class);
        if (proxy.isSupport) {
            return (JavaScriptExecutorFactory) proxy.result;
        }
        String str;
        DYLog.debug(LOG_TAG, "use Hermes");
        try {
            SoLoader.loadLibrary("hermes");
        } catch (UnsatisfiedLinkError e) {
            System.loadLibrary("hermes");
        }
        // DYEnvConfig.debug picks the executor library, so a debug build loads
        // hermes-executor-debug and any other build loads hermes-executor-release.
        if (DYEnvConfig.debug) {
            str = "hermes-executor-debug";
        } else {
            str = "hermes-executor-release";
        }
        try {
            SoLoader.loadLibrary(str);
        } catch (UnsatisfiedLinkError e) {
            System.loadLibrary(str);
        }
        try {
            ReactBridge.staticInit();
        } catch (UnsatisfiedLinkError e) {
            System.loadLibrary("reactnativejni");
        }
        return new HermesExecutorFactory();
    }

    @Nullable
    @Override
    public JSIModulePackage getJSIModulePackage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "108d7a66", new Class[0], JSIModulePackage.class);
        if (proxy.isSupport) {
            return (JSIModulePackage) proxy.result;
        }
        return super.getJSIModulePackage();
    }

    /**
     * Returns a new DYUIImplementationProvider on every call rather than a cached one.
     */
    @Override
    public UIImplementationProvider getUIImplementationProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9efc99e8", new Class[0], UIImplementationProvider.class);
        if (proxy.isSupport) {
            return (UIImplementationProvider) proxy.result;
        }
        return new DYUIImplementationProvider();
    }

    @UiThread
    public void createContext() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "10c0b553", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // createReactContextInBackground is called only when no initial context has been started,
        // so repeated calls from initContext or elsewhere do nothing after the first.
        if (!getReactInstanceManager().hasStartedCreatingInitialContext()) {
            this.getReactInstanceManager().createReactContextInBackground();
        }
    }

    /**
     * Null activity or bundle does nothing. A dialog that is still showing is kept even if it
     * belongs to another bundle or activity; a held but hidden dialog is dismissed and replaced by
     * a new cancelable one.
     */
    public void showLoadingDialog(Activity activity, DYBundle dYBundle) {
        if (PatchProxy.proxy(new Object[]{activity, dYBundle}, this, patchRedirect, false, "5d9b68ee", new Class[]{Activity.class, DYBundle.class}, Void.TYPE).isSupport) {
            return;
        }
        if (activity != null && dYBundle != null) {
            if (this.loadingDialog != null) {
                if (this.loadingDialog.isShowing()) {
                    return;
                }
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
            this.loadingDialog = new BundleLoadingDialog(activity, dYBundle);
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.setMessage(activity.getString(R.string.rn_bundle_downloading_tips));
            this.loadingDialog.setCanceledOnTouchOutside(true);
            // Clearing the field when the user cancels or taps outside lets the next
            // showLoadingDialog build a fresh dialog instead of returning early.
            this.loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (PatchProxy.proxy(new Object[]{dialogInterface}, this, patchRedirect, false, "389e0752", new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    BaseReactHost.this.loadingDialog = null;
                }
            });
            this.loadingDialog.show();
        }
    }

    public void dismissLoadingDialogForBundle(DYBundle dYBundle) {
        if (PatchProxy.proxy(new Object[]{dYBundle}, this, patchRedirect, false, "51f64dc7", new Class[]{DYBundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Bundles are compared by reference; passing DYBundle.Framework dismisses whatever dialog
        // is held. For example, a dialog for bundle A stays open for
        // dismissLoadingDialogForBundle(B) but closes for A or Framework.
        if (this.loadingDialog != null && (this.loadingDialog.getBundle() == dYBundle || dYBundle == DYBundle.Framework)) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    public void dismissLoadingDialogForActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "0b567b1c", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only closes the dialog created for this exact activity instance; a dialog for another
        // activity stays open.
        if (this.loadingDialog != null && this.loadingDialog.getActivity() == activity) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }
}
