/*
 * Exposes static string accessors whose values come from the native library loaded when the class
 * is initialised. Every method is declared native, so no values are held in Java, and each call
 * passes the caller's Context across JNI.
 */
package douyu.tv.air.secret;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class SecretUtil {
    public static PatchRedirect patchRedirect;

    static {
        // Runs once, before any native method can be called; if the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown and the methods cannot be used.
        System.loadLibrary("secret");
    }

    /**
     * The Context is passed straight to native code, so the value returned and any null handling
     * are decided there, not here.
     */
    public static native String getAgoraAppIdVideo(Context context);
    public static native String getAgoraAppIdVideoTest(Context context);
    public static native String getAgoraAppKey(Context context);
    public static native String getAgoraAppKeyTest(Context context);

    public static native String getWxAppId(Context context);
    public static native String getWxAppKey(Context context);
    public static native String getQQAppId(Context context);
    public static native String getQQAppKey(Context context);
    public static native String getSinaAppId(Context context);
    public static native String getSinaAppKey(Context context);

    public static native String getSMAppKey(Context context);
    public static native String getUMAppKey(Context context);
    public static native String getJDKAppKey(Context context);
    public static native String getJDKAppSecret(Context context);
    public static native String getSMSdkKey(Context context);
    public static native String getYoungModeKey(Context context);
    public static native String getVideoDanma(Context context);


    public static native String getSLId(Context context);

    public static native String getSLAuthKey(Context context);

    public static native String getAuthKey(Context context);

    public static native String getLHKey(Context context);

    public static native String getTaobaoAdid(Context context);

    public static native String getTaobaoAppId(Context context);

}
