/*
 * Helpers for checking an OAID digest. getPublicKeyString takes the first signing certificate of
 * the HMS package and returns its public key as base64 X.509; getPublicKey turns such a string
 * back into an RSAPublicKey; verify checks a base64 SHA256withRSA signature over the given bytes
 * with that key. Each method returns false, null or an empty value instead of throwing.
 */
package com.evmeto.lib.identify.supplier.huawei;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the OAID that HMS Core publishes in the system settings: its digest must be an
 * SHA256withRSA signature by the public key of HMS Core's signing certificate.
 */
public class SecureUtil {
    public static final String HMS_PACKAGE = "com.huawei.hwid";

    public static byte[] toBytes(String text) {
        // null becomes an empty array rather than null, so verify gets bytes to check instead of
        // failing its null test.
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static boolean verify(byte[] data, String digest, RSAPublicKey publicKey) {
        if (data == null || TextUtils.isEmpty(digest) || publicKey == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update(data);
            // Base64.decode throws IllegalArgumentException on malformed input, and the catch
            // turns that into false as well.
            return signature.verify(Base64.decode(digest, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The key from its base64 X.509 form, or null.
     */
    public static RSAPublicKey getPublicKey(String keyBase64) {
        if (TextUtils.isEmpty(keyBase64)) {
            return null;
        }
        try {
            byte[] encoded = Base64.decode(keyBase64, Base64.DEFAULT);
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The public key of HMS Core's signing certificate in base64 X.509 form, or "".
     */
    @SuppressWarnings("deprecation")
    public static String getPublicKeyString(Context context) {
        try {
            // GET_SIGNATURES gives the package's signing certificates, and only the first one is
            // used.
            PackageInfo info = context.getPackageManager().getPackageInfo(HMS_PACKAGE, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            java.security.cert.Certificate cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(info.signatures[0].toByteArray()));
            // NO_WRAP gives a single line without breaks, and getPublicKey's DEFAULT decoding
            // reads it back.
            return Base64.encodeToString(cert.getPublicKey().getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
