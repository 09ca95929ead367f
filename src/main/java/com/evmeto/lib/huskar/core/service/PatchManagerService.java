/*
 * Runs as a bound service that keeps every patch event it receives and relays each one to
 * listeners registered from other processes. notifyEvent appends the event to the shared list,
 * then broadcasts it to the current listeners. registerPatchListener adds the listener, then
 * replays the stored list, so a late listener still sees earlier events.
 */
package com.evmeto.lib.huskar.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.IPatchStateListener;
import com.evmeto.lib.huskar.core.IPatchStatelInterface;
import com.evmeto.lib.huskar.core.PatchEvent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 修复进程的管理Service,接收来自其他进程的通知,并且通知其他进程
 */
public class PatchManagerService extends Service {

    public static final String TAG = "PatchManagerService";
    public static PatchRedirect patch$Redirect;
    /**
     * RemoteCallbackList tracks each listener by its binder and drops it when the owning process
     * dies.
     */
    public final RemoteCallbackList<IPatchStateListener> remoteCallbackList = new RemoteCallbackList<>();
    public final IPatchStateBinder mBinder = new IPatchStateBinder();
    /**
     * The copy-on-write list lets registration iterate a snapshot while notifyEvent appends from
     * another binder thread.
     */
    public final CopyOnWriteArrayList<PatchEvent> events = new CopyOnWriteArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, so all clients share one event list and one listener
        // set.
        return mBinder;
    }

    public class IPatchStateBinder extends IPatchStatelInterface.Stub {
        public static PatchRedirect patch$Redirect;

        // A RemoteCallbackList takes one broadcast at a time, so callers on other binder threads
        // wait here for the running one to finish.
        @Override
        public synchronized void notifyEvent(PatchEvent event) throws RemoteException {

            DYLogSdk.info(TAG, "notifyEvent：" + event.toString());
            events.add(event);
            DYLogSdk.info(TAG, "current event list：" + events.toString());
            final int len = remoteCallbackList.beginBroadcast();
            try {
                for (int i = 0; i < len; i++) {
                    remoteCallbackList.getBroadcastItem(i).notifyEvent(event);
                }
            } finally {
                // Running finishBroadcast in finally releases the broadcast even when a listener
                // throws; otherwise the next beginBroadcast would fail.
                remoteCallbackList.finishBroadcast();
            }
        }

        @Override
        public void registerPatchListener(IPatchStateListener listener) throws RemoteException {
            DYLogSdk.info(TAG, "registerPatchListener");

            remoteCallbackList.register(listener);
            DYLogSdk.info(TAG, "registerPatchListener dispatch：" + events.toString());
            // Replay all previously received events to the new listener
            for (PatchEvent event : events) {
                // A RemoteException here reaches the registering caller, and the listener stays
                // registered.
                listener.notifyEvent(event);
            }
        }

        @Override
        public void unRegisterPatchListener(IPatchStateListener listener)
                throws RemoteException {

            DYLogSdk.info(TAG, "unRegisterPatchListener");
            remoteCallbackList.unregister(listener);

        }
    }


}
