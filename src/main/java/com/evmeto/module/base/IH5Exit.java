/*
 * Declares a single no-argument exit callback for implementers to provide.
 */
package com.evmeto.module.base;

/**
 * 主要用于H5游戏退出
 */
public interface IH5Exit {
    void exit();
}
