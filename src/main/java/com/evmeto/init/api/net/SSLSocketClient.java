/*
 * Builds the TLS pieces MInitApiHelper installs on its OkHttp client in debug builds.
 * createSocketFactory initializes an SSLContext with the trust managers from createTrustManagers,
 * which come from the platform's default TrustManagerFactory, and createHostnameVerifier returns
 * the platform's default verifier. Setup failures are rethrown as RuntimeException, so they
 * surface from the MInitApiHelper constructor.
 */
package com.evmeto.init.api.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLSocketClient {

    public static PatchRedirect patchRedirect;

    public static SSLSocketFactory createSocketFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "535f9ad4", new Class[0], SSLSocketFactory.class);
        if (result.isSupport) {
            return (SSLSocketFactory) result.result;
        }
        try {
            // Each call creates and initializes a new context with a fresh SecureRandom.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, createTrustManagers(),
                    new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5989472f", new Class[0], HostnameVerifier.class);
        if (result.isSupport) {
            return (HostnameVerifier) result.result;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static TrustManager[] createTrustManagers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ed782192", new Class[0], TrustManager[].class);
        if (result.isSupport) {
            return (TrustManager[]) result.result;
        }
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore initializes the factory with the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
