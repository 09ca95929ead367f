package com.evmeto.api.h5.event;

/**
 * Asks the open half-screen web dialog to close.
 */
public class CloseHalfWebViewEvent {
}
