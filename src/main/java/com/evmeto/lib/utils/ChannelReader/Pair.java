/*
 * Holds two values in final fields and compares and hashes them by value, treating null as a valid
 * value in either slot. Each of create, equals and hashCode first calls PatchProxy.proxy; when the
 * returned result has isSupport set, that result is returned and the code below it is skipped.
 */
package com.evmeto.lib.utils.ChannelReader;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public final class Pair<A, B> {
    public static PatchRedirect patchRedirect;
    public final A first;
    public final B second;

    public Pair(A argFirst, B argSecond) {
        this.first = argFirst;
        this.second = argSecond;
    }

    /**
     * Builds the same pair as the constructor unless the proxy supplies one, letting callers rely
     * on type inference instead of spelling out A and B.
     */
    public static <A, B> Pair<A, B> create(A argFirst, B argSecond) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{argFirst, argSecond}, null, patchRedirect, true, "76320f5a", new Class[]{Object.class, Object.class}, Pair.class);
        return proxy.isSupport ? (Pair) proxy.result : new Pair<>(argFirst, argSecond);
    }

    public B getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "22fe2228", new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (Pair.class != obj.getClass()) {
            return false;
        }
        Pair pair = (Pair) obj;
        // Compares first with null-safe logic: two null firsts count as equal, and a null first
        // never equals a non-null one.
        if (this.first == null) {
            if (pair.first != null) {
                return false;
            }
        } else if (!this.first.equals(pair.first)) {
            return false;
        }
        return this.second == null ? pair.second == null : this.second.equals(pair.second);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a12d265c", new Class[0], Integer.TYPE);
        // Uses the same two fields as equals, so equal pairs hash alike. Worked example: both null
        // gives (0 + 31) * 31 + 0 = 961; a first hashing to 1 and a second hashing to 2 gives (1 +
        // 31) * 31 + 2 = 994.
        return proxy.isSupport ? ((Integer) proxy.result).intValue() : ((((this.first == null ? 0 : this.first.hashCode()) + 31) * 31) + (this.second != null ? this.second.hashCode() : 0));
    }

    public A getFirst() {
        return this.first;
    }
}
