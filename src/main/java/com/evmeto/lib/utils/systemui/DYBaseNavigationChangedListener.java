/*
 * Gives every navigation bar callback an empty body, so a subclass overrides only the changes it
 * needs and ignores the rest.
 */
package com.evmeto.lib.utils.systemui;

/**
 * Description: 导航栏变化监听器
 * <br/>
 *
 */
public class DYBaseNavigationChangedListener implements DYNavigationBarChangedListener {

    @Override
    public void onNavBarTypeChanged(int navBarType) {

    }

    @Override
    public void onNavBarVisibilityChanged(boolean visible) {

    }

    @Override
    public void onNavBarPositionChanged(int navPosition) {

    }

    @Override
    public void onNavBarModeChanged(int navBarMode) {

    }
}
