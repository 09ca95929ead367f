/*
 * A checked exception carrying why the signing block lookup or parse failed.
 */
package com.evmeto.lib.utils.ChannelReader;

/**
 * The file has no APK signing block where one must stand.
 */
public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
