/*
 * Turns Double values in a map into strings, changing the given map in place through its entries
 * and returning that same map; a null map is returned as null.
 */
package com.evmeto.sdk.rn.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.text.DecimalFormat;
import java.util.Map;

public class NumberUtil {

    public static PatchRedirect patchRedirect;

    /* Replaces every Double value in the map with its plain decimal string. */
    public static <K, V> Map<K, V> formatDoubles(Map<K, V> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, patchRedirect, true, "718adc00", new Class[]{Map.class}, Map.class);
        if (result.isSupport) {
            return (Map) result.result;
        } else if (map == null) {
            return map;
        } else {
            // The pattern keeps up to eight fraction digits, drops trailing zeros and uses no
            // exponent: 3.0 becomes "3", 0.123456789 becomes "0.12345679", 1.5E10 becomes
            // "15000000000". The decimal separator follows the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("#.########");
            for (Map.Entry<K, V> entry : map.entrySet()) {
                V value = entry.getValue();
                if (value instanceof Double) {
                    entry.setValue((V) decimalFormat.format(value));
                }
            }
            return map;
        }
    }
}
