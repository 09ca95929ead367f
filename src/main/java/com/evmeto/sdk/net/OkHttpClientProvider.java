/*
 * Builds and holds the OkHttp clients used across the SDK through the eagerly created singleton
 * instance. init must run first: it stores the debug flag and config, builds the main client with
 * timeouts, cookies, a connection pool and an interceptor chain, then derives secondaryClient from
 * that client. getClient and getAnalysisClient throw IllegalStateException until their client
 * exists. The analysis client is built lazily on its first request and is held to two concurrent
 * calls. In debug mode the clients also get body logging and a socket factory whose checks go to
 * the platform default trust manager.
 */
package com.evmeto.sdk.net;

import android.content.Context;
import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.cache.CacheInterceptor;
import com.evmeto.sdk.net.cookie.SimpleCookieJar;
import com.evmeto.sdk.net.eventlistener.AnalysisListener;
import com.evmeto.sdk.net.eventlistener.DYNetworkEventListener;
import com.evmeto.sdk.net.interceptor.AnalysisInterceptor;
import com.evmeto.sdk.net.interceptor.RequestInterceptor;
import com.evmeto.sdk.net.interceptor.TimeoutInterceptor;
import com.evmeto.sdk.net.utils.LogFormatUtils;
import com.orhanobut.logger.MasterLog;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientProvider {
    public static PatchRedirect patchRedirect;
    /**
     * Eagerly created singleton that callers such as ServiceGenerator go through; its client
     * fields stay null until init or createAnalysisClient fills them.
     */
    public static OkHttpClientProvider instance = new OkHttpClientProvider();
    /**
     * Main client, null until init builds it; addNetworkInterceptor may replace it later, and
     * getClient throws while it is null.
     */
    public OkHttpClient client;
    /**
     * Built in init from client's builder, so it keeps client's interceptors and connection pool;
     * a later replacement of client does not update it.
     */
    public OkHttpClient secondaryClient;
    /**
     * Set by init; gates body logging, the hostname verifier and socket factory in both builders,
     * and is the only case in which addNetworkInterceptor acts.
     */
    public boolean debug = false;
    public SdkNetConfigParam config;
    public OkHttpClient analysisClient;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final int maxCacheSize = 10 * 1024 * 1024; //10m

    /**
     * Trust manager that forwards every check to the platform's default X509TrustManager, looked
     * up once when the instance is created.
     */
    public static class MyTrustManager1 implements X509TrustManager {
        public static PatchRedirect patchRedirect;

        private final X509TrustManager defaultTrustManager;

        private MyTrustManager1() {
            defaultTrustManager = platformTrustManager();
        }

        /**
         * Initialising the factory with a null KeyStore selects the system's default trusted
         * certificates. The first X509TrustManager offered is used. If none is found, or a
         * GeneralSecurityException occurs, an unchecked error is thrown instead of leaving the
         * delegate null.
         */
        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
                throw new IllegalStateException("No X509TrustManager available");
            } catch (GeneralSecurityException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // 使用系统默认的证书校验
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * Builds a TLS socket factory whose certificate checks go through MyTrustManager1, with a
     * fresh SecureRandom; either checked exception from SSLContext is rethrown as an
     * AssertionError.
     */
    public static SSLSocketFactory createTrustAllSocketFactory() {
        // When PatchProxy reports isSupport, its result is returned in place of the body below;
        // the same guard opens the other methods that call PatchProxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "a90d53b2", new Class[0], SSLSocketFactory.class);
        if (result.isSupport) {
            return (SSLSocketFactory) result.result;
        }
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new MyTrustManager1()}, new SecureRandom());
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            return ssf;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Passes a null listener, and createAnalysisClient builds only once, so whichever of the two
     * runs first decides whether the analysis client carries AnalysisInterceptor and the event
     * listener.
     */
    public OkHttpClient getOrCreateAnalysisClient(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "760b1685", new Class[]{Context.class}, OkHttpClient.class);
        if (result.isSupport) {
            return (OkHttpClient) result.result;
        }
        return createAnalysisClient(context, null);
    }

    public OkHttpClient getClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2961cc95", new Class[0], OkHttpClient.class);
        if (result.isSupport) {
            return (OkHttpClient) result.result;
        }
        // Throws rather than returning null so a missing init surfaces at the call site; when
        // MasterLog is in debug mode the stack trace is logged before the throw.
        if (client == null) {
            IllegalStateException illegalStateException = new IllegalStateException("call init() first!");
            if (MasterLog.isDebug()) {
                MasterLog.info("error", Log.getStackTraceString(illegalStateException));
            }
            throw illegalStateException;
        }
        return client;
    }

    public OkHttpClient getAnalysisClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b7cca23d", new Class[0], OkHttpClient.class);
        if (result.isSupport) {
            return (OkHttpClient) result.result;
        }
        // Stays null until createAnalysisClient or getOrCreateAnalysisClient runs; init does not
        // build it.
        if (analysisClient == null) {
            IllegalStateException illegalStateException = new IllegalStateException("call init() first!");
            if (MasterLog.isDebug()) {
                MasterLog.info("error", Log.getStackTraceString(illegalStateException));
            }
            throw illegalStateException;
        }
        return analysisClient;
    }

    /**
     * Builds the analysis client on the first call and caches it; later calls return the cached
     * client and ignore both arguments.
     */
    public OkHttpClient createAnalysisClient(Context context, AnalysisListener analysisListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, analysisListener}, this, patchRedirect, false, "2e07aa04", new Class[]{Context.class, AnalysisListener.class}, OkHttpClient.class);
        if (result.isSupport) {
            return (OkHttpClient) result.result;
        }
        if (analysisClient == null) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Analysis hooks are attached only when a listener is given; a null context is
            // reported through DyNetworkBusinessManager.logMessage but does not stop the build.
            if (analysisListener != null) {
                if (context == null) {
                    DyNetworkBusinessManager.logMessage(LogFormatUtils.format("context", null)
                            .build());
                }

                builder.addInterceptor(new AnalysisInterceptor(context, analysisListener));
                DYNetworkEventListener eventListener = new DYNetworkEventListener(context);
                eventListener.setAnalysisListener(analysisListener);
                builder.eventListener(eventListener);
            }

            // Debug builds get the same hostname verifier and socket factory setup that init
            // applies to the main client.
            if (debug) {
                builder.hostnameVerifier(new HostnameVerifier() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
                builder.sslSocketFactory(createTrustAllSocketFactory());
            }

            analysisClient = builder.build();

            // Caps the analysis client at 2 concurrent asynchronous calls overall and 2 per host;
            // further calls wait in the dispatcher queue.
            Dispatcher clientDispatcher = analysisClient.dispatcher();
            clientDispatcher.setMaxRequests(2);
            clientDispatcher.setMaxRequestsPerHost(2);
        }

        return analysisClient;
    }

    /**
     * Returns null until init has run, whereas getClient throws in that case.
     */
    public OkHttpClient getSecondaryClient() {
        return secondaryClient;
    }



    /**
     * Sends each line produced by HttpLoggingInterceptor to MasterLog.error.
     */
    public static class DYHttpLogger implements HttpLoggingInterceptor.Logger {
        public static PatchRedirect patchRedirect;

        private DYHttpLogger() {
        }

        @Override
        public void log(String message) {
            if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "a42c8aab", new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }
            MasterLog.error(message);
        }
    }

    /**
     * Needs a non-null config, whose fields are read at once. The main client is built only when
     * none exists yet. On a repeat call, debug and config are updated, but the new builder is
     * discarded and the existing clients stay in place.
     */
    public void init(Context mContext, boolean debug, SdkNetConfigParam config) {
        // The boolean is handed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(debug ? (byte) 1 : (byte) 0), config}, this, patchRedirect, false, "163fbadb", new Class[]{Context.class, Boolean.TYPE, SdkNetConfigParam.class}, Void.TYPE).isSupport) {
            return;
        }
        this.debug = debug;
        this.config = config;
        // Config timeouts are in milliseconds; with the defaults in SdkNetConfigParam each is 10
        // seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS).readTimeout(config.readTimeout, TimeUnit.MILLISECONDS).writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS);
        DYNetworkEventListener eventListener = new DYNetworkEventListener(mContext);
        eventListener.setAnalysisListener(config.analysisListener);
        builder.eventListener(eventListener);
        builder.cookieJar(new SimpleCookieJar());
        // Keeps up to 20 idle connections, each closed after 5 minutes unused; secondaryClient
        // shares this pool.
        builder.connectionPool(new ConnectionPool(20, 5, TimeUnit.MINUTES));
        // Application interceptors run in the order added, so CacheInterceptor sees each call
        // first and AnalysisInterceptor runs last of the four.
        builder.addInterceptor(CacheInterceptor.getInstance());
        builder.addInterceptor(new TimeoutInterceptor());
        builder.addInterceptor(new RequestInterceptor(config.baseUrl, mContext));
        builder.addInterceptor(new AnalysisInterceptor(mContext, config.analysisListener));
        if (debug) {
            // Added as a network interceptor, so it logs headers and bodies as sent and received,
            // after the application interceptors above have run.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new DYHttpLogger());
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(loggingInterceptor);
            builder.hostnameVerifier(new HostnameVerifier() {
                public static PatchRedirect patchRedirect;

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            builder.sslSocketFactory(createTrustAllSocketFactory());
        }
        if (this.client == null) {
            this.client = builder.build();

            // Allows 8 concurrent asynchronous calls overall and 2 per host; further calls wait in
            // the dispatcher queue.
            final Dispatcher clientDispatcher = this.client.dispatcher();
            clientDispatcher.setMaxRequests(8);
            clientDispatcher.setMaxRequestsPerHost(2);
        }

        // Built after client so it can copy it. OkHttp's newBuilder keeps the same dispatcher as
        // well as the connection pool. The limits set below therefore act on the Dispatcher object
        // that client also uses.
        if (this.secondaryClient == null) {
            // 得到一个浅拷贝的OkHttpClient.Builder实例,connectionPool共用主连接池
            this.secondaryClient = this.client.newBuilder().build();

            final Dispatcher clientDispatcher = this.secondaryClient.dispatcher();
            clientDispatcher.setMaxRequests(8);
            clientDispatcher.setMaxRequestsPerHost(2);
        }
    }

    /**
     * Acts only in debug mode and needs init to have run, since client is dereferenced. It swaps
     * client for a copy with the extra network interceptor. Retrofit instances already holding the
     * old client do not see the change, and neither does secondaryClient. The shared dispatcher is
     * set to 2 concurrent calls.
     */
    public void addNetworkInterceptor(Interceptor networkInterceptor) {
        if (PatchProxy.proxy(new Object[]{networkInterceptor}, this, patchRedirect, false, "5c6a5506", new Class[]{Interceptor.class}, Void.TYPE).isSupport) {
            return;
        }
        if (this.debug) {
            this.client = client.newBuilder().addNetworkInterceptor(networkInterceptor).build();

            final Dispatcher clientDispatcher = this.client.dispatcher();
            clientDispatcher.setMaxRequests(2);
            clientDispatcher.setMaxRequestsPerHost(2);
        }
    }
}
