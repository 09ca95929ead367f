/*
 * Sorts a list of strings in place by their value as base-16 integers, using Collections.sort with
 * an anonymous comparator; when PatchProxy reports isSupport, its result replaces the sort or the
 * comparison.
 */
package com.evmeto.init.api.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KeySortUtil {
    public static PatchRedirect patchRedirect;

    /**
     * Null lists and lists of zero or one element are left untouched. For example, ["1f", "a",
     * "2"] becomes ["2", "a", "1f"] because 2 < 10 < 31.
     */
    public static void sortKeys(List<String> list) {
        if (PatchProxy.proxy(new Object[]{list}, null, patchRedirect, true, "31267158", new Class[]{List.class}, Void.TYPE).isSupport || list == null || list.size() <= 1) {
            return;
        }
        Collections.sort(list, new Comparator() {
            public static PatchRedirect patchRedirect;

            public int compareHex(String str, String str2) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, this, patchRedirect, false, "1417b790", new Class[]{String.class, String.class}, Integer.TYPE);
                if (proxy.isSupport) {
                    return ((Integer) proxy.result).intValue();
                }
                try {
                    // A leading minus parses, so "-1" sorts first. Text that is not hex, or
                    // exceeds the int range like "80000000", throws NumberFormatException; that
                    // pair then compares as equal.
                    int parseInt = Integer.parseInt(str, 16);
                    int parseInt2 = Integer.parseInt(str2, 16);
                    if (parseInt < parseInt2) {
                        return -1;
                    }
                    return parseInt == parseInt2 ? 0 : 1;
                } catch (Exception unused) {
                    return 0;
                }
            }

            @Override
            public int compare(Object obj, Object obj2) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj, obj2}, this, patchRedirect, false, "fef54b0b", new Class[]{Object.class, Object.class}, Integer.TYPE);
                return proxy.isSupport ? ((Integer) proxy.result).intValue() : compareHex((String) obj, (String) obj2);
            }
        });
    }
}
