/*
 * Describes one interception rule: which dots it catches (an exact dot key, an ext key that is
 * present, or every dot) and, when forceUpload is set, which dot to upload to which url. The
 * setters return this, so a rule can be built as one chained expression after the constructor.
 */
package com.evmeto.sdk.dot2.filter;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.sdk.dot2.Dot;

public class DotInterceptorConfig {

    public static PatchRedirect patchRedirect;

    /**
     * The dot that is uploaded on a force upload, which is not the dot that was matched.
     */
    public Dot dot;
    @NonNull
    public String url;

    public boolean forceUpload;

    /**
     * OR-ed into the match, so setting it to true catches every dot whatever the keys are.
     */
    public boolean alwaysMatch = false;
    public String extKey, dotKey;

    public DotInterceptorConfig(Dot dot, @NonNull String url, boolean forceUpload) {
        this.dot = dot;
        this.url = url;
        this.forceUpload = forceUpload;
    }

    public DotInterceptorConfig setExtKey(String extKey) {
        this.extKey = extKey;
        return this;
    }

    public DotInterceptorConfig setDotKey(String dotKey) {
        this.dotKey = dotKey;
        return this;
    }

    public DotInterceptorConfig setAlwaysMatch(boolean alwaysMatch) {
        this.alwaysMatch = alwaysMatch;
        return this;
    }

    public boolean matches(@NonNull Dot dot) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "1af10a68", new Class[]{Dot.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }

        // Null keys become empty strings, so the equals and the map lookup below never receive
        // null.
        String targedDotKey = DYStrUtils.nullToEmpty(dotKey);
        String targetExtKey = DYStrUtils.nullToEmpty(extKey);

        // Any one of the three conditions is enough; e.g. with extKey "a" and a dot whose ext maps
        // "a" to a non-null value, the rule matches even if the dot key differs. dot.getKey() must
        // not be null.
        return dot.getKey().equals(targedDotKey) || hasKey(dot.ext, targetExtKey) || alwaysMatch;

    }

    /**
     * True only when the key maps to a non-null value; a null map gives false, and an exception
     * from the lookup is printed and gives false.
     */
    public boolean hasKey(ArrayMap<String, String> extMap, String iden) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{extMap, iden}, this, patchRedirect, false, "221df4bc", new Class[]{ArrayMap.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }

        if (extMap == null) {
            return false;
        }
        try {
            return extMap.get(iden) != null;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }
}
