/*
 * Turns Java objects into storable strings and back: serialize writes the object with
 * ObjectOutputStream, encrypts the bytes with the supplied EncryptionAlgorithm, and Base64-encodes
 * the result. getObject reverses this for a value in SharedPreferences by going through
 * openStream, which reads the string, then decodeStream, which decodes, decrypts and wraps the
 * bytes, and finally readObject. Failures on either path are printed and become null or the
 * caller's default rather than exceptions. encryptIfEnabled sends strings through serialize only
 * when encryptEnabled is set. Every method first calls PatchProxy and returns its result instead
 * of running the body when isSupport is true.
 */
package com.evmeto.lib.utils.sp.encryption;

import android.content.SharedPreferences;
import android.util.Base64;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EncryptionHelper {
    public static PatchRedirect patchRedirect;
    public final EncryptionAlgorithm algorithm;
    public final boolean encryptEnabled;

    public EncryptionHelper(EncryptionAlgorithm algorithm, boolean encryptEnabled) {
        this.algorithm = algorithm;
        this.encryptEnabled = encryptEnabled;
    }

    private ObjectInputStream decodeStream(String inputStr) throws EncryptionException {
        ObjectInputStream objectInputStream;
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStr}, this, patchRedirect2, false, "bd567cb3", new Class[]{String.class}, ObjectInputStream.class);
        if (result.isSupport) {
            return (ObjectInputStream) result.result;
        }
        byte[] bytes;
        try {
            // Flag 2 is Base64.NO_WRAP, the same flag serialize encodes with; malformed input
            // raises IllegalArgumentException, which is rethrown as EncryptionException so
            // openStream handles every failure the same way.
            bytes = Base64.decode(inputStr, 2);
        } catch (IllegalArgumentException e) {
            throw new EncryptionException(e);
        }
        byte[] s = this.algorithm.decrypt(bytes);
        try {
            // The ObjectInputStream constructor reads the serialization header at once, so
            // decrypted bytes that are not a serialized object fail here rather than in
            // readObject.
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(s));
        } catch (IOException e) {
            throw new EncryptionException(e);
        }
        return objectInputStream;
    }

    public <T> T getObject(SharedPreferences sp, String key, T defaultValue) {
        PatchRedirect patchRedirect2 = patchRedirect;
        // Starting from defaultValue means a missing key, an undecodable value or a failed
        // readObject all return the caller's default.
        T t = defaultValue;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sp, key, defaultValue}, this, patchRedirect2, false, "ee257d24", new Class[]{SharedPreferences.class, String.class, Object.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        ObjectInputStream objectInputStream = openStream(sp, key);
        if (objectInputStream != null) {
            try {
                // With T erased this cast is unchecked, so a stored object of another type is not
                // caught here and only fails where the caller uses it as T.
                t = (T) objectInputStream.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
            }
        }
        return t;
    }

    public <T> String serialize(T object) {
        PatchRedirect patchRedirect2 = patchRedirect;
        String string = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, patchRedirect2, false, "241df7ba", new Class[]{Object.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // A null object is not written and yields a null string.
        if (object != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                new ObjectOutputStream(baos).writeObject(object);
                byte[] bytes = baos.toByteArray();
                string = Base64.encodeToString(this.algorithm.encrypt(bytes), 2);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (EncryptionException e2) {
                e2.printStackTrace();
            }
        }
        return string;
    }

    private ObjectInputStream openStream(SharedPreferences sp, String key) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sp, key}, this, patchRedirect2, false, "d2bd216e", new Class[]{SharedPreferences.class, String.class}, ObjectInputStream.class);
        if (result.isSupport) {
            return (ObjectInputStream) result.result;
        }
        // An absent key gives null, which getObject turns into the default value.
        String inputStr = sp.getString(key, null);
        if (inputStr == null) {
            return null;
        }
        try {
            return decodeStream(inputStr);
        } catch (EncryptionException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String encryptIfEnabled(String value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect2, false, "8fe3fe2f", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // When enabled, the string is stored as an encrypted serialized object, not as its plain
        // text, so it must be read back through getObject.
        return this.encryptEnabled ? serialize((Object) value) : value;
    }
}
