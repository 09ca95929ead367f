/*
 * Clears several app caches on a worker thread and then reports completion through a callback.
 * clearCache builds a message handler for the activity and registers a listener that calls
 * Callback.onCacheCleared when a message carrying messageWhat arrives. It then starts a thread
 * that wipes the image loader cache, the storage directory, the network_cache folder and the
 * WebView cache, and finally sends that message back through the handler.
 */
package com.evmeto.module.settings.utils;

import android.app.Activity;
import android.os.Message;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.webviewclient.BasicWebViewClient;

import douyu.domain.extension.ImageLoader;

public class SettingCacheClearUtil implements DYIMagicHandler {
    public static PatchRedirect patchRedirect;
    /**
     * Message code that the worker thread sends and the listener matches; any other message
     * reaching the listener is ignored.
     */
    public final int messageWhat = 0x111;

    public interface Callback {
        PatchRedirect patchRedirect = null;
        void onCacheCleared();
    }

    public void clearCache(final Activity activity, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity,callback}, this, patchRedirect, false, "e2f742b8", new Class[]{Activity.class,Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The listener is attached before the thread starts, so the completion message cannot
        // arrive before anything is listening; callback must be non-null, since it is called
        // without a check.
        final DYMagicHandler handler =  DYMagicHandlerFactory.create(activity, this);
        //Using MagicHandler
        handler.setMessageListener(new DYMagicHandler.MessageListener() {
            @Override
            public void magicHandleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "1233c735", new Class[]{Message.class}, Void.TYPE).isSupport) {
                    return;
                }
                if(msg.what==messageWhat){
                    callback.onCacheCleared();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2f352dc8", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                //Clear image loader cache
                ImageLoader.getInstance().clearCache();
                //Clear cached files
                DYFileUtils.deleteFile(DYFileUtils.getStorageDir().getPath());
                // Only the network_cache subfolder of the app cache dir is deleted here, not the
                // whole cache dir.
                DYFileUtils.deleteFile(DYEnvConfig.application.getCacheDir() + "/network_cache");
                //Clear WebView cache
                BasicWebViewClient.clearWebViewCache(activity.getApplicationContext());
                // Send Message
                handler.sendEmptyMessage(messageWhat);
            }
        }).start();
    }
}
