package com.evmeto.lib.utils.handler;

/**
 * Marks an owner of DYMagicHandlers: the factory keeps its handlers until it is released.
 */
public interface DYIMagicHandler {
}
