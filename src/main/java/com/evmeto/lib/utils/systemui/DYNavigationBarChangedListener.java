/*
 * Callbacks that DYNavigationBarUtils fans out through its dispatcher when the navigation bar's
 * state changes.
 */
package com.evmeto.lib.utils.systemui;

/**
 * Description: 导航栏变化监听器
 * <br/>
 *
 */

public interface DYNavigationBarChangedListener {

    void onNavBarTypeChanged(int navBarType);

    /**
     * 底部导航栏的可见性发生变化时回调
     *
     * @param visible 是否可见
     */
    void onNavBarVisibilityChanged(boolean visible);

    /**
     * The position is one of DYNavigationBarUtils.POSITION_LEFT, POSITION_RIGHT or
     * POSITION_BOTTOM.
     */
    void onNavBarPositionChanged(@DYNavigationBarUtils.NavBarPosition int position);

    void onNavBarModeChanged(int mode);

}
