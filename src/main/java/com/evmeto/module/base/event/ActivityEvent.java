package com.evmeto.module.base.event;

/**
 * An event DYActivityManager hands to every open SoraActivity.
 */
public class ActivityEvent {
}
