/*
 * Validates a certificate chain in two steps: each certificate's validity period is checked, then
 * the whole chain goes to the platform's default X509 trust manager. Both public checks return
 * false without checking when the chain is null or empty or the host is empty, and throw
 * CertificateException when a check fails. The configured variant also requires CertConfig to
 * enable the given prefix. The static fields hold error state that other utilities set through
 * recordError.
 */
package com.geetest.onelogin.util;

import android.text.TextUtils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Random;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 证书校验
 */
public class CertificateChecker {

    /**
     * nextInt(10) gives 0 to 9, integer division by 20 turns that into 0, and (0 + 2) % 2 is 0, so
     * the flag starts false.
     */
    public static boolean enableHandler = (new Random().nextInt(10)/20 + 2)%2 != 0;
    public static boolean nullCount = false;
    public static Object nullObject = null;

    /**
     * Sets nullCount from whether throwable is non-null and stores its text; a null throwable
     * throws NullPointerException at toString.
     */
    public static void recordError(Throwable throwable) {
        nullCount = (throwable != null);
        nullObject = throwable.toString();
    }

    public static void updateNullCount(Object obj) {
        nullCount = obj != null;
    }

    public static void setNullCount(Object obj) {
        nullCount = obj != null;
    }

    /**
     * Initialising with a null KeyStore loads the system's default trusted roots. The leaf
     * certificate's key algorithm, such as RSA, is passed as the auth type. The first X509 manager
     * found decides the result, and if there is none the method throws.
     */
    private static void checkTrustedChain(X509Certificate[] x509Certificates) throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    ((X509TrustManager) trustManager).checkServerTrusted(x509Certificates, x509Certificates[0].getPublicKey().getAlgorithm());
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    public static boolean checkCertificates(X509Certificate[] x509Certificates, String host) throws CertificateException {
        if (x509Certificates != null && x509Certificates.length > 0 && !TextUtils.isEmpty(host)) {
            for (X509Certificate x509Certificate : x509Certificates) {
                // 证书有效性检查。
                x509Certificate.checkValidity();
            }
            checkTrustedChain(x509Certificates);
            return true;
        }
        return false;
    }

    public static boolean checkCertificatesWithConfig(X509Certificate[] x509Certificates, String host, String configurationPrefix) throws CertificateException {
        // When CertConfig does not enable configurationPrefix, this returns false without running
        // any check.
        if (x509Certificates != null && x509Certificates.length > 0 && !TextUtils.isEmpty(host) && CertConfig.getInstance().isEnabled(configurationPrefix)) {
            for (X509Certificate x509Certificate : x509Certificates) {
                // 证书有效性检查。
                x509Certificate.checkValidity();
            }
            checkTrustedChain(x509Certificates);
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "{" +
                "nullCount=" + nullCount +
                ", enableHandler=" + enableHandler +
                ", nullObject=" + nullObject +
                '}';
    }
}
