package com.evmeto.init.common.configp;

/**
 * Marks a handler of a nested start config (NewStartConfig).
 */
public interface IConfigInitPTypeCheck {
}
