/*
 * Registers PointManagerAppInit's dot setup unchanged under a separate init key, adding no code of
 * its own.
 */
package com.evmeto.module.launch.appinit;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 模式特化的poinitmanager初始化
 *
 */
@AppInit(initKey = "poinitmanager_init_basemode")
public class BaseModePoinitManagerAppInit extends PointManagerAppInit {
    public static PatchRedirect patchRedirect;
}
