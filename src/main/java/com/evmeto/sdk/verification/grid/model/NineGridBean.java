/*
 * Holds the Base64 picture text and decodes it to bytes on demand.
 */
package com.evmeto.sdk.verification.grid.model;

import android.util.Base64;

import java.io.Serializable;

/**
 * The nine-grid check's picture, as Base64 text in verifyData.
 */
public class NineGridBean implements Serializable {
    public String verifyData;

    public byte[] getByteArray() {
        // Decodes anew on every call; malformed text throws IllegalArgumentException.
        return Base64.decode(verifyData, Base64.DEFAULT);
    }
}
