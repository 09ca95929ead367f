/*
 * Stores each response as a small binary file under a folder named for the app version; put writes
 * the fields and get reads them back in the same order. The constructor deletes every other entry
 * in the base folder, and put trims the folder by age after each write. All public methods lock on
 * the instance, so reads, writes and trims do not interleave.
 */
package com.evmeto.sdk.net.cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Responses kept on disk, one file per cache key, for the cache policies and the service
 * downgrade. An app version change drops what the older version stored; past maxSize the oldest
 * entries go.
 */
public class OfflineCache {
    public final File dir;
    public final long maxSize;

    public OfflineCache(File dir, long maxSize, int appVersion) {
        // Example: base dir "/c" and appVersion 7 give "/c/7". Anything else under "/c", such as
        // "/c/6", is removed below, files included.
        this.dir = new File(dir, String.valueOf(appVersion));
        this.maxSize = maxSize;
        File[] old = dir.listFiles();
        if (old != null) {
            for (File file : old) {
                if (!file.equals(this.dir)) {
                    deleteAll(file);
                }
            }
        }
        this.dir.mkdirs();
    }

    public synchronized Response get(String key, Request request) throws IOException {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        // Fields must be read in the order put writes them: code, message, content type, receive
        // time, body length, body. A truncated file makes this method throw an EOFException rather
        // than return null.
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int code = in.readInt();
            String message = in.readUTF();
            String contentType = in.readUTF();
            long receivedAt = in.readLong();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            // The rebuilt response is tied to the current request and always claims HTTP/1.1. An
            // empty stored content type gives a body with no media type.
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(code)
                    .message(message)
                    .header("Content-Type", contentType)
                    .receivedResponseAtMillis(receivedAt)
                    .body(ResponseBody.create(contentType.isEmpty() ? null : MediaType.parse(contentType), body))
                    .build();
        }
    }

    public synchronized void put(String key, Response response) throws IOException {
        // peekBody copies the whole body without consuming it, so the caller can still read the
        // original response after it is stored.
        byte[] body = response.peekBody(Long.MAX_VALUE).bytes();
        // A missing Content-Type is stored as an empty string, since writeUTF cannot take null.
        String contentType = response.header("Content-Type", "");
        File file = new File(dir, key);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(response.code());
            out.writeUTF(response.message());
            out.writeUTF(contentType);
            out.writeLong(response.receivedResponseAtMillis());
            out.writeInt(body.length);
            out.write(body);
        }
        // Runs under the same lock as the write, so the new file is counted.
        trim();
    }

    public synchronized void remove(String key) {
        new File(dir, key).delete();
    }

    /**
     * Deletes files oldest first by modification time until the total is at most maxSize. Example:
     * files of 40, 30 and 50 KB, oldest first, with maxSize 80 KB total 120 KB, so only the 40 KB
     * file goes. If the newest file alone exceeds maxSize, it is deleted as well.
     */
    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < files.length && size > maxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    /**
     * Works depth first, so a folder is emptied before its own delete is tried.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
