package com.evmeto.lib.utils.sp.encryption;

/**
 * The cipher EncryptionHelper stores values with.
 */
public interface EncryptionAlgorithm {
    byte[] encrypt(byte[] plain) throws EncryptionException;

    byte[] decrypt(byte[] encrypted) throws EncryptionException;
}
