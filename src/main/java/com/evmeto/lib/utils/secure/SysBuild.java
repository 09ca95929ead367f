/*
 * Exposes device build properties through static getters. Each getter first lets PatchProxy.proxy
 * supply a replacement result. Otherwise it returns an empty value ("" or 0) while
 * SecureInfoControlMgr reports secure control disabled, or reads the matching android.os.Build
 * value once into a public static field and serves that field afterwards. The fields are both the
 * cache and public, so a non-empty value assigned to one from elsewhere is returned instead of the
 * Build value. No getter depends on another, and they can be called in any order.
 */
package com.evmeto.lib.utils.secure;

import android.os.Build;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class SysBuild {
    /**
     * Passed to every PatchProxy.proxy call in this class, along with each method's string
     * argument and signature types.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Cache fields filled lazily by the getters below. Null or "" means not read yet, so a Build
     * value that is itself empty is read again on every call rather than cached.
     */
    public static String model;
    public static String brand;
    public static String release;
    public static String manufacturer;
    public static String fingerprint;
    public static String device;
    public static String product;
    public static String cpuAbi;
    public static String cpuAbi2;
    public static String radioVersion;
    public static String sdkVersion;
    /**
     * Uses 0 as its not-read-yet marker, where the String fields use empty.
     */
    public static int sdkInt;

    public static String getBrand() {
        // When the proxy reports isSupport, its result is returned and nothing below runs, so
        // neither the control check nor the cache field is touched.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "efdcb83c", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // While control is disabled, "" is returned but the cached field is left as it is, so it
        // is served again once control is enabled.
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";
        // Example: on the first call with Build.BRAND "abc", the field becomes "abc"; later calls
        // return the field without reading Build.
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        return brand;
    }

    public static String getManufacturer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ea99fa7b", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }
        return manufacturer;
    }

    public static String getModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "1b2157b2", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    public static String getVersionRelease() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "f931bc9d", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";
        if (TextUtils.isEmpty(release)) {
            release = Build.VERSION.RELEASE;
        }
        return release;
    }

    public static String getCpuAbi() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e657fbab", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";
        if (TextUtils.isEmpty(cpuAbi)) {
            cpuAbi = Build.CPU_ABI;
        }
        return cpuAbi;
    }

    public static String getCpuAbi2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "0c5be0d3", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";
        if (TextUtils.isEmpty(cpuAbi2)) {
            // If Build.CPU_ABI2 is empty, the field stays empty and Build is read again on each
            // call.
            cpuAbi2 = Build.CPU_ABI2;
        }
        return cpuAbi2;
    }

    public static String getDevice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "09942026", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";
        if (TextUtils.isEmpty(device)) {
            device = Build.DEVICE;
        }
        return device;
    }

    public static String getFingerprint() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "0e439007", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";
        if (TextUtils.isEmpty(fingerprint)) {
            fingerprint = Build.FINGERPRINT;
        }
        return fingerprint;
    }

    public static String getProduct() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d7a3e1a6", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";
        if (TextUtils.isEmpty(product)) {
            product = Build.PRODUCT;
        }
        return product;
    }

    public static String getRadioVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "8741661a", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";
        if (TextUtils.isEmpty(radioVersion)) {
            // This getter calls a method rather than reading a field. Build.getRadioVersion() can
            // return null, which also counts as empty, so it is retried on the next call.
            radioVersion = Build.getRadioVersion();
        }
        return radioVersion;
    }

    public static String getSdkVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "9d70539d", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";
        if (TextUtils.isEmpty(sdkVersion)) {
            // Build.VERSION.SDK is the SDK level as a String, the same number getSdkInt returns as
            // an int: for example "30" versus 30.
            sdkVersion = Build.VERSION.SDK;
        }
        return sdkVersion;
    }

    public static int getSdkInt() {
        // Integer.TYPE is requested so the proxy result is unboxed back to int.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e2964400", new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        }
        // Returns 0 when disabled, which is also the field's unset marker.
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return 0;
        // Example: with SDK_INT 30, the first call stores 30 and later calls skip Build.
        if (sdkInt == 0) {
            sdkInt = Build.VERSION.SDK_INT;
        }
        return sdkInt;
    }
}
