/*
 * Optional callback that addSystemUiListener forwards raw system UI visibility flags to.
 */
package com.evmeto.lib.utils.systemui;

/**
 * Description: SystemUi可见性变化监听
 * <br/>
 *
 */

public interface SystemUiChangedListener {

    void onSystemUiVisibilityChange(int visibility);
}
