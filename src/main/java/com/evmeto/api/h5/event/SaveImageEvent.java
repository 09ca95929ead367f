/*
 * Immutable result record; all three fields are final and set together in one constructor, so a
 * subscriber always reads one consistent outcome.
 */
package com.evmeto.api.h5.event;

/**
 * Posted when saving a page's image ends: the image (URL or base64, by type) and whether it was
 * saved.
 */
public class SaveImageEvent {
    public final String img;
    public final int type;
    public final boolean result;

    public SaveImageEvent(String img, int type, boolean result) {
        this.img = img;
        this.type = type;
        this.result = result;
    }
}
