/*
 * Implements the home-module provider, and each call chooses between the React Native home
 * (MainRnActivity) and the native home (MainActivity). isRnHomeEnabled makes that choice by
 * reading "home_page" from a "DebugSp" store, and a missing value means RN. Navigation methods put
 * jump_url or change_tab into a new Bundle and pass it to the chosen activity's starter. The RN
 * starts always name component "DYRNDouyuBlindBox.DYRNTBOX" with isMain false and empty extra
 * data. showHome passes the loaded signal back to whichever home activity is the context.
 */
package com.evmeto.module.home;

import android.content.Context;
import android.os.Bundle;

import com.evmeto.api.home.IModuleHomeProvider;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.manager.DYActivityManager;

import tv.douyu.misc.helper.SpHelper;

@Route
public class ModuleHomeProvider implements IModuleHomeProvider {

    public static PatchRedirect patchRedirect;

    /**
     * @return true: rn 首页， false: 原生首页
     */
    private boolean isRnHomeEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "37eb3a7c", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // The value is read on every call, so a change applies at the next call. For example, a
        // stored 1 or a missing key gives true, while a stored 0 or 2 gives false.
        SpHelper sp = new SpHelper("DebugSp");
        return sp.getInt("home_page", 1) == 1;
    }

    @Override
    public void openPageWithFlag(Context context, String jumpUrl, boolean show) {
        if (PatchProxy.proxy(new Object[]{context, jumpUrl, new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c01fe324", new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // In the RN branch the show flag is not used; only the native branch passes it on, as
        // "new_page".
        Bundle bundle = new Bundle();
        if (isRnHomeEnabled()) {
            bundle.putString("jump_url", jumpUrl);
            MainRnActivity.startWithBundle(context, bundle, "DYRNDouyuBlindBox.DYRNTBOX", false,"");
        } else {
            bundle.putString("jump_url", jumpUrl);
            bundle.putBoolean("new_page", show);
            MainActivity.startWithData(context, bundle);
        }

    }

    @Override
    public void refreshHome(Context context, boolean force) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(force ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "73453174", new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only a native home whose context is a MainActivity is refreshed; in every other case
        // nothing happens.
        if (!isRnHomeEnabled() && context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            mainActivity.setHomeTabVisible(force);
        }
    }

    @Override
    public void enterHomeTab(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "376906cb", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        if (isRnHomeEnabled()) {
            MainRnActivity.startWithComponent(context, "DYRNDouyuBlindBox.DYRNTBOX", false);
        } else {
            MainActivity.start(context);
        }
    }

    @Override
    public void showHome(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "da11fb8a", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Nothing happens when RN is disabled. When it is enabled, a MainActivity context gets
        // onHomeLoaded and a MainRnActivity context gets parseBundleData, which follows its
        // jump_url.
        if (isRnHomeEnabled()) {
            if (context instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.onHomeLoaded();
            } else if (context instanceof MainRnActivity) {
                MainRnActivity mainRnActivity = (MainRnActivity) context;
                mainRnActivity.parseBundleData();
            }
        }
    }

    @Override
    public boolean isHomeShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c8162275", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Only the class of the currently selected home is checked, so if the setting flips while
        // the other home is open, this returns false.
        if (isRnHomeEnabled()) {
            return DYActivityManager.getInstance().hasActivityNamed(MainRnActivity.class.getName());
        } else {
            return DYActivityManager.getInstance().hasActivityNamed(MainActivity.class.getName());
        }
    }

    @Override
    public void openPage(Context context, String route) {
        if (PatchProxy.proxy(new Object[]{context, route}, this, patchRedirect, false, "a97c4e55", new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Bundle bundle = new Bundle();
        // change_tab is stored in both branches; for RN it rides inside the start bundle, next to
        // componentId.
        if (isRnHomeEnabled()) {
            bundle.putString("change_tab", route);
            MainRnActivity.startWithBundle(context, bundle, "DYRNDouyuBlindBox.DYRNTBOX", false,"");
        } else {
            bundle.putString("change_tab", route);
            MainActivity.startWithData(context, bundle);
        }
    }
}
