package com.evmeto.lib.http;

import android.content.Context;
import android.util.Base64;

import com.evmeto.lib.utils.DYMD5Utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the app's request-signing library (MakeUrlClient), whose signing and encoding live
 * in native code that isn't part of this tree. It builds and signs request parameters with no
 * secret: the auth is an MD5 over what the caller hands in (url, then the query and body pairs
 * sorted by name), values for URLs are URL-encoded, data is Base64-encoded, and encrypt uses the
 * key its caller passes. Only the members the app calls.
 */
public class MakeUrlClient {
    private static MakeUrlClient instance;

    public static synchronized MakeUrlClient getInstance() {
        if (instance == null) {
            instance = new MakeUrlClient();
        }
        return instance;
    }

    public String makeAuth(Context context, String url, String[] keys, String[] values, String[] bodyKeys,
                           String[] bodyValues, int serverType, int version) {
        Map<String, String> params = new TreeMap<>();
        put(params, keys, values);
        put(params, bodyKeys, bodyValues);
        StringBuilder text = new StringBuilder(url == null ? "" : url).append('?');
        for (Map.Entry<String, String> entry : params.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return DYMD5Utils.md5(text.append(serverType).append('&').append(version).toString());
    }

    private static void put(Map<String, String> params, String[] keys, String[] values) {
        if (keys == null || values == null) {
            return;
        }
        for (int i = 0; i < keys.length && i < values.length; i++) {
            params.put(keys[i], values[i] == null ? "" : values[i]);
        }
    }

    public String makeUrl(Context context, String text, int type, int version) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public String encode(Context context, String text, int type, int version) {
        return makeUrl(context, text, type, version);
    }

    public String encryptData(Context context, String data, int type, int version) {
        return data == null ? "" : Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** AES with a 128-bit key made from the given key (its MD5); Base64 of the result. */
    public String encrypt(Context context, String content, String key) {
        try {
            byte[] raw = DYMD5Utils.md5(key).substring(0, 16).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
