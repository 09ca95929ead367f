/*
 * Prepares the native libraries React Native needs and reports whether the device CPU is x86.
 * loadSoLibraries runs SoLoader.init at most once per process, retrying up to three times.
 * isX86Device matches the os.arch system property against a fixed set of x86 names. Both methods
 * return PatchProxy's result instead when isSupport is set.
 */
package com.evmeto.sdk.rn.helper;

import android.content.Context;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.soloader.SoLoader;
import com.orhanobut.logger.MasterLog;

import java.util.HashSet;
import java.util.Set;

public class DYRnHelper
{
    public static PatchRedirect patchRedirect;

    /**
     * Set before the first load attempt; once it is true, later loadSoLibraries calls return
     * without calling SoLoader.
     */
    public static volatile boolean initialized = false;

    public static final String LOG_TAG = "ReactNativeJS";
    public static final int MAX_LOAD_ATTEMPTS = 3;

    /**
     * Lowercase names, compared against the lowercased os.arch value.
     */
    public static final Set<String> X86_ARCHS = new HashSet<>();

    static
    {
        X86_ARCHS.add("x86");
        X86_ARCHS.add("i386");
        X86_ARCHS.add("i486");
        X86_ARCHS.add("i586");
        X86_ARCHS.add("i686");
        X86_ARCHS.add("pentium");
        X86_ARCHS.add("x86_64");
        X86_ARCHS.add("amd64");
    }

    /**
     * 加载so库，失败时重试，最多尝试MAX_LOAD_ATTEMPTS次
     */
    public static void loadSoLibraries(Context context)
    {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "45f0a676", new Class[]{Context.class}, Void.TYPE).isSupport)
        {
            return;
        }
        if (initialized)
        {
            return;
        }
        initialized = true;
        // For example, two failures followed by a success log load fail:1 and load fail:2 and then
        // stop. A third failure rethrows that Throwable to the caller.
        for (int i = 1; i <= MAX_LOAD_ATTEMPTS; i++)
        {
            try
            {
                SoLoader.init(context, false);
                break;
            }
            catch (Throwable e)
            {
                DYLog.error(LOG_TAG, "load fail:" + i + " time," + e);
                if (i == MAX_LOAD_ATTEMPTS)
                {
                    throw e;
                }
            }
        }
    }

    /**
     * 判断是否是x86的cpu
     */
    public static boolean isX86Device()
    {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "56a98814", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport)
        {
            return (Boolean) proxyResult.result;
        }
        boolean result = false;
        try
        {
            // If os.arch is absent, getProperty returns null; the resulting NullPointerException
            // is caught and the method reports false. For example, x86_64 matches and aarch64 does
            // not.
            String cpuArch = System.getProperty("os.arch").toLowerCase();
            result = X86_ARCHS.contains(cpuArch);
        }
        catch (Exception e)
        {
            MasterLog.debug(LOG_TAG, e);
        }
        MasterLog.debug(LOG_TAG, "isX86:" + result);
        return result;
    }
}
