/*
 * Registers DidInitializer's inherited behaviour under a separate init key, adding no code of its
 * own.
 */
package com.evmeto.module.launch.appinit;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.launch.utils.DidInitializer;

/**
 * 模式特化的did初始化
 *
 */
@AppInit(initKey = "did_init_basemode")
public class BaseModeDidInit extends DidInitializer {
    public static PatchRedirect patchRedirect;
}
