/*
 * Runs the React Native home screen as a container activity and is started through two static
 * starters. Both starters pack componentId, isMain and any caller keys into one Bundle under the
 * "data" intent extra. onCreate starts foreground/background tracking and the launch provider.
 * parseBundleData is called later, once the React home has loaded, and it hands the activity to
 * the same provider and then follows any jump_url from that start bundle. Back presses go to the
 * inherited React handling, and onDefaultBack uses launchTime to require a second press within two
 * seconds. Runtime permission requests from React are bridged by holding one listener until the
 * result arrives.
 */
package com.evmeto.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evmeto.api.launch.IModuleLaunchProvider;
import com.evmeto.init.common.utils.TextUtil;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.AppForebackManager;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.sdk.dot.IDotClassTypeTag;
import com.evmeto.sdk.pageschema.PageSchemaJumper;
import com.evmeto.sdk.rn.activity.DYReactFragmentContainerActivity;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

public class MainRnActivity extends DYReactFragmentContainerActivity implements IDotClassTypeTag.IDotMainActivityTag, PermissionAwareActivity {

    /**
     * Shared redirect passed to every PatchProxy.proxy call in this class. The static starters
     * pass a null target and true, and instance methods pass this and false.
     */
    public static PatchRedirect patchRedirect;
    // When the back key was last pressed without exiting, -1 before the first press
    public long launchTime = -1;

    /**
     * The one pending React permission callback. requestPermissions sets it, and it is dropped
     * only after it reports the result handled, so a new request replaces any pending one.
     */
    public PermissionListener permissionListener;
    
    public static void startWithComponent(Context context, String componentId, boolean isMain) {
        // When PatchProxy reports isSupport, the call has been taken over and the body is skipped.
        // The boolean goes in boxed as Byte 1 or 0. The same guard opens every method here except
        // applyDarkStyle.
        if (PatchProxy.proxy(new Object[]{context, componentId, new Byte(isMain ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "6db7b03b", new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info("DYReactFragmentContainerActivity", "show");
        Bundle bundle = new Bundle();
        bundle.putString("componentId", componentId);
        bundle.putBoolean("isMain", isMain);
        Intent intent = new Intent(context, MainRnActivity.class);
        // The whole bundle travels as one nested extra under "data", the same key handleJumpUrl
        // reads back with getBundleExtra.
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    public static void startWithBundle(Context context, Bundle bundle, String componentId, boolean isMain, String jsonData) {
        if (PatchProxy.proxy(new Object[]{context, bundle, componentId, new Byte(isMain ? (byte) 1 : (byte) 0), jsonData}, null, patchRedirect, true, "7fba9112", new Class[]{Context.class, Bundle.class, String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info("DYReactFragmentContainerActivity", "show");
        // A bundle the caller gives is extended in place, so keys it already holds, such as
        // jump_url or change_tab from ModuleHomeProvider, reach the activity. componentId, isMain
        // and extraData overwrite any keys of the same name it had.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("componentId", componentId);
        bundle.putBoolean("isMain", isMain);
        bundle.putString("extraData", jsonData);
        Intent intent = new Intent(context, MainRnActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    private void handleJumpUrl() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "05eeff4c", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null) {
            // getString with a default yields "" for a missing or null jump_url, so the empty
            // check alone decides whether a jump happens.
            String jumpUrl = bundle.getString("jump_url", "");
            if (!TextUtil.isEmpty(jumpUrl)) {
                PageSchemaJumper.Builder.create(jumpUrl, null)
                    .build()
                    .jump(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "59b3eb7d", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // super.onCreate runs first so the container is set up before tracking and launch start.
        // The provider comes from DYRouter and may be null, in which case the launch step is
        // skipped.
        super.onCreate(savedInstanceState);
        AppForebackManager.registerForeback();
        IModuleLaunchProvider ILaunchProvider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (null != ILaunchProvider) {
            ILaunchProvider.startLaunch();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, patchRedirect, false, "151e14b0", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // An exception from the parent's save is printed and swallowed so the key removals below
        // still run.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing the fragment and saved-state-registry keys means a recreated activity finds no
        // saved fragment or registry state in this bundle.
        if (outState != null) {
            outState.putParcelable("android:support:fragments", null);
            outState.remove("android:fragments");
            outState.remove("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "528a5aa6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // super is not called, so the activity is not finished here; the press goes to the
        // inherited React back handling.
        handleReactBackPress();
    }

    @Override
    public void onDefaultBack() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fcca768e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A second back press within 2 seconds exits the app
        if (launchTime != -1 && (System.currentTimeMillis() - launchTime) < 2000L) {
            DYBaseApplication.getInstance().initModules();
            DYLogSdk.info("MainRnActivity", "onBackPressed exitApplication~");
        } else {
            launchTime = System.currentTimeMillis();
            ToastUtils.show("再次点击退出程序哟 ~");
        }
    }

    @Override
    public int applyDarkStyle() {
        return 0;
    }

    /**
     * ModuleHomeProvider.showHome calls this when the RN home reports it has loaded. The launch
     * provider receives the activity before any jump_url is followed, so a null provider only
     * skips the first step.
     */
    public void parseBundleData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "df88d98e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYLog.debug("LandingPage", "收到了RN首页加载完成的回调，即将进入landing跳转判断逻辑");
        IModuleLaunchProvider ILaunchProvider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (null != ILaunchProvider) {
            ILaunchProvider.initWithActivity(this);
        }
        handleJumpUrl();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "303aad8e", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupport) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first. A listener that returns true is released; one that returns false stays
        // set and also receives later results.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(requestCode), listener}, this, patchRedirect, false, "2060863c", new Class[]{String[].class, Integer.TYPE, PermissionListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Storing the listener before the request makes it available when
        // onRequestPermissionsResult above is called. The request itself goes through the
        // platform's two-argument overload.
        permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }
}
