/*
 * with returns a lazily built singleton, and init must have stored a context before the HTTP/1.1
 * setting can be read. enqueue registers the task's Call under taskUniqueTag and runs it on a pool
 * of three daemon threads. The worker streams the body into a ".part" file, renames that file over
 * the target and posts completed, with the average speed, or error to the main thread. cancel
 * removes the tag and cancels the Call. The running map is the state that callers and pool threads
 * share.
 */
package com.evmeto.sdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.sdk.download.init.SdkDownloadInit;
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The download engine: fetches each task's URL into its file off the main thread (HTTP/1.1 only
 * when the config asks for it), writing to a temporary file first, and tells the listener on the
 * main thread. A task already running is not started twice; cancel stops it and drops the part
 * written.
 */
public class DYDownload {
    private static volatile DYDownload instance;
    /**
     * Set by init. While it is null, client keeps OkHttp's default protocols.
     */
    public static Context appContext;

    /**
     * At most three downloads run at once, and the daemon threads do not keep the process alive.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "DYDownload");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Keyed by taskUniqueTag; an entry lasts from enqueue until completion, failure or cancel.
     */
    public final Map<String, Call> running = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DYDownload with() {
        if (instance == null) {
            synchronized (DYDownload.class) {
                if (instance == null) {
                    instance = new DYDownload();
                }
            }
        }
        return instance;
    }

    private synchronized OkHttpClient client() {
        boolean http11 = appContext != null && SdkDownloadInit.isForceHttp11();
        // The client is rebuilt only when the wanted HTTP/1.1 setting differs from the current
        // client's protocols, so a change in the flag takes effect on the next enqueue.
        if (client == null || http11 != client.protocols().equals(Collections.singletonList(Protocol.HTTP_1_1))) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (http11) {
                builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            }
            client = builder.build();
        }
        return client;
    }

    public void enqueue(final DYDownloadTask task, final SimpleDYDownloadListener listener) {
        // The Call is built first so that the same object can be stored and later cancelled; when
        // the tag is already taken, it is dropped without being executed.
        final Call call = client().newCall(new Request.Builder().url(task.url).build());
        // putIfAbsent checks and inserts in one atomic step, so two enqueues with the same tag
        // start only one download, and the second listener gets no callback.
        if (running.putIfAbsent(task.taskUniqueTag, call) != null) {
            return;
        }
        executor.execute(() -> {
            long start = System.currentTimeMillis();
            File target = task.getFile();
            // Writing to a sibling ".part" file keeps the target from ever holding a half-written
            // download; the target is replaced only after the whole body has been read.
            File part = new File(target.getPath() + ".part");
            try (Response response = call.execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " for " + task.url);
                }
                target.getParentFile().mkdirs();
                long size = 0;
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Stops when read returns -1 at the end of the stream.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        size += n;
                    }
                }
                // The old target is deleted first because renameTo may fail to overwrite an
                // existing file.
                if (target.exists()) {
                    target.delete();
                }
                if (!part.renameTo(target)) {
                    throw new IOException("cannot save " + target);
                }
                // Clamped to at least 1 ms so the division cannot be by zero. Example: 2,000,000
                // bytes in 500 ms gives 4,000,000 bytes per second.
                long millis = Math.max(1, System.currentTimeMillis() - start);
                final long averageSpeed = size * 1000 / millis;
                // The tag is freed before the callback is posted, so the listener may enqueue the
                // same task again.
                running.remove(task.taskUniqueTag);
                if (listener != null) {
                    mainHandler.post(() -> listener.completed(task, averageSpeed));
                }
            } catch (final Exception e) {
                // On any failure the partial file is removed and the tag is freed. A failure
                // caused by cancel reports no error, because the Call is then marked as cancelled.
                part.delete();
                running.remove(task.taskUniqueTag);
                if (listener != null && !call.isCanceled()) {
                    mainHandler.post(() -> listener.error(task, e));
                }
            }
        });
    }

    public void cancel(DYDownloadTask task) {
        // Removing the entry first frees the tag at once, before the worker thread notices the
        // cancel.
        Call call = running.remove(task.taskUniqueTag);
        if (call != null) {
            call.cancel();
        }
    }
}
