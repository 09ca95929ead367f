/*
 * Static helpers that turn a request into a cache key, make URLs readable, and test whether a key
 * is in a list. getCacheKey gives the keys that the cache policies and the service downgrade
 * compare.
 */
package com.evmeto.sdk.net.cache;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Cache keys for requests: the method and the URL without the excluded query parameters, hashed.
 */
public class CacheUtil {

    /**
     * The method is part of the key, so GET and POST to the same URL never share an entry.
     * Example: a GET with query id=1&t=9 and excludeKeys {"t"} hashes "GET" plus the URL with only
     * id=1 left, so requests that differ only in t share one key.
     */
    public static String getCacheKey(Request request, String[] excludeKeys) {
        HttpUrl.Builder url = request.url().newBuilder();
        if (excludeKeys != null) {
            for (String key : excludeKeys) {
                url.removeAllQueryParameters(key);
            }
        }
        return md5(request.method() + " " + url.build());
    }

    /**
     * The URL as a reader sees it, with escapes decoded.
     */
    public static String formatUrl(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Gives 32 lowercase hex characters, two per digest byte. If MD5 or UTF-8 is unavailable, it
     * falls back to the text's decimal hashCode, which is shorter and collides more readily.
     */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * A null key list counts as empty.
     */
    static boolean contains(String[] keys, String key) {
        if (keys == null) {
            return false;
        }
        List<String> list = Arrays.asList(keys);
        return list.contains(key);
    }
}
