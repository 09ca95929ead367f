/*
 * IDYProvider contract for launching: it takes an Activity reference, starts the launch, and
 * accepts a result flag with a message.
 */
package com.evmeto.api.launch;

import android.app.Activity;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IModuleLaunchProvider extends IDYProvider {
    public static PatchRedirect patchRedirect = null;
    /**
     * 设置需要初始化activity的引用
     */
    void initWithActivity(Activity activity);

    void startLaunch();

    void handleLaunchResult(boolean v, String msg);
}
