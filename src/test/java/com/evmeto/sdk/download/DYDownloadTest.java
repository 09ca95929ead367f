/*
 * Enqueues two downloads from the stub server into the cache folder, one for a file the server
 * holds and one for a name it does not, and waits until both settle. One listener serves both
 * tasks and sorts their outcomes by file name into a two-slot array. The environment, the
 * key-value store and the download engine are all set up before anything is enqueued.
 */
package com.evmeto.sdk.download;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import stubserver.LaunchEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/**
 * The download engine fetches a task's file from the server into its folder; a missing file is
 * reported as an error and leaves nothing behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYDownloadTest {
    @Test
    public void fetchesFileAndReportsMissingOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        DYDownload.init(app);
        StubServer server = AppTestEnv.start();
        try {
            LaunchEndpoints.files(server).put("bundle.zip", new byte[]{1, 2, 3, 4});
            // Slot 0 gets bundle.zip's outcome and slot 1 the other task's: a File on success or
            // an Exception on error.
            Object[] result = new Object[2];
            SimpleDYDownloadListener listener = new SimpleDYDownloadListener() {
                @Override
                public void completed(DYDownloadTask task, long averageSpeed) {
                    result[task.fileName.equals("bundle.zip") ? 0 : 1] = task.getFile();
                }

                @Override
                public void error(DYDownloadTask task, Exception e) {
                    result[task.fileName.equals("bundle.zip") ? 0 : 1] = e;
                }
            };
            String dir = app.getCacheDir().getPath();
            DYDownload.with().enqueue(new DYDownloadTask.Builder(server.baseUrl() + "/download/bundle.zip", dir, "bundle.zip").build(), listener);
            DYDownload.with().enqueue(new DYDownloadTask.Builder(server.baseUrl() + "/download/none.zip", dir, "none.zip").build(), listener);
            // The wait ends only when both slots are filled, so each task must report one way or
            // the other.
            assertTrue(AppTestEnv.waitFor(() -> result[0] != null && result[1] != null));
            // The four bytes registered for bundle.zip must come back exactly.
            assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(((File) result[0]).toPath()));
            assertTrue(result[1] instanceof Exception);
            // Neither the target file nor a .part file may remain for the failed download.
            assertTrue(!new File(dir, "none.zip").exists() && !new File(dir, "none.zip.part").exists());
        } finally {
            server.stop();
        }
    }
}
