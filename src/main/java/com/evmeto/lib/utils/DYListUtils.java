/*
 * Null-tolerant list helpers: isEmpty treats null as empty, while isNotEmpty and toArray build on
 * it. Each one consults PatchProxy.proxy first and returns the proxy's result when it reports
 * isSupport.
 */
package com.evmeto.lib.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.List;

public class DYListUtils {
    public static PatchRedirect patchRedirect;

    /**
     * Copies elements of toList into fromList, skipping any element fromList already contains, so
     * fromList is the list that gets modified.
     */
    public static <T> void addAllIfAbsent(List<T> toList, List<T> fromList) throws NullPointerException {
        if (PatchProxy.proxy(new Object[]{toList, fromList}, null, patchRedirect, true, "c0e2c462", new Class[]{List.class, List.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null on either side makes the call a no-op rather than a NullPointerException.
        if (toList == null || fromList == null) {
            return;
        }
        // Uses equals through contains, so the cost is proportional to the two sizes multiplied;
        // duplicates inside toList are added once, because each one added is then found by
        // contains.
        for (T t : toList) {
            if (!fromList.contains(t)) {
                fromList.add(t);
            }
        }
    }

    public static <T> boolean isNotEmpty(List<T> list) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, null, patchRedirect2, true, "bf4bc45c", new Class[]{List.class}, Boolean.TYPE);
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : !isEmpty(list);
    }

    public static String[] toArray(List<String> list) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, null, patchRedirect2, true, "73843d68", new Class[]{List.class}, String[].class);
        if (proxy.isSupport) {
            return (String[]) proxy.result;
        }
        // A null or empty list yields a new zero-length array, never null.
        if (isEmpty(list)) {
            return new String[0];
        }
        // The array is presized to the list, so toArray fills it in place; for example, a list of
        // 3 strings fills a String[3].
        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }

    public static <T> boolean isEmpty(List<T> list) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, null, patchRedirect2, true, "80376e7a", new Class[]{List.class}, Boolean.TYPE);
        // Null counts as empty, so isEmpty(null) is true and isNotEmpty(null) is false.
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : list == null || list.isEmpty();
    }
}
