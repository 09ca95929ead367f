/*
 * Orders and reports startup work. The two build methods sort config and app init items in place
 * by their natural order and append a readable listing to a caller-supplied StringBuilder. App
 * items are grouped under the process names that collectProcesses gathers. The timing methods run
 * a Runnable, measure wall-clock milliseconds and log the result through InitLogger. Each method
 * first offers its arguments to PatchProxy.proxy and returns the proxied result when isSupport is
 * set.
 */
package com.evmeto.init.common.utils;

import com.evmeto.init.common.InitLogger;
import com.evmeto.init.common.app.AppInitItem;
import com.evmeto.init.common.config.ConfigInitItem;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InitCommonUtils {
    public static PatchRedirect patchRedirect;

    /**
     * Sorts the caller's own list in place and returns that same list, so the caller sees the new
     * order either way. An empty list leaves encoder untouched.
     */
    public static List<ConfigInitItem> buildConfigInitOrder(List<ConfigInitItem> taskList, StringBuilder encoder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{taskList, encoder}, null, patchRedirect, true, "9efc7df0", new Class[]{List.class, StringBuilder.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        if (!taskList.isEmpty()) {
            // Uses ConfigInitItem's compareTo, and the listing appended below follows this sorted
            // order.
            Collections.sort(taskList);
            encoder.append("\n\n\n[com.example.app]App启动配置接口初始化顺序为：\n");
            for (ConfigInitItem item : taskList) {
                encoder.append(item.toString());
                encoder.append("\n");
            }
        }
        return taskList;
    }

    public static String formatRunTime(String taskName, Runnable runnable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{taskName, runnable}, null, patchRedirect, true, "bd2fc3f0", new Class[]{String.class, Runnable.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // For task "db" taking 12 ms, this builds the task name, the label, "12ms" and two
        // newlines. The same text is logged and returned.
        String costTimeStr = String.format("%s耗时:%sms\n\n", taskName, Long.valueOf(measureRunTime(runnable)));
        InitLogger.log(costTimeStr);
        return costTimeStr;
    }

    /**
     * Each item's processes field must be non-null. Names are split on commas, empty pieces are
     * dropped and duplicates are kept once in first-seen order. For example, "main,push" followed
     * by "push,,[allprocess]" gives [main, push, [allprocess]].
     */
    public static List<String> collectProcesses(List<AppInitItem> taskList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{taskList}, null, patchRedirect, true, "026edd11", new Class[]{List.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        List<String> totalProcess = new ArrayList<>();
        for (AppInitItem item : taskList) {
            String[] processArray = item.processes.split(",");
            for (String process : processArray) {
                // Empty pieces come from a doubled, leading or trailing comma. contains makes this
                // a linear scan per name.
                if (!TextUtil.isEmpty(process) && !totalProcess.contains(process)) {
                    totalProcess.add(process);
                }
            }
        }
        return totalProcess;
    }

    public static long measureRunTime(Runnable runnable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, null, patchRedirect, true, "7540b75d", new Class[]{Runnable.class}, Long.TYPE);
        if (result.isSupport) {
            return (Long) result.result;
        }
        // A null task counts as 0 ms instead of throwing.
        if (runnable == null) {
            return 0;
        }
        // Wall-clock time, so a system clock change during run skews the result. An exception from
        // run propagates, and no time is returned or logged.
        long startTime = System.currentTimeMillis();
        runnable.run();
        return System.currentTimeMillis() - startTime;
    }

    public static long runAndLogTime(String taskName, Runnable runnable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{taskName, runnable}, null, patchRedirect, true, "756aa2ad", new Class[]{String.class, Runnable.class}, Long.TYPE);
        if (result.isSupport) {
            return (Long) result.result;
        }
        // Logs the same line as formatRunTime but returns the raw milliseconds instead of the
        // text.
        long cost = measureRunTime(runnable);
        InitLogger.log(String.format("%s耗时:%sms\n\n", taskName, Long.valueOf(cost)));
        return cost;
    }

    public static boolean isEmpty(CharSequence str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "1ffff28a", new Class[]{CharSequence.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Only null or length 0 count as empty; " " does not.
        return str == null || str.length() == 0;
    }

    /**
     * Compares characters, not types, so a StringBuilder holding "ab" equals the String "ab".
     */
    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cs1, cs2}, null, patchRedirect, true, "67925246", new Class[]{CharSequence.class, CharSequence.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        int i = 0;
        // Also covers both arguments being null, which counts as equal.
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null || cs1.length() != cs2.length()) {
            return false;
        }
        // Two Strings use String.equals; any other pair of CharSequences falls through to the
        // char-by-char loop.
        if ((cs1 instanceof String) && (cs2 instanceof String)) {
            return cs1.equals(cs2);
        }
        int length = cs1.length();
        while (i < length) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Sorts in place like buildConfigInitOrder, then writes one section per collected process
     * name. An item appears in a section when its processes text contains that name or is exactly
     * "[allprocess]", so one item can be listed under several processes.
     */
    public static List<AppInitItem> buildProcessInitOrder(List<AppInitItem> taskList, StringBuilder encoder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{taskList, encoder}, null, patchRedirect, true, "74be6e27", new Class[]{List.class, StringBuilder.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        if (!taskList.isEmpty()) {
            Collections.sort(taskList);
            List<String> processSet = collectProcesses(taskList);
            if (processSet != null && !processSet.isEmpty()) {
                for (String pro : processSet) {
                    // The "[allprocess]" name gets an "[otherprocess]" heading instead of its own
                    // name.
                    if (TextUtil.contentEquals(pro, "[allprocess]")) {
                        encoder.append("\n[otherprocess]进程启动项初始化顺序为：\n");
                    } else {
                        encoder.append("\n" + pro + "进程启动项初始化顺序为：\n");
                    }
                    for (AppInitItem item : taskList) {
                        // contains is a substring test on the raw comma-separated text, so
                        // "main,push" matches the name "push".
                        if (item.processes.contains(pro) || TextUtil.contentEquals(item.processes, "[allprocess]")) {
                            encoder.append(item.toString());
                            encoder.append("\n");
                        }
                    }
                }
            }
        }
        return taskList;
    }
}
