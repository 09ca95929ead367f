package com.evmeto.lib.utils.sp.encryption;

/**
 * Encrypting or decrypting a stored value failed.
 */
public class EncryptionException extends Exception {
    public EncryptionException(Throwable cause) {
        super(cause);
    }
}
