/*
 * Holds a single int step code; the type field stays public and mutable after posting.
 */
package com.evmeto.api.user.event;

/**
 * Posted on the EventBus as a phone registration moves on; type tells the step.
 */
public class FastRegisterEvent {
    public int type;

    public FastRegisterEvent(int type) {
        this.type = type;
    }
}
